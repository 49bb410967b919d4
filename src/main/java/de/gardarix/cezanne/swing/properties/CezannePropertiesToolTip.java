package de.gardarix.cezanne.swing.properties;

import de.gardarix.util.integrated.ReflectionTarget;

/**
 * Tool tip properties.
 */
@ReflectionTarget
public interface CezannePropertiesToolTip extends CezannePropertiesComponent {
}
