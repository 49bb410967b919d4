/*
 * Adapts a context to Swing's border API. The insets are read from the context on every call and
 * copied into the object the caller passes in. Painting refreshes the context first and then
 * paints its border layer.
 */
package de.gardarix.cezanne;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;
import javax.swing.plaf.UIResource;

/**
 * A border that paints the border layer of a context and takes its insets from the context.
 */
public class CezanneBorder extends AbstractBorder implements UIResource {

    private static final long serialVersionUID = 1L;

    protected CezanneContext<?> context;

    public CezanneBorder(CezanneContext<?> context) {
        this.context = context;
    }

    @Override
    public Insets getBorderInsets(Component c) {
        // Hands a fresh Insets to the two-argument form, which fills it in.
        return getBorderInsets(c, new Insets(0, 0, 0, 0));
    }

    @Override
    public Insets getBorderInsets(Component c, Insets insets) {
        // The context fills a temporary object, and its values are copied into the caller's
        // Insets, which AbstractBorder lets callers reuse between calls.
        Insets result = context.getInsets(new Insets(0, 0, 0, 0));
        insets.top = result.top;
        insets.left = result.left;
        insets.bottom = result.bottom;
        insets.right = result.right;
        return insets;
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        // Painting goes through the object that refresh returns, so the border layer is painted
        // from the refreshed state.
        context.refresh().paintLayer(PaintLayer.BORDER, g, x, y, width, height);
    }

    @Override
    public boolean isBorderOpaque() {
        // false tells Swing that this border may not cover every pixel of its area, so the area
        // behind it gets painted.
        return false;
    }
}
