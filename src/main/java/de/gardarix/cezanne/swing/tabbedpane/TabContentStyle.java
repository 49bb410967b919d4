package de.gardarix.cezanne.swing.tabbedpane;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneRegionState;
import de.gardarix.cezanne.swing.CezanneSwingRegions;
import de.gardarix.cezanne.swing.CezanneTabbedPaneUI;
import de.gardarix.cezanne.swing.properties.CezannePropertiesTabbedPaneContent;

import java.awt.Insets;

import javax.swing.JTabbedPane;

public class TabContentStyle extends CezanneRegionState<CezanneTabbedPaneUI, JTabbedPane> implements CezannePropertiesTabbedPaneContent {

    /** The insets of the tabbed pane content region */
    protected Insets contentInsets;

    public TabContentStyle(CezanneTabbedPaneUI uiDelegate) {
        super(uiDelegate, CezanneSwingRegions.TABBED_PANE_CONTENT);
    }

    /**
     * Reads the content insets from the style context.
     * 
     * @param cc
     *            the style context
     * @param paint
     *            whether or not to paint the default values to the component
     */
    @Override
    public void installStyle(CezanneContext<JTabbedPane> cc, boolean paint) {
        contentInsets = cc.getInsets(contentInsets);
    }

    public Insets getContentInsets() {
        return contentInsets;
    }

}
