/*
 * Names the regions InfoNode components are styled as. Each is an alias of a versatile docking
 * region or a Swing tabbed pane region, so themes style InfoNode parts under those existing names.
 */
package de.gardarix.cezanne.infonode;

import de.gardarix.cezanne.CezanneRegion;
import de.gardarix.cezanne.swing.CezanneSwingRegions;
import de.gardarix.cezanne.versatile.CezanneVersatileRegions;
import de.gardarix.util.integrated.ReflectionTarget;

/**
 * The regions the InfoNode components and their parts are styled as.
 */
@ReflectionTarget
public final class InfoNodeRegions {

    public static final CezanneRegion ROOT_WINDOW = CezanneVersatileRegions.DOCKING_ROOT;
    public static final CezanneRegion VIEW = CezanneVersatileRegions.DOCKING_VIEW;
    public static final CezanneRegion VIEW_TITLE_BAR = CezanneVersatileRegions.DOCKING_VIEW_TITLE_PANE;
    /**
     * An InfoNode tabbed panel shares all its region names with a Swing tabbed pane, so one style
     * covers both.
     */
    public static final CezanneRegion TABBED_PANEL = CezanneSwingRegions.TABBED_PANE;
    public static final CezanneRegion TAB_AREA = CezanneSwingRegions.TABBED_PANE_TAB_AREA;
    public static final CezanneRegion TAB = CezanneSwingRegions.TABBED_PANE_TAB;
    public static final CezanneRegion TAB_AREA_COMPONENTS = CezanneSwingRegions.TABBED_PANE_CONTROL_BOX;
    public static final CezanneRegion CONTENT = CezanneSwingRegions.TABBED_PANE_CONTENT;

    /**
     * Constants only; never instantiated.
     */
    private InfoNodeRegions() {
    }
}
