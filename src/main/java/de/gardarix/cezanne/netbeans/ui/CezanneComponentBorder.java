/*
 * Draws a Swing border through a styled component-border region attached to a private placeholder
 * component, so the insets, the opacity and the painting all come from that region's style context
 * rather than from fields of the border.
 */
package de.gardarix.cezanne.netbeans.ui;

import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.CezanneLookAndFeel;
import de.gardarix.cezanne.attached.AttachedComponentUI;
import de.gardarix.cezanne.versatile.CezanneVersatileRegions;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.border.AbstractBorder;
import javax.swing.plaf.UIResource;

public class CezanneComponentBorder extends AbstractBorder implements UIResource {

    private static final long serialVersionUID = 1L;
    protected AttachedComponentUI<?> attachedRegion;
    /**
     * Placeholder host for the region. It is an anonymous subclass because JComponent is abstract,
     * and it is never shown on screen.
     */
    protected JComponent host = new JComponent() {

        private static final long serialVersionUID = 1L;
    };
    private static final String styleName = "";

    /**
     * Constructs a component border.
     */
    public CezanneComponentBorder(CezanneLookAndFeel laf, CezanneDirection direction) {
        // Binds the region to the placeholder, sets its direction, style name and state 0, and
        // then installs its UI. All later inset, opacity and paint calls read the context that
        // this step sets up.
        attachedRegion = new AttachedComponentUI<>(host, CezanneVersatileRegions.COMPONENT_BORDER);
        attachedRegion.setRegionDirection(direction);
        attachedRegion.setStyleName(styleName);
        attachedRegion.setRegionState(0);
        attachedRegion.installUI(host);
    }

    /**
     * Reports whether this border is opaque, i.e. doesn't include any transparent areas.
     */
    @Override
    public boolean isBorderOpaque() {
        return attachedRegion.getContext().isOpaque();
    }

    @Override
    public Insets getBorderInsets(Component c) {
        // Passes a fresh zeroed Insets, so each call works on an object of its own.
        return getBorderInsets(c, new Insets(0, 0, 0, 0));
    }

    @Override
    public Insets getBorderInsets(Component c, Insets insets) {
        return attachedRegion.getContext().getInsets(insets);
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        // The region is moved to the requested rectangle on every paint and then drawn for the
        // real bordered component; c must be a JComponent or the cast throws.
        attachedRegion.setBounds(new Rectangle(x, y, width, height));
        attachedRegion.update(g, (JComponent) c);
    }
}
