/*
 * Holds the style values of a tabbed pane's tab area region. installStyle copies the tab spacing,
 * region insets and tab area size from a style context into fields, and the getters return them.
 * The owning TabRenderer is stored alongside.
 */
package de.gardarix.cezanne.swing.tabbedpane;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneRegionState;
import de.gardarix.cezanne.swing.CezanneSwingRegions;
import de.gardarix.cezanne.swing.CezanneTabbedPaneUI;
import de.gardarix.cezanne.swing.properties.CezannePropertiesTabbedPaneTabArea;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JTabbedPane;

public class TabAreaStyle extends CezanneRegionState<CezanneTabbedPaneUI, JTabbedPane> implements CezannePropertiesTabbedPaneTabArea {

    protected Dimension tabAreaSize;

    /** The insets of the tab area region */
    protected Insets tabAreaInsets;

    protected int tabSpacing;

    protected TabRenderer owner;

    public TabAreaStyle(CezanneTabbedPaneUI ui, TabRenderer owner) {
        super(ui, CezanneSwingRegions.TABBED_PANE_TAB_AREA);
        this.owner = owner;
    }

    @Override
    public void installStyle(CezanneContext<JTabbedPane> cc, boolean paint) {
        // Each call overwrites all three fields from the given context, whatever the paint flag.
        tabSpacing = TAB_SPACING.getValue(cc);
        // The previously held Insets object is handed to getInsets along with the request.
        tabAreaInsets = cc.getInsets(tabAreaInsets);
        tabAreaSize = TAB_AREA_SIZE.getValue(cc);
    }

    public Dimension getTabAreaSize() {
        return tabAreaSize;
    }

    public Insets getTabAreaInsets() {
        return tabAreaInsets;
    }

    public int getTabSpacing() {
        return tabSpacing;
    }

}
