package de.gardarix.cezanne.swing.properties;

import de.gardarix.cezanne.CezanneIntegerProperty;
import de.gardarix.cezanne.DimensionProperty;
import de.gardarix.util.integrated.ReflectionTarget;

/**
 * Properties of the tab area of a tabbed pane.
 */
@ReflectionTarget
public interface CezannePropertiesTabbedPaneTabArea extends CezannePropertiesComponent {

    /** The gap between the tabs of the area. */
    CezanneIntegerProperty TAB_SPACING = new CezanneIntegerProperty("tabSpacing", 0);

    /** The smallest size of the tab area; none by default. */
    DimensionProperty TAB_AREA_SIZE = new DimensionProperty("tabAreaSize", null);
}
