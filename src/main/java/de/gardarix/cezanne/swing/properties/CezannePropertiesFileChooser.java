package de.gardarix.cezanne.swing.properties;

import de.gardarix.util.integrated.ReflectionTarget;

/**
 * File chooser properties.
 */
@ReflectionTarget
public interface CezannePropertiesFileChooser extends CezannePropertiesComponent {
}
