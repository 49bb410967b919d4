/*
 * A transparent container without a layout manager whose doLayout does nothing, so the bounds the
 * tab layout sets on its children are never moved.
 */
package de.gardarix.cezanne.swing.tabbedpane;

import javax.swing.JComponent;
import javax.swing.plaf.UIResource;

/**
 * Holds the custom tab components of a tabbed pane. It covers the tab area (wrap tab layout) or
 * the {@link TabPanel} (scroll tab layout); the tab layout places the components on their tabs.
 */
public class TabComponent extends JComponent implements UIResource {

    public TabComponent() {
        setOpaque(false);
        // No layout manager, so adding children does not reposition them.
        setLayout(null);
    }

    @Override
    public void doLayout() {
        // the tab layout places the tab components
    }

    private static final long serialVersionUID = 1L;
}
