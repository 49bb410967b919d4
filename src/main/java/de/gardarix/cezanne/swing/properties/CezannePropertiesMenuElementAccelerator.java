package de.gardarix.cezanne.swing.properties;

import de.gardarix.cezanne.StringProperty;
import de.gardarix.util.integrated.ReflectionTarget;

/**
 * Properties of the accelerator shown by a menu element.
 */
@ReflectionTarget
public interface CezannePropertiesMenuElementAccelerator extends CezannePropertiesComponent {

    /** The text between the modifiers and the key of an accelerator. */
    StringProperty ACCELERATOR_DELIMITER = new StringProperty("acceleratorDelimiter", "+");
}
