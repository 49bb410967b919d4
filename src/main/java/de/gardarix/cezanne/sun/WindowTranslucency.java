/*
 * Maps window translucency onto the alpha of a Window's background: opaque writes alpha 255 and
 * translucent writes alpha 0 into the background color, and opacity is read back through
 * Window.isOpaque. isEnabled and setEnabled are the negations of the opacity methods, and every
 * operation passes through a PropertyCallbacks getter or setter.
 */
package de.gardarix.cezanne.sun;

import de.gardarix.cezanne.util.PropertyCallbacks;

import java.awt.Color;
import java.awt.GraphicsConfiguration;
import java.awt.Window;

/**
 * Window opacity and translucency capability through the public {@code Window} and
 * {@code GraphicsConfiguration} API.
 */
public class WindowTranslucency {

    /**
     * Keeps the red, green and blue of the current background and replaces only alpha; a null
     * background counts as transparent black, so the result is black with the chosen alpha.
     */
    protected PropertyCallbacks.Setter<PropertyCallbacks.SetResult, Window, Boolean> opaqueSetter = new PropertyCallbacks.Setter<PropertyCallbacks.SetResult, Window, Boolean>(null) {
        @Override protected PropertyCallbacks.SetResult perform(Window target, Boolean state) {
            Color bg = target.getBackground();
            if (bg == null) bg = new Color(0, 0, 0, 0);
            target.setBackground(new Color(bg.getRed(), bg.getGreen(), bg.getBlue(), state ? 255 : 0));
            return null;
        }
    };

    protected PropertyCallbacks.Getter<Boolean, Window> opaqueGetter = new PropertyCallbacks.Getter<Boolean, Window>(Boolean.TRUE) {
        @Override protected Boolean compute(Window context) {
            return context.isOpaque();
        }
    };

    protected PropertyCallbacks.Getter<Boolean, GraphicsConfiguration> translucencyCapability = new PropertyCallbacks.Getter<Boolean, GraphicsConfiguration>(Boolean.FALSE) {
        @Override protected Boolean compute(GraphicsConfiguration context) {
            return context.isTranslucencyCapable();
        }
    };

    // ---------------------------------------------------------------------------------------------------------

    public void setWindowOpaque(Window context, boolean state) {
        opaqueSetter.set(context, state);
    }

    public boolean isWindowOpaque(Window context) {
        return opaqueGetter.get(context);
    }

    public boolean isTranslucencyCapable(GraphicsConfiguration configuration) {
        return translucencyCapability.get(configuration);
    }

    /**
     * Tells whether the window is translucent.
     */
    public boolean isEnabled(Window context) {
        // Translucent means not opaque, so a window whose background alpha is below 255 reports
        // true.
        return !isWindowOpaque(context);
    }

    /**
     * Makes the window translucent or opaque.
     */
    public void setEnabled(Window context, boolean enabled) {
        // Inverted before delegating: enabled true writes alpha 0 through opaqueSetter.
        setWindowOpaque(context, !enabled);
    }

    // ---------------------------------------------------------------------------------------------------------

}
