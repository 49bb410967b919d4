package de.gardarix.cezanne.swing.properties;

import de.gardarix.cezanne.CezanneIntegerProperty;
import de.gardarix.cezanne.StringProperty;
import de.gardarix.util.integrated.ReflectionTarget;

/**
 * Properties of the accelerator shown in a tool tip.
 */
@ReflectionTarget
public interface CezannePropertiesToolTipAccelerator extends CezannePropertiesComponent {

    /** The text between the modifiers and the key of an accelerator. */
    StringProperty ACCELERATOR_DELIMITER = new StringProperty("acceleratorDelimiter", "+");

    /** The gap between the tip text and the accelerator. */
    CezanneIntegerProperty ACCELERATOR_GAP = new CezanneIntegerProperty("acceleratorGap", 12);
}
