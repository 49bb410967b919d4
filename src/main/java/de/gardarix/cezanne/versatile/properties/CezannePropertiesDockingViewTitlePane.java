package de.gardarix.cezanne.versatile.properties;

import de.gardarix.cezanne.swing.properties.CezannePropertiesComponent;
import de.gardarix.util.integrated.ReflectionTarget;

/**
 *
 * This type is the integration type for the versatile properties.
 *
 */
@ReflectionTarget
public interface CezannePropertiesDockingViewTitlePane extends CezannePropertiesComponent {
}
