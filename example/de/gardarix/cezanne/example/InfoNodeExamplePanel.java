/*
 * Stacks two InfoNode widgets in two equal rows. The top row is a docking root window built from
 * four views, and the bottom row is a tabbed panel with three titled tabs. The views are first
 * created and registered in a ViewMap by index, and only then are they arranged in the root
 * window's layout.
 */
package de.gardarix.cezanne.example;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import net.infonode.docking.RootWindow;
import net.infonode.docking.SplitWindow;
import net.infonode.docking.TabWindow;
import net.infonode.docking.View;
import net.infonode.docking.util.DockingUtil;
import net.infonode.docking.util.ViewMap;
import net.infonode.tabbedpanel.TabbedPanel;
import net.infonode.tabbedpanel.titledtab.TitledTab;

/**
 * The InfoNode docking windows: a root window with views, and a tabbed panel with titled tabs.
 */
public class InfoNodeExamplePanel extends JPanel {

    private static final long serialVersionUID = 1L;

    protected final RootWindow rootWindow;

    protected final TabbedPanel tabbedPanel = new TabbedPanel();

    public InfoNodeExamplePanel() {
        super(new GridLayout(2, 1, 8, 8));
        ViewMap views = new ViewMap();
        View[] view = new View[4];
        for (int i = 0; i < view.length; i++) {
            // Each view holds a scrolled text area. Titles and texts count from 1, while the
            // ViewMap index counts from 0.
            view[i] = new View("View " + (i + 1), null, new JScrollPane(new JTextArea("Content of view " + (i + 1))));
            views.addView(i, view[i]);
        }
        rootWindow = DockingUtil.createRootWindow(views, true);
        // View 1 takes 40 percent of the width on one side, and views 2 to 4 share the other side
        // as tabs of a single TabWindow.
        rootWindow.setWindow(new SplitWindow(true, 0.4f, view[0], new TabWindow(new View[] { view[1], view[2], view[3] })));
        add(rootWindow);

        for (int i = 1; i <= 3; i++) {
            JPanel content = new JPanel(new BorderLayout());
            content.add(new JLabel("Content of tab " + i), BorderLayout.CENTER);
            tabbedPanel.addTab(new TitledTab("Tab " + i, null, content, null));
        }
        add(tabbedPanel);
    }

    public RootWindow getRootWindow() {
        return rootWindow;
    }

    public TabbedPanel getTabbedPanel() {
        return tabbedPanel;
    }
}
