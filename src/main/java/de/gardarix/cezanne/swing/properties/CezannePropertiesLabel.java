package de.gardarix.cezanne.swing.properties;

import de.gardarix.util.integrated.ReflectionTarget;

/**
 * Label properties.
 */
@ReflectionTarget
public interface CezannePropertiesLabel extends CezannePropertiesComponent {
}
