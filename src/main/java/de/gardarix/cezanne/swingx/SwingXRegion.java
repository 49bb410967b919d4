/*
 * Holds the SwingX regions as constants, each built once by the static region factory when the
 * class is loaded. Nothing else is stored and no instance is ever made.
 */
package de.gardarix.cezanne.swingx;

import static de.gardarix.cezanne.versatile.CezanneVersatileRegions.region;

import de.gardarix.cezanne.CezanneRegion;
import de.gardarix.util.integrated.ReflectionTarget;

/**
 * The regions of the SwingX components; each is named like the UI class ID of its component
 * without the "UI" suffix.
 */
@ReflectionTarget
public final class SwingXRegion {

    /**
     * A prefix that the region definitions below join with a region-specific name to form their
     * last argument.
     */
    private static final String VERSATILE = "de.gardarix.cezanne.versatile.properties.CezanneProperties";

    /**
     * The second prefix, joined in the same way as VERSATILE.
     */
    private static final String SWING = "de.gardarix.cezanne.swing.properties.CezanneProperties";

    /**
     * Each region passes a name, a flag, a base region name and a prefixed string to region(). The
     * container and the task pane build on collapsible-pane styling, and the remaining regions
     * build on plain Swing regions.
     */
    public static final CezanneRegion TASK_PANE_CONTAINER = region("swingx/TaskPaneContainer", true,
            "CollapsiblePaneContainer", VERSATILE + "CollapsiblePaneContainer");
    public static final CezanneRegion TASK_PANE = region("swingx/TaskPane", true, "Panel", VERSATILE + "CollapsiblePane");
    public static final CezanneRegion DATE_PICKER = region("DatePicker", false, "ComboBox", SWING + "ComboBox");
    public static final CezanneRegion ERROR_PANE = region("ErrorPane", true, "Panel", SWING + "Panel");
    public static final CezanneRegion TIP_OF_THE_DAY = region("swingx/TipOfTheDay", true, "Panel", SWING + "Panel");

    /**
     * The private constructor keeps this a pure constant holder.
     */
    private SwingXRegion() {
    }
}
