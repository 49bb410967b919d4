package de.gardarix.cezanne.jide.ui.properties;

import de.gardarix.cezanne.swing.properties.CezannePropertiesComponent;
import de.gardarix.util.integrated.ReflectionTarget;

/**
 * Properties of the separators of JIDE status bars.
 */
@ReflectionTarget
public interface SeparatorProperties extends CezannePropertiesComponent {
}
