/*
 * Provides an ImageIcon of a given size whose ARGB image starts fully transparent, tagged as a
 * UIResource.
 */
package de.gardarix.cezanne.util;

import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.plaf.UIResource;

public class BlankIcon extends ImageIcon implements UIResource {

    private static final long serialVersionUID = 1L;

    public BlankIcon(int w, int h) {
        super(new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB));
    }
}
