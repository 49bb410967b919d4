/*
 * Builds a window that installs the Cezanne look and feel and shows one tab per add-on panel. main
 * sets the look and feel first and then builds the frame around createTabs on the event dispatch
 * thread, so every panel is created after the look and feel is in place. createTabs adds the
 * panels through addTab in a fixed order, which is the order of the tabs.
 */
package de.gardarix.cezanne.example;

import de.gardarix.cezanne.CezanneLookAndFeel;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Does a host program's part for the add-on components that no served program shows: installs
 * the look and feel and shows the components of each add-on on a tab of its own.
 */
public class AddOnExample {

    /**
     * Creates the tabs, one panel per add-on.
     */
    public static JTabbedPane createTabs() {
        JTabbedPane tabs = new JTabbedPane();
        addTab(tabs, "JIDE", new JideExamplePanel());
        // [example:jide]
        addTab(tabs, "InfoNode", new InfoNodeExamplePanel());
        addTab(tabs, "NetBeans", new NetBeansExamplePanel());
        addTab(tabs, "SwingX", new SwingXExamplePanel());
        addTab(tabs, "JCalendar", new JCalendarExamplePanel());
        addTab(tabs, "BizLaf", new BizLafExamplePanel());
        // [example:addons]
        return tabs;
    }

    static void addTab(JTabbedPane tabs, String title, JComponent panel) {
        tabs.addTab(title, panel);
    }

    public static void main(String[] args) throws Exception {
        // This has to come before any component exists, because a Swing component takes its UI
        // from the current look and feel when it is constructed.
        UIManager.setLookAndFeel(new CezanneLookAndFeel());
        // invokeAndWait blocks main until the frame is shown; an exception inside the lambda
        // reaches main wrapped, through the declared throws Exception.
        SwingUtilities.invokeAndWait(() -> {
            JFrame frame = new JFrame("Cezanne add-on components");
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.add(createTabs());
            frame.setSize(new Dimension(1000, 750));
            frame.setVisible(true);
        });
    }
}
