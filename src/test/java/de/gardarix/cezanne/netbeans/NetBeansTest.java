/*
 * Installs the look and feel once, builds the example panel with a view and an editor tab
 * displayer inside a shown frame, then on the event thread checks their UI delegates, the editor's
 * scroll buttons, tab selection, and that an attention highlight on an unselected view tab leaves
 * its pixels unchanged. The frame is shared with the cleanup that disposes it after all tests.
 */
package de.gardarix.cezanne.netbeans;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.CezanneLookAndFeel;
import de.gardarix.cezanne.example.NetBeansExamplePanel;
import de.gardarix.cezanne.netbeans.ui.ArrowButtonUI;
import de.gardarix.cezanne.netbeans.ui.CezanneEditorControlBox;
import de.gardarix.cezanne.netbeans.ui.CezanneNetBeansEditorTabDisplayerUI;
import de.gardarix.cezanne.netbeans.ui.CezanneNetBeansViewTabDisplayerUI;
import de.gardarix.cezanne.util.CezanneUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.JComponent;
import javax.swing.UIManager;

import org.netbeans.swing.tabcontrol.TabDisplayer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The NetBeans tab displayers through the look and feel: view and editor displayers get the
 * Cezanne UIs their UI class IDs name, paint and select tabs.
 */
class NetBeansTest {

    /**
     * Static because the after-all cleanup is static; written by the test on the event thread.
     */
    static JFrame frame;

    @BeforeAll
    static void install() throws Exception {
        // The look and feel must be current before the displayers are built, so they take their
        // UIs from it.
        UIManager.setLookAndFeel(new CezanneLookAndFeel());
    }

    @AfterAll
    static void dispose() throws Exception {
        SwingUtilities.invokeAndWait(() -> frame.dispose());
    }

    @Test
    void viewAndEditorDisplayersAreStyledAndSelectTabs() throws Exception {
        // A one-element array lets the event-thread lambda hand the panel back to the test.
        NetBeansExamplePanel[] panel = new NetBeansExamplePanel[1];
        SwingUtilities.invokeAndWait(() -> {
            // the view UI asks for the font of the displayer, which asks the UI: that must not loop
            panel[0] = new NetBeansExamplePanel();
            frame = new JFrame("NetBeans");
            frame.add(panel[0]);
            frame.setSize(600, 300);
            frame.setVisible(true);
        });
        // A second event-thread task, queued only after the first has returned, so the frame is
        // already shown when these checks run.
        SwingUtilities.invokeAndWait(() -> {
            TabDisplayer view = panel[0].getViewDisplayer();
            TabDisplayer editor = panel[0].getEditorDisplayer();
            assertInstanceOf(CezanneNetBeansViewTabDisplayerUI.class, view.getUI());
            assertInstanceOf(CezanneNetBeansEditorTabDisplayerUI.class, editor.getUI());
            assertNotNull(view.getFont());
            Container box = (Container) CezanneUtil.findChildOfType(editor, CezanneEditorControlBox.class);
            assertNotNull(box);
            // the scroll buttons, told apart by the button type the displayer reports, point outward
            List<CezanneDirection> directions = new ArrayList<>();
            for (Component button : box.getComponents()) {
                // Every component of the box is expected to be a JComponent with an ArrowButtonUI;
                // any other child fails the cast.
                directions.add(((ArrowButtonUI) ((JComponent) button).getUI()).getRegionDirection());
            }
            assertTrue(directions.contains(CezanneDirection.WEST) && directions.contains(CezanneDirection.EAST), directions.toString());

            // Selecting index 3 in the view and 2 in the editor needs at least four view tabs and
            // three editor tabs in the example panel.
            view.getSelectionModel().setSelectedIndex(3);
            editor.getSelectionModel().setSelectedIndex(2);
            assertEquals(3, view.getSelectionModel().getSelectedIndex());
            assertEquals(2, editor.getSelectionModel().getSelectedIndex());

            BufferedImage image = new BufferedImage(600, 300, BufferedImage.TYPE_INT_RGB);
            // Painting the whole panel into an image runs both delegates' painting code; only that
            // it throws nothing is checked here.
            panel[0].paint(image.getGraphics());

            // an unselected tab asking for attention keeps its whole label: the control buttons stay on the selected tab
            Rectangle tab = view.getUI().getTabRect(1, new Rectangle());
            BufferedImage plain = new BufferedImage(view.getWidth(), view.getHeight(), BufferedImage.TYPE_INT_ARGB);
            view.paint(plain.getGraphics());
            view.setAttentionHighlight(1, true);
            BufferedImage attention = new BufferedImage(view.getWidth(), view.getHeight(), BufferedImage.TYPE_INT_ARGB);
            view.paint(attention.getGraphics());
            view.setAttentionHighlight(1, false);
            // Reading the tab's rectangle with scan size tab.width compares every pixel of that
            // tab; a label shortened to make room for buttons would change some of them.
            assertArrayEquals(plain.getRGB(tab.x, tab.y, tab.width, tab.height, null, 0, tab.width),
                    attention.getRGB(tab.x, tab.y, tab.width, tab.height, null, 0, tab.width));
        });
    }
}
