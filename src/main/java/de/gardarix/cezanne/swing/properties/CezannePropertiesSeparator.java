package de.gardarix.cezanne.swing.properties;

import de.gardarix.cezanne.CezanneIntegerProperty;
import de.gardarix.util.integrated.ReflectionTarget;

/**
 * Separator properties.
 */
@ReflectionTarget
public interface CezannePropertiesSeparator extends CezannePropertiesComponent {

    /** The extent of a separator across its orientation. */
    CezanneIntegerProperty THICKNESS = new CezanneIntegerProperty("thickness", 2);
}
