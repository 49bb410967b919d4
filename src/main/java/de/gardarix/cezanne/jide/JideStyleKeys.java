/*
 * Declares the Cezanne regions for JIDE-only components. Each is built once at class load by
 * region(...) from a name, a flag, a fallback region name and the fully qualified name of its
 * properties type.
 */
package de.gardarix.cezanne.jide;

import static de.gardarix.cezanne.versatile.CezanneVersatileRegions.region;

import de.gardarix.cezanne.CezanneRegion;
import de.gardarix.util.integrated.ReflectionTarget;

/**
 * The regions of the JIDE components that have no Swing counterpart. A region is named like the
 * UI class ID of its components without the "UI" suffix; it falls back to the Swing region that
 * looks most alike.
 */
@ReflectionTarget
public final class JideStyleKeys {

    /**
     * These are plain strings, so the compiler does not check them: renaming or moving a
     * properties type leaves these names stale.
     */
    private static final String SWING_PROPERTIES = "de.gardarix.cezanne.swing.properties.CezanneProperties";

    /**
     * Ends with a dot, so appending a simple name gives a full name, e.g. "SplitButtonProperties"
     * yields de.gardarix.cezanne.jide.ui.properties.SplitButtonProperties.
     */
    private static final String JIDE_PROPERTIES = "de.gardarix.cezanne.jide.ui.properties.";

    /** Grippers and header boxes. */
    public static final CezanneRegion CUSTOM_COMPONENT = region("JideCustomComponent", false, null,
            SWING_PROPERTIES + "Component");

    /** Split panes and content containers. */
    public static final CezanneRegion CUSTOM_CONTAINER = region("JideCustomContainer", true, "Panel",
            SWING_PROPERTIES + "Panel");

    /** The items of status bars. */
    public static final CezanneRegion SMALL_COMPONENT = region("JideSmallComponent", false, "Panel",
            SWING_PROPERTIES + "Panel");

    /** The components inside an item of a status bar. */
    public static final CezanneRegion SMALL_COMPONENT_PART = region("JideSmallComponentPart", false, "Label",
            SWING_PROPERTIES + "Component");

    /**
     * SWING_PROPERTIES + "Button" names
     * de.gardarix.cezanne.swing.properties.CezannePropertiesButton, the Swing button properties.
     */
    public static final CezanneRegion CHEVRON = region("Chevron", false, "Button", SWING_PROPERTIES + "Button");

    public static final CezanneRegion SPLIT_BUTTON = region("JideSplitButton", false, "Button",
            JIDE_PROPERTIES + "SplitButtonProperties");

    /**
     * The status bar and its memory item take the JIDE interfaces as properties types; the item's
     * type adds the gc icon, fill colour and background colour.
     */
    public static final CezanneRegion STATUS_BAR = region("StatusBar", true, "Panel",
            JIDE_PROPERTIES + "CezannePropertiesJideStatusBar");

    public static final CezanneRegion MEMORY_STATUS_BAR_ITEM = region("MemoryStatusBarItem", false, "Panel",
            JIDE_PROPERTIES + "CezannePropertiesJideStatusBarItem");

    /**
     * No instances; the class only holds constants.
     */
    private JideStyleKeys() {
    }
}
