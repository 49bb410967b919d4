package de.gardarix.cezanne.servoy;

import de.gardarix.cezanne.CezanneRegion;
import de.gardarix.cezanne.swing.CezanneSwingRegions;
import de.gardarix.util.integrated.ReflectionTarget;

/**
 * The regions of the Servoy components; each is named like the UI class ID of its component
 * without the "UI" suffix.
 */
@ReflectionTarget
public final class CezanneServoyRegions {

    public static final CezanneRegion DATA_CALENDAR = new CezanneRegion("ServoyDataCalendar", true,
            CezanneSwingRegions.CEZANNE.getName(), "Panel",
            "de.gardarix.cezanne.servoy.ui.properties.CezannePropertiesServoyDataCalendar");

    public static final CezanneRegion RECT = new CezanneRegion("ServoyRect", false,
            CezanneSwingRegions.CEZANNE.getName(), null, "de.gardarix.cezanne.swing.properties.CezannePropertiesComponent");

    public static final CezanneRegion SPLIT_PANE = new CezanneRegion("ServoySplitPane", true,
            CezanneSwingRegions.CEZANNE.getName(), "SplitPane", "de.gardarix.cezanne.swing.properties.CezannePropertiesSplitPane");

    private CezanneServoyRegions() {
    }
}
