/*
 * Tracks rollover and selects tabs for a tabbed pane UI. Entering the pane updates rollover at the
 * pointer and leaving clears it. A press on an enabled tab selects it and may request focus for
 * the pane.
 */
package de.gardarix.cezanne.swing.tabbedpane;

import de.gardarix.cezanne.swing.CezanneTabbedPaneUI;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTabbedPane;

public class TabMouseHandler extends MouseAdapter {

    protected CezanneTabbedPaneUI ui;

    protected JTabbedPane tabbedPane;

    public TabMouseHandler(CezanneTabbedPaneUI ui) {
        super();
        this.ui = ui;
        // The tabbed pane is captured once at construction, so the handler stays bound to that
        // component.
        this.tabbedPane = this.ui.getJComponent();
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        ui.updateRolloverAt(e.getX(), e.getY());
    }

    @Override
    public void mouseExited(MouseEvent e) {
        // -1 marks that no tab is rolled over.
        ui.setRolloverTab(-1);
    }

    @Override
    public void mousePressed(MouseEvent e) {
        // Presses on a disabled pane are ignored entirely.
        if (!tabbedPane.isEnabled()) {
            return;
        }
        int tabIndex = ui.tabForCoordinate(tabbedPane, e.getX(), e.getY());
        // A negative index means no tab lies under the point; disabled tabs are skipped too.
        if (tabIndex >= 0 && tabbedPane.isEnabledAt(tabIndex)) {
            if (tabIndex != tabbedPane.getSelectedIndex()) {
                tabbedPane.setSelectedIndex(tabIndex);
                // a newly selected tab only requests focus with continueFlow set
                if (!LayoutFlags.continueFlow) {
                    return;
                }
            }
            // A press on the tab that is already selected comes straight here, so pressing tab 2
            // while tab 2 is selected only requests focus.
            if (tabbedPane.isRequestFocusEnabled()) {
                tabbedPane.requestFocus();
            }
        }
    }

}
