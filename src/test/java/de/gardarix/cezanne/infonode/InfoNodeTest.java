/*
 * Checks that the InfoNode extension is among the look and feel's extensions and that the example
 * panel, built and shown on the event thread, ends up with Cezanne delegates: the tabbed panel
 * with its tabbed panel UI and theme properties, the root window with a root window UI that has
 * applied its theme. Tab selection and painting are run to see the delegates work on a live frame.
 */
package de.gardarix.cezanne.infonode;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.gardarix.cezanne.CezanneLookAndFeel;
import de.gardarix.cezanne.example.InfoNodeExamplePanel;

import java.awt.image.BufferedImage;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import net.infonode.docking.RootWindow;
import net.infonode.tabbedpanel.TabbedPanel;
import net.infonode.tabbedpanel.titledtab.TitledTab;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The InfoNode docking windows through the look and feel: the InfoNode extension, listed as a
 * service, gives root windows and tabbed panels their Cezanne UIs and themes.
 */
class InfoNodeTest {

    /**
     * Static so that the class-level teardown can dispose the frame the test opened.
     */
    static JFrame frame;

    @BeforeAll
    static void install() throws Exception {
        UIManager.setLookAndFeel(new CezanneLookAndFeel());
    }

    @AfterAll
    static void dispose() throws Exception {
        SwingUtilities.invokeAndWait(() -> frame.dispose());
    }

    @Test
    void rootWindowAndTabbedPanelAreStyledAndSelectTabs() throws Exception {
        CezanneLookAndFeel laf = (CezanneLookAndFeel) UIManager.getLookAndFeel();
        assertTrue(laf.getExtensions().stream().anyMatch(e -> e instanceof CezanneInfoNodeExtension));
        InfoNodeExamplePanel[] panel = new InfoNodeExamplePanel[1];
        SwingUtilities.invokeAndWait(() -> {
            // a tabbed panel and a root window get their UI before their constructors have built them
            panel[0] = new InfoNodeExamplePanel();
            frame = new JFrame("InfoNode");
            frame.add(panel[0]);
            frame.setSize(700, 500);
            frame.setVisible(true);
        });
        // A second task on the event thread, so events queued while the frame was being shown are
        // handled before the checks.
        SwingUtilities.invokeAndWait(() -> {
            TabbedPanel tabbedPanel = panel[0].getTabbedPanel();
            InfoNodeTabbedPanelUI ui = assertInstanceOf(InfoNodeTabbedPanelUI.class, tabbedPanel.getUI());
            // The third tab; the example panel is expected to hold at least three.
            TitledTab tab = (TitledTab) tabbedPanel.getTabAt(2);
            // the theme's titled tab properties are added to the tabs
            assertTrue(tab.getProperties().getMap().getSuperMap() != null);
            tabbedPanel.setSelectedTab(tab);
            assertSame(tab, tabbedPanel.getSelectedTab());
            assertNotNull(ui.getContext().getComponent());

            RootWindow rootWindow = panel[0].getRootWindow();
            InfoNodeRootWindowUI rootUI = InfoNodePanelUIFactory.getRootWindowUI(rootWindow);
            assertNotNull(rootUI);
            assertSame(rootWindow, rootUI.getJComponent());
            // themeApplied is read directly, the test sharing the UI's package.
            assertTrue(rootUI.themeApplied);

            BufferedImage image = new BufferedImage(700, 500, BufferedImage.TYPE_INT_RGB);
            // Painting into an offscreen image checks that the styled panel paints without
            // throwing.
            panel[0].paint(image.getGraphics());
        });
    }
}
