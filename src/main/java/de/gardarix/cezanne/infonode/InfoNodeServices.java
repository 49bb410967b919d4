/*
 * Holds the property through which a tabbed panel's style names its CezanneTabbedPaneService; by
 * default CezanneTabbedPaneService itself is created by reflection.
 */
package de.gardarix.cezanne.infonode;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneProperty;
import de.gardarix.cezanne.ReflectiveFactory;
import de.gardarix.cezanne.swing.tabbedpane.CezanneTabbedPaneService;

import net.infonode.tabbedpanel.TabbedPanel;

/**
 * The services of the InfoNode UIs.
 */
public class InfoNodeServices {

    /** The service of tabbed panels; a theme may name another class. */
    public static final CezanneProperty<CezanneTabbedPaneService> TABBED_PANE_SERVICE = new CezanneProperty<CezanneTabbedPaneService>(
            "tabbedPaneService", CezanneTabbedPaneService.class,
            new ReflectiveFactory<CezanneTabbedPaneService>(CezanneTabbedPaneService.class.getName()));

    /**
     * Returns the tabbed pane service the style of the tabbed panel names.
     */
    public static CezanneTabbedPaneService getTabbedPaneService(CezanneContext<TabbedPanel> context) {
        // Reads the property from the context's style and falls back to the reflective default
        // when the style names no service.
        return TABBED_PANE_SERVICE.getValueOrDefault(context);
    }
}
