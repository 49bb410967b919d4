/*
 * Shows both NetBeans TabDisplayer types, view and editor, in two equal rows, each over its own
 * model of four tabs. createModel builds the tab data, and wrap puts each displayer under a
 * caption. Each displayer selects its first tab as soon as it is built, so both show a selected
 * tab from the start.
 */
package de.gardarix.cezanne.example;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.netbeans.swing.tabcontrol.DefaultTabDataModel;
import org.netbeans.swing.tabcontrol.TabData;
import org.netbeans.swing.tabcontrol.TabDataModel;
import org.netbeans.swing.tabcontrol.TabDisplayer;

/**
 * The NetBeans tab displayers: a view and an editor tab displayer with several tabs.
 */
public class NetBeansExamplePanel extends JPanel {

    private static final long serialVersionUID = 1L;

    protected final TabDisplayer viewDisplayer;

    protected final TabDisplayer editorDisplayer;

    public NetBeansExamplePanel() {
        super(new GridLayout(2, 1, 8, 8));
        viewDisplayer = new TabDisplayer(createModel("View"), TabDisplayer.TYPE_VIEW);
        // The selection is kept in the displayer's selection model, not in the data model, so it
        // can only be set once the displayer exists.
        viewDisplayer.getSelectionModel().setSelectedIndex(0);
        editorDisplayer = new TabDisplayer(createModel("Editor"), TabDisplayer.TYPE_EDITOR);
        editorDisplayer.getSelectionModel().setSelectedIndex(0);
        add(wrap("View tabs", viewDisplayer));
        add(wrap("Editor tabs", editorDisplayer));
    }

    protected static TabDataModel createModel(String prefix) {
        TabData[] tabs = new TabData[4];
        for (int i = 0; i < tabs.length; i++) {
            String caption = prefix + " " + (i + 1);
            // The caption serves as both the tab text and its tooltip; the label is the tab's
            // component, and the icon is null.
            tabs[i] = new TabData(new JLabel(caption), null, caption, caption);
        }
        return new DefaultTabDataModel(tabs);
    }

    protected static JPanel wrap(String title, TabDisplayer displayer) {
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(new JLabel(title), BorderLayout.NORTH);
        panel.add(displayer, BorderLayout.CENTER);
        // The outer panel keeps the caption and the displayer in its north, so they stay at their
        // preferred height instead of stretching over the whole grid row.
        JPanel outer = new JPanel(new BorderLayout());
        outer.add(panel, BorderLayout.NORTH);
        return outer;
    }

    public TabDisplayer getViewDisplayer() {
        return viewDisplayer;
    }

    public TabDisplayer getEditorDisplayer() {
        return editorDisplayer;
    }
}
