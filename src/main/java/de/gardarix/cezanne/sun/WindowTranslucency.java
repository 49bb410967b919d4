package de.gardarix.cezanne.sun;

import com.sun.awt.AWTUtilities;

import de.gardarix.cezanne.util.PropertyCallbacks;

import java.awt.GraphicsConfiguration;
import java.awt.Window;

/**
 * Wraps calls to {@code com.sun.awt.AWTUtilities}.
 */
public class WindowTranslucency {

    protected PropertyCallbacks.Setter<PropertyCallbacks.SetResult, Window, Boolean> opaqueSetter = new PropertyCallbacks.Setter<PropertyCallbacks.SetResult, Window, Boolean>(null) {
        @Override protected PropertyCallbacks.SetResult perform(Window target, Boolean state) {
            AWTUtilities.setWindowOpaque(target, state);
            return null;
        }
    };

    protected PropertyCallbacks.Getter<Boolean, Window> opaqueGetter = new PropertyCallbacks.Getter<Boolean, Window>(Boolean.TRUE) {
        @Override protected Boolean compute(Window context) {
            return AWTUtilities.isWindowOpaque(context);
        }
    };

    protected PropertyCallbacks.Getter<Boolean, GraphicsConfiguration> translucencyCapability = new PropertyCallbacks.Getter<Boolean, GraphicsConfiguration>(Boolean.FALSE) {
        @Override protected Boolean compute(GraphicsConfiguration context) {
            return AWTUtilities.isTranslucencyCapable(context);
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

    // ---------------------------------------------------------------------------------------------------------

}
