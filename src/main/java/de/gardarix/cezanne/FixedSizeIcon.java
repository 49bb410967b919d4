package de.gardarix.cezanne;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Transparent icon of a fixed size that paints nothing.
 */
public class FixedSizeIcon implements Icon {
    protected int width = 0;
    protected int height = 0;
    /**
     * Creates a new fixed sized icon with the specified dimension.
     * 
     * @param width
     *            the width of the icon.
     * @param height
     *            the height of the icon.
     */
    public FixedSizeIcon(int width, int height) {
        this.width = width;
        this.height = height;
    }
    /**
     * Returns the width of the icon.
     * 
     * @return the width of the icon.
     */
    public int getIconWidth() {
        return width;
    }

    /**
     * Returns the height of the icon.
     * 
     * @return the height of the icon.
     */
    public int getIconHeight() {
        return height;
    }

    /**
     * Does nothing.
     * @param c Ignored.
     * @param g Ignored.
     * @param x Ignored.
     * @param y Ignored.
     */
    public void paintIcon(Component c, Graphics g, int x, int y) {
    }
}
