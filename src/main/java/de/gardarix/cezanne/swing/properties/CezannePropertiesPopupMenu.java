package de.gardarix.cezanne.swing.properties;

import de.gardarix.util.integrated.ReflectionTarget;

/**
 * Popup menu properties.
 */
@ReflectionTarget
public interface CezannePropertiesPopupMenu extends CezannePropertiesComponent {
}
