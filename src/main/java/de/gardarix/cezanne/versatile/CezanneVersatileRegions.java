/*
 * Declares the add-on regions as public static constants, built when the class initializes, which
 * AddOnThemeExtension.registerMissing collects through CezanneUtil.getRegions. Each region is
 * given a name, a container flag, a parent name, a fallback region name and the fully qualified
 * name of its properties interface. That name is formed by appending a suffix to one of two
 * package prefixes. region places a region under the Cezanne root region, while part places it
 * under a named component region with no fallback and no container flag.
 */
package de.gardarix.cezanne.versatile;

import de.gardarix.cezanne.CezanneRegion;
import de.gardarix.cezanne.swing.CezanneSwingRegions;
import de.gardarix.util.integrated.ReflectionTarget;

/**
 * The regions of the versatile components that several add-ons share: docking views and their
 * parts, side panes, collapsible and task panes, and the generic components, buttons, panels
 * and containers of the component libraries. A region is named like its property interface in
 * {@code versatile.properties} without the "CezanneProperties" prefix, which is also the source
 * of its properties; a part names its component as parent, the others the root region.
 */
@ReflectionTarget
public final class CezanneVersatileRegions {

    /**
     * The prefixes are completed with a suffix to name a properties interface; the suffix does not
     * always equal the region's name.
     */
    private static final String PROPERTIES = "de.gardarix.cezanne.versatile.properties.CezanneProperties";

    private static final String SWING_PROPERTIES = "de.gardarix.cezanne.swing.properties.CezanneProperties";

    public static final CezanneRegion DOCKING_ROOT = region("DockingRoot", true, null, PROPERTIES + "DockingRoot");
    public static final CezanneRegion DOCKING_MAIN_PANEL = region("DockingMainPanel", true, "Panel", SWING_PROPERTIES + "Panel");
    public static final CezanneRegion DOCKING_VIEW = region("DockingView", true, null, PROPERTIES + "DockingView");
    public static final CezanneRegion DOCKING_FAST_VIEW = region("DockingFastView", true, "DockingView",
            PROPERTIES + "DockingFastView");
    /**
     * The parent is given by name, so the link to DockingView does not depend on the order of the
     * declarations.
     */
    public static final CezanneRegion DOCKING_VIEW_TITLE_PANE = part("DockingViewTitlePane", "DockingView",
            PROPERTIES + "DockingViewTitlePane");
    /**
     * Here the suffix differs from the region name: the side pane item reads DockingSideBarButton,
     * and the scroll pane below reads DockingSideBar.
     */
    public static final CezanneRegion SIDE_PANE_ITEM = region("SidePaneItem", false, "Button",
            PROPERTIES + "DockingSideBarButton");
    public static final CezanneRegion SIDE_PANE_SCROLL_PANE = region("SidePaneScrollPane", true, "ScrollPane",
            PROPERTIES + "DockingSideBar");
    public static final CezanneRegion COLLAPSIBLE_PANE_CONTAINER = region("CollapsiblePaneContainer", true, "Panel",
            PROPERTIES + "CollapsiblePaneContainer");
    public static final CezanneRegion COLLAPSIBLE_PANE_TITLE_PANE = region("CollapsiblePaneTitlePane", false, "Button",
            PROPERTIES + "CollapsiblePaneTitlePane");
    /**
     * TaskPaneTitle falls back to CollapsiblePaneTitlePane and reads the same properties
     * interface.
     */
    public static final CezanneRegion TASK_PANE_TITLE = region("TaskPaneTitle", false, "CollapsiblePaneTitlePane",
            PROPERTIES + "CollapsiblePaneTitlePane");
    /**
     * TaskPaneContent reads the CollapsiblePaneBody interface, not one named after itself.
     */
    public static final CezanneRegion TASK_PANE_CONTENT = region("TaskPaneContent", true, "Panel",
            PROPERTIES + "CollapsiblePaneBody");
    /**
     * ComponentBorder and VersatileComponent both read the Swing Component properties and have no
     * fallback.
     */
    public static final CezanneRegion COMPONENT_BORDER = region("ComponentBorder", false, null,
            SWING_PROPERTIES + "Component");
    public static final CezanneRegion COMPONENT = region("VersatileComponent", false, null, SWING_PROPERTIES + "Component");
    public static final CezanneRegion BUTTON = region("VersatileButton", false, "Button", SWING_PROPERTIES + "Button");
    public static final CezanneRegion PANEL = region("VersatilePanel", true, "Panel", SWING_PROPERTIES + "Panel");
    /**
     * PANEL and CONTAINER differ only in name: both are containers with a Panel fallback and the
     * Swing Panel properties.
     */
    public static final CezanneRegion CONTAINER = region("VersatileContainer", true, "Panel", SWING_PROPERTIES + "Panel");

    private CezanneVersatileRegions() {
    }

    /**
     * Creates a region of an add-on component, under the Cezanne root region.
     */
    public static CezanneRegion region(String name, boolean container, String fallback, String source) {
        // Every region made here has the root region as its parent, named through
        // CezanneSwingRegions.CEZANNE.
        return new CezanneRegion(name, container, CezanneSwingRegions.CEZANNE.getName(), fallback, source);
    }

    private static CezanneRegion part(String name, String parent, String source) {
        // Parts are never containers and get no fallback.
        return new CezanneRegion(name, false, parent, null, source);
    }
}
