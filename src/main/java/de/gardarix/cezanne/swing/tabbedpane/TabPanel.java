/*
 * Paints the tab area of a tabbed pane and hosts the overlay for custom tab components. Painting
 * goes entirely through the shared UI delegate, which draws the tabs for the pane's current
 * placement and selection, while layout only stretches overlay children.
 */
package de.gardarix.cezanne.swing.tabbedpane;

import de.gardarix.cezanne.swing.CezanneTabbedPaneUI;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.plaf.UIResource;

/**
 * The view of the viewport in the scroll tab layout: it paints the tabs, whose bounds are relative
 * to it, and holds the {@link TabComponent} with the custom tab components over its whole area.
 */
public class TabPanel extends JComponent implements UIResource {

    protected CezanneTabbedPaneUI ui;

    /**
     * The UI delegate is kept so that painting can reach both the tabbed pane and the tab-painting
     * code.
     */
    public TabPanel(CezanneTabbedPaneUI ui) {
        this.ui = ui;
        // Not opaque, so whatever lies behind the area shows where no tab is painted.
        setOpaque(false);
        // There is no layout manager, so doLayout below is the only code that places children.
        setLayout(null);
    }

    @Override
    public void doLayout() {
        // Only TabComponent children are sized, each to the full panel. Any other child keeps the
        // bounds it was given elsewhere.
        for (Component c : getComponents()) {
            if (c instanceof TabComponent) {
                c.setBounds(0, 0, getWidth(), getHeight());
            }
        }
    }

    @Override
    protected void paintComponent(Graphics g) {
        // The delegate may not be installed on a pane yet, in which case nothing is painted.
        JTabbedPane tabbedPane = ui.getJComponent();
        if (tabbedPane != null) {
            ui.paintTabArea(g, tabbedPane.getTabPlacement(), tabbedPane.getSelectedIndex());
        }
    }

    private static final long serialVersionUID = 1L;
}
