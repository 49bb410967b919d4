/*
 * An Icon that reports a fixed width and height but draws nothing, so it takes up layout space
 * while staying invisible; it is tagged as a UIResource.
 */
package de.gardarix.cezanne.util;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.plaf.UIResource;

public class FixedSizeIcon implements Icon, UIResource {
    protected int width;
    protected int height;

    public FixedSizeIcon(int w, int h) {
        width = w;
        height = h;
    }

    public int getIconWidth() {
        return width;
    }

    public int getIconHeight() {
        return height;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        // nop
    }
}
