package de.gardarix.cezanne.swing.properties;

import de.gardarix.cezanne.CezanneIntegerProperty;
import de.gardarix.util.integrated.ReflectionTarget;

/**
 * Properties of the icon column along the leading edge of a popup menu.
 */
@ReflectionTarget
public interface CezannePropertiesPopupMenuIconColumn extends CezannePropertiesComponent {

    /** The width of the icon column; 0 shows none. */
    CezanneIntegerProperty COLUMN_WIDTH = new CezanneIntegerProperty("columnWidth", 0);
}
