package de.gardarix.cezanne.jide.ui.properties;

import de.gardarix.cezanne.swing.properties.CezannePropertiesComponent;
import de.gardarix.util.integrated.ReflectionTarget;

/**
 * Properties of JIDE popups.
 */
@ReflectionTarget
public interface PopupProperties extends CezannePropertiesComponent {
}
