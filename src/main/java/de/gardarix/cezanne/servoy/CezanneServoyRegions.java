/*
 * Declares the two regions that the calendar field and rectangle UIs assign to their components,
 * both under the CEZANNE parent region and each naming its properties class by a fully qualified
 * string.
 */
package de.gardarix.cezanne.servoy;

import de.gardarix.cezanne.CezanneRegion;
import de.gardarix.cezanne.swing.CezanneSwingRegions;
import de.gardarix.util.integrated.ReflectionTarget;

/**
 * The regions of the Servoy calendar field and rectangle, which their UIs give their contexts
 * (the components report Swing's UI class IDs); the split pane has the split pane region.
 */
@ReflectionTarget
public final class CezanneServoyRegions {

    public static final CezanneRegion DATA_CALENDAR = new CezanneRegion("ServoyDataCalendar", true,
            CezanneSwingRegions.CEZANNE.getName(), "Panel",
            "de.gardarix.cezanne.servoy.ui.properties.CezannePropertiesServoyDataCalendar");

    /**
     * Unlike the calendar region, passes false and no Swing region name, and reuses the generic
     * component properties class.
     */
    public static final CezanneRegion RECT = new CezanneRegion("ServoyRect", false,
            CezanneSwingRegions.CEZANNE.getName(), null, "de.gardarix.cezanne.swing.properties.CezannePropertiesComponent");

    private CezanneServoyRegions() {
    }
}
