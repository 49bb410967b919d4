/*
 * Holds one optional interpolation hint and applies it, together with a clip, to a Graphics2D.
 * DEFAULT carries null and so only clips. SCALED sets bilinear interpolation for images drawn at
 * another size.
 */
package de.gardarix.cezanne;

import java.awt.Graphics2D;
import java.awt.RenderingHints;

/**
 * Rendering settings of a context, applied to the graphics that painters draw images with.
 */
public class CezanneSettings {

    /** Settings that leave the graphics' interpolation as it is. */
    public static final CezanneSettings DEFAULT = new CezanneSettings(null);

    /** Settings for scaled painting: images are interpolated bilinearly. */
    public static final CezanneSettings SCALED = new CezanneSettings(RenderingHints.VALUE_INTERPOLATION_BILINEAR);

    protected Object interpolationHint;

    public CezanneSettings(Object interpolationHint) {
        this.interpolationHint = interpolationHint;
    }

    /**
     * @return the value for {@link RenderingHints#KEY_INTERPOLATION}, or null to keep the current
     *         one
     */
    public Object getInterpolationHint() {
        return interpolationHint;
    }

    /**
     * Prepares a graphics for painting into the given area: clips it to the area and sets the
     * interpolation hint, if there is one.
     */
    public void apply(Graphics2D g, int x, int y, int width, int height) {
        // clipRect intersects with any clip already set, so painting stays inside both the old
        // clip and the area.
        g.clipRect(x, y, width, height);
        // A null hint leaves whatever interpolation the graphics already has.
        if (interpolationHint != null) {
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, interpolationHint);
        }
    }
}
