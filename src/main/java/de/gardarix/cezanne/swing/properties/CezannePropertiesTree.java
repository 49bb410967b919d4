package de.gardarix.cezanne.swing.properties;

import de.gardarix.util.integrated.ReflectionTarget;

/**
 * Tree properties.
 */
@ReflectionTarget
public interface CezannePropertiesTree extends CezannePropertiesComponent {
}
