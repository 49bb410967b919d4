/*
 * Two static helpers for table cell renderers and editors: a shared one-pixel empty border, and a
 * check that returns the cell component as a JComponent.
 */
package de.gardarix.bizlaf;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * Helpers for the renderers and editors of table cells.
 */
public class EditorSupport {

    /**
     * The border of edit components that lose their own: as wide as the border of an unfocused
     * default cell renderer, so that the text does not move when editing starts.
     */
    public static Border emptyBorder = new EmptyBorder(1, 1, 1, 1);

    /**
     * Returns the component that renders or edits the cell: the given one if it is a Swing
     * component, else null.
     */
    public static JComponent findEditingComponent(Component c) {
        // A null argument or a heavyweight AWT component both give null, since instanceof is false
        // for them, so callers must handle null.
        return c instanceof JComponent ? (JComponent) c : null;
    }
}
