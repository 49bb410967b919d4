package de.gardarix.cezanne.swing.properties;

import de.gardarix.util.integrated.ReflectionTarget;

/**
 * Slider properties.
 */
@ReflectionTarget
public interface CezannePropertiesSlider extends CezannePropertiesComponent {
}
