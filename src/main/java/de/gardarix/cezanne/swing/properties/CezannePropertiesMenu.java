package de.gardarix.cezanne.swing.properties;

import de.gardarix.util.integrated.ReflectionTarget;

/**
 * Menu properties.
 */
@ReflectionTarget
public interface CezannePropertiesMenu extends CezannePropertiesMenuItem {
}
