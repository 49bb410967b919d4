package de.gardarix.cezanne;

import de.gardarix.cezanne.image.CezanneImageUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.plaf.ColorUIResource;

/**
 * Paints a gradient area.
 */
public class GradientPainter {
    /**
     * The shared instance of the gradient painter
     */
    public static final GradientPainter INSTANCE = new GradientPainter();
    /**
     * Paints an gradient with the domain of an rectangle
     * @param c the component that owns the graphics
     * @param imageUtil the image util
     * @param g the graphics to paint to
     * @param rect the rectangle to paint the gradient within
     * @param bgTop the color from which the gradient starts
     * @param dockEdgeColor the color to which the gradient ends
     */
    public void paintGradientInRect(Component c, CezanneImageUtil imageUtil, Graphics g, Rectangle rect, Color bgTop, Color dockEdgeColor) {
        paintGradient(c, imageUtil, g, rect.x, rect.y, rect.width, rect.height, bgTop, dockEdgeColor, false);
    }
    /**
     * Paints an reversed gradient 
     * @param c the component that owns the graphics
     * @param imageUtil the image util
     * @param g the graphics to paint to
     * @param rect the rectangle to paint the gradient within
     * @param bgTop the color from which the gradient starts
     * @param dockEdgeColor the color to which the gradient ends
     */
    public void paintReversedGradientInRect(Component c, CezanneImageUtil imageUtil, Graphics g, Rectangle rect, Color bgTop, Color dockEdgeColor) {
        paintGradient(c, imageUtil, g, rect.x, rect.y, rect.width, rect.height, bgTop, dockEdgeColor, true);
    }
    /**
     * Paints an gradient
     * @param c the component that owns the graphics
     * @param imageUtil the image util
     * @param g the graphics to paint to
     * @param x the x-position of the gradient area
     * @param y the y-position of the gradient area
     * @param width the width of the gradient area
     * @param height the height of the gradient area
     * @param bgTop the color from which the gradient starts
     * @param dockEdgeColor the color to which the gradient ends
     * @param reversed whether to reverse the gradient
     */
    public void paintGradient(Component c, CezanneImageUtil imageUtil,
            Graphics g, int x, int y, int width, int height,
            Color bgTop, Color dockEdgeColor, boolean reversed) {
        if (width <= 0 || height <= 0) {
            return;
        }
        if (g instanceof Graphics2D) {
            List<Color> colors = new ArrayList<Color>();
            colors.add(new ColorUIResource(bgTop));
            colors.add(new ColorUIResource(dockEdgeColor));
            TiledGradientPainter.INSTANCE.paintTiled(c, imageUtil, (Graphics2D) g, colors, x, y, width, height, reversed);
        }
    }

    /**
     * Paints an gradient to the graphics by tiling a cached gradient image.
     */
    protected static class TiledGradientPainter extends ImageCachedPainter {
        /**
         * The single instance of the painter for all requests
         */
        protected static final TiledGradientPainter INSTANCE = new TiledGradientPainter(8);
        /** The original width of the request */
        protected int gradientWidth;
        /** The original height of the request */
        protected int gradientHeight;
        /**
         * Constructs a new gradient painter
         * @param tileSize the value passed to the cached painter
         */
        TiledGradientPainter(int tileSize) {
            super(tileSize);
        }

        /**
         * Paints an tiled gradient to the graphics object
         * @param c the component that owns the graphics
         * @param imageUtil the image util
         * @param g the graphics to paint to
         * @param gradientColors the color of the gradient
         * @param x the x-base-position of the paint request
         * @param y the y-base-position of the paint request
         * @param width the width of the paint request
         * @param height the height of the paint request
         * @param reversed whether to reverse the gradient
         */
        protected synchronized void paintTiled(Component c,
                CezanneImageUtil imageUtil, Graphics2D g, List<Color> gradientColors,
                int x, int y, int width, int height, boolean reversed) {
            int imageWidth;
            int imageHeight;

            if (reversed) {

                if (DebugFlags.level == 0) {
                    imageWidth = 16;
                    imageHeight = height;
                } else {
                    imageWidth = width;
                    imageHeight = 16;
                }

            } else {
                imageWidth = width;
                imageHeight = 16;
            }

            this.gradientWidth = width;
            this.gradientHeight = height;

            paintCached(c, imageUtil, g, x, y, imageWidth, imageHeight, new Object[]{
                    gradientColors, reversed});
        }

