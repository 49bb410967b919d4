/*
 * Names the properties every component region shares; the interfaces of the other regions extend
 * it. The image cache default is worked out from the look and feel when it is resolved, while the
 * text colours have no default.
 */
package de.gardarix.cezanne.swing.properties;

import de.gardarix.cezanne.CacheType;
import de.gardarix.cezanne.CezanneLookAndFeel;
import de.gardarix.cezanne.CezanneProperty;
import de.gardarix.cezanne.PointProperty;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Color;

/**
 * Properties every component region has.
 */
@ReflectionTarget
public interface CezannePropertiesComponent {

    /** The cache that theme images of the region are kept in; by default the look and feel's. */
    CezanneProperty<CacheType> IMAGE_CACHE = new CezanneProperty<CacheType>("imageCache", CacheType.class) {
        // The default comes from the look and feel at resolution time rather than being fixed, so
        // each look and feel supplies its own resource manager as the cache.
        @Override
        public CacheType resolveValue(CezanneLookAndFeel laf) {
            // Without a look and feel there is no cache.
            return laf != null ? laf.getResourceManager() : null;
        }
    };

    /** The colour of the shadow drawn under text; none by default. */
    CezanneProperty<Color> textShadowColor = new CezanneProperty<Color>("textShadowColor", Color.class);

    /** The colour of the outline drawn around text; none by default. */
    CezanneProperty<Color> textOutlineColor = new CezanneProperty<Color>("textOutlineColor", Color.class);

    /** The offset of the text shadow. */
    PointProperty textShadowOffset = new PointProperty("textShadowOffset", null);
}
