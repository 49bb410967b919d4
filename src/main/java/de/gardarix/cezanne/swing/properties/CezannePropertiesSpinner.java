package de.gardarix.cezanne.swing.properties;

import de.gardarix.util.integrated.ReflectionTarget;

/**
 * Spinner property base interface.
 */
@ReflectionTarget
public interface CezannePropertiesSpinner extends CezannePropertiesComponent {
}
