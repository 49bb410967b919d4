package de.gardarix.cezanne;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;

/**
 * A renderer which is aware of horizontal and vertical flipping of the contained model. The
 * flipping is done by transforming the {@link Graphics2D} object being used for painting.
 * 
 * @see CezanneRenderer
 */
public class FlipAwareRenderer extends CezanneRenderer<CezanneFlagsProperties> {
    private static final long serialVersionUID = 1L;

    /**
     * Creates a FlipAwareRenderer for the given model.
     * 
     * @param model
     *            the model that is of interest when painting and gathering geometry information.
     */
    public FlipAwareRenderer(CezanneFlagsProperties model) {
        super(model);
    }

    /**
     * Paints the contained model, flipped horizontally and/or vertically as the properties say.
     */
    @Override
    public void paintModel(CezanneContext<?> context, Graphics g, int x, int y, int width, int height) {
        boolean setTransform = false;
        Graphics2D g2 = null;
        AffineTransform transform = null;

        boolean flipHorizontal = model.isEnabled2();
        boolean flipVertical = model.isSelected();

        // transformations are necessary.
        if ((flipHorizontal || flipVertical) && (g instanceof Graphics2D)) {
            setTransform = true;
            g2 = (Graphics2D) g;
            transform = g2.getTransform();
            // translate the graphics object so that mirroring keeps the painted area in place.
            g2.translate(flipHorizontal ? 2 * x + width : 0, flipVertical ? 2 * y + height : 0);
            // invert the graphics object for the specified axes by its factors.
            g2.scale(flipHorizontal ? -1 : 1, flipVertical ? -1 : 1);
        }

        // let the model paint itself.
        model.getModel().paint(context, g, x, y, width, height);

        // restore the graphics object for further use.
        if (setTransform && transform != null) {
            g2.setTransform(transform);
        }
    }

    /**
     * Returns whether the stored model contains a point. Considers flipping, horizontally or
     * vertically, respectively. As transformations are performed on the assumption of a rectangular
     * visual region, it probably holds only for models with rectangular shapes.
     */
    @Override
    public Boolean contains(CezanneContext<?> context, Rectangle consumedBounds, int x, int y) {
        if (model.getModel() == null) {
            return null;
        } else {
            int x1 = model.isEnabled2() ? 2 * consumedBounds.x + consumedBounds.width - x : x;
            int y1 = model.isSelected() ? 2 * consumedBounds.y + consumedBounds.height - y : y;
            return model.getModel().contains(context, consumedBounds, x1, y1);
        }
    }
}