        /**
         * Draws the gradient onto the buffer
         * @param c the component to paint to
         * @param g the graphics object to use
         * @param width the width of the image
         * @param height the height of the image
         * @param params the params specified
         */
        @Override
        protected void paintContent(Component c, Graphics g, int width, int height, Object[] params) {
            Graphics2D g2d = (Graphics2D) g;
            List<Color> gradientColors = (List<Color>) params[0];
            boolean reversed = (Boolean) params[1];

            if (reversed) {
                fillHorizontal(g2d, gradientColors.get(0), gradientColors.get(1), width, height);

                if (DebugFlags.level == 0) {
                    return;
                }

            }

            fillVertical(g2d, gradientColors.get(0), gradientColors.get(1), width, height);
        }

        /**
         * Draws the gradient image to the screen
         * @param c the component to paint to
         * @param imageUtil the image util
         * @param g the graphics to draw to
         * @param x the x-position to paint to
         * @param y the y-position to paint to
         * @param width the width occupied by the image
         * @param height the height occupied by the image
         * @param image the image drawn on to the screen
         * @param params the params specified, 
         * whereas only the second param is used to decide whether to reverse the gradient
         */
        @Override
        protected void drawImage(Component c, CezanneImageUtil imageUtil, Graphics g, int x, int y, int width,
                int height, Image image, Object[] params) {
            boolean classic = DebugFlags.level != 0;

            boolean reversed = (Boolean) params[1];

            g.translate(x, y);

            if (reversed) {
                int px = 0;

                while (px < gradientWidth) {
                    int dropWidth = Math.min(16, gradientWidth - px);

                    imageUtil.drawImage(g, image, px, 0, px + dropWidth, gradientHeight, 0, 0,
                            dropWidth, gradientHeight, null);

                    px += 16;

                    if (classic) {
                        return;
                    }

                    if (classic) {
                        break;
                    }

                }

                if (!classic) {
                    g.translate(-x, -y);

                    return;
                }

            }

            int py = 0;

            while (py < gradientHeight) {
                int dropHeight = Math.min(16, gradientHeight - py);

                imageUtil.drawImage(g, image, 0, py, gradientWidth, py + dropHeight, 0, 0, gradientWidth,
                        dropHeight, null);

                py += 16;

                if (classic) {
                    return;
                }

                if (classic) {
                    break;
                }

            }

            g.translate(-x, -y);
        }

        /**
         * Paints an horizontal gradient
         * @param g the graphics object to paint to
         * @param gradientTopColor the color from which the gradient will start
         * @param gradientBottomColor the color to which the gradient will end
         * @param width the width of the paintable area
         * @param height the height of the paintable area
         */
        protected void fillHorizontal(Graphics2D g, Color gradientTopColor, Color gradientBottomColor, int width,
                int height) {
            g.setPaint(createGradient(0, 0, gradientTopColor, 0, height, gradientBottomColor));
            g.fillRect(0, 0, width, height);
        }

        /**
         * Paints an vertical gradient
         * @param g the graphics object to paint to
         * @param gradientTopColor the color from which the gradient will start
         * @param gradientBottomColor the color to which the gradient will end
         * @param width the width of the paintable area
         * @param height the height of the paintable area
         */
        protected void fillVertical(Graphics2D g, Color gradientTopColor, Color gradientBottomColor, int width,
                int height) {
            g.setPaint(createGradient(0, 0, gradientTopColor, width, 0, gradientBottomColor));
            g.fillRect(0, 0, width, height);
        }
        /**
         * Creates an cyclic gradient
         * @param x1 the x-position of the first point (start)
         * @param y1 the y-position of the first point (start)
         * @param color1 the color at the first point (start)
         * @param x2 the x-position of the second point (end)
         * @param y2 the y-position of the second point (end)
         * @param color2 the color at the second point (end)
         * @return the newly created gradient
         */
        protected GradientPaint createGradient(float x1, float y1, Color color1, float x2, float y2, Color color2) {
            return new GradientPaint(x1, y1, color1, x2, y2, color2, true);
        }
    }
}
