package de.gardarix.cezanne.swing.properties;

import de.gardarix.util.integrated.ReflectionTarget;

/**
 * Menu item properties.
 */
@ReflectionTarget
public interface CezannePropertiesMenuItem extends CezannePropertiesComponent {
}
