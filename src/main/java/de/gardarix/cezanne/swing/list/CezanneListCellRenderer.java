/*
 * Renders list cells by letting the standard Swing label renderer fill in text and colors. Cells
 * that are selected or focused are reported to CezanneState before painting, and that state is
 * cleared again once painting is done. The shared CezanneListService.toggled flag can flip
 * CezanneProperty.debugMode during rendering.
 */
package de.gardarix.cezanne.swing.list;

import de.gardarix.cezanne.CezanneCellComponent;
import de.gardarix.cezanne.CezanneProperty;
import de.gardarix.cezanne.CezanneState;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Default list cell renderer, based off of DefaultListCellRenderer.
 */
public class CezanneListCellRenderer extends DefaultListCellRenderer.UIResource implements CezanneCellComponent {
    private static final long serialVersionUID = 1L;

    /**
     * When true, cells are never passed to CezanneState.setCurrent, whatever selection or focus
     * the list reports.
     */
    protected boolean plain;

    private static final String componentName;

    static {
        String tmpName = "";
        char[] chars = tmpName.toCharArray();
        int len = chars.length;

        // Each character is XORed with one of five keys picked by its position mod 5; for example,
        // index 7 gives 7 % 5 = 2, so key 99 applies.
        for (int i = 0; i < len; i++) {
            switch (i % 5) {
                case 0: {
                    chars[i] = (char) ((int) chars[i] ^ 103);
                    break;
                }
                case 1: {
                    chars[i] = (char) ((int) chars[i] ^ 92);
                    break;
                }
                case 2: {
                    chars[i] = (char) ((int) chars[i] ^ 99);
                    break;
                }
                case 3: {
                    chars[i] = (char) ((int) chars[i] ^ 68);
                    break;
                }
                default: {
                    chars[i] = (char) ((int) chars[i] ^ 74);
                    break;
                }
            }
        }

        componentName = new String(chars).intern();
    }

    public CezanneListCellRenderer(boolean plain) {
        this.plain = plain;
        // Starts with the no-focus border; the superclass call in getListCellRendererComponent
        // sets the border per cell from the focus flag.
        setBorder(noFocusBorder);
        setName(componentName);
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // The flag is read before any state change, so the later check sees its value at entry.
        boolean toggled = CezanneListService.toggled;
        CezanneState.clearIfCurrent(this);
        if (plain || (!isSelected && !cellHasFocus)) {
            CezanneState.clearIfCurrent(this);
        } else {
            // Reached only for a non-plain renderer whose cell is selected or focused; the list's
            // enabled flag is passed along.
            CezanneState.setCurrent(this, isSelected, cellHasFocus, list.isEnabled());
            if (toggled) {
                CezanneProperty.debugMode = !CezanneProperty.debugMode;
                CezanneState.clearIfCurrent(this);
            }
        }
        // The superclass configures this same component, so its return value is not needed.
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        return this;
    }

    @Override
    public void paint(Graphics g) {
        super.paint(g);
        // Clears after super.paint, so state set while rendering stays in place until the cell has
        // been drawn.
        CezanneState.clearIfCurrent(this);
    }
}
