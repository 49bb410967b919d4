/*
 * Exercises the BizLaf add-on under CezanneLookAndFeel against one shared frame that shows a
 * BizLafExamplePanel; the frame is built on the event dispatch thread before all tests and
 * disposed after them. Each test does its Swing work inside invokeAndWait, so the assertions see
 * the components on the thread that owns them. An assertion error thrown there comes back wrapped
 * by invokeAndWait and fails the test. The tests cover the table service resolved for the table
 * UI, the titled border delegate and its single listener, a panel holding a text pane, and the
 * delayed click of a radio button menu item.
 */
package de.gardarix.bizlaf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static de.gardarix.cezanne.SwingTestSupport.await;

import de.gardarix.bizlaf.menu.BizLafRadioButtonMenuItemUI;
import de.gardarix.bizlaf.menu.MenuState;
import de.gardarix.cezanne.CezanneLookAndFeel;
import de.gardarix.cezanne.example.BizLafExamplePanel;
import de.gardarix.cezanne.swing.CezannePanelUI;
import de.gardarix.cezanne.swing.CezanneTableUI;
import de.gardarix.cezanne.swing.properties.CezannePropertiesTable;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The BizLaf add-on through the look and feel: the table service the service locator finds, the
 * titled border panels, and the radio button menu items whose clicks are dispatched after a delay.
 */
class BizLafTest {

    /**
     * The frame and panel are static, so the BeforeAll and AfterAll methods and every test share
     * one instance.
     */
    static JFrame frame;

    static BizLafExamplePanel panel;

    @BeforeAll
    static void show() throws Exception {
        // The look and feel is set before any component is created, so the panel's components get
        // its UIs.
        UIManager.setLookAndFeel(new CezanneLookAndFeel());
        SwingUtilities.invokeAndWait(() -> {
            panel = new BizLafExamplePanel();
            frame = new JFrame("BizLaf");
            frame.add(panel);
            frame.setSize(800, 500);
            frame.setVisible(true);
        });
    }

    @AfterAll
    static void dispose() throws Exception {
        SwingUtilities.invokeAndWait(() -> frame.dispose());
    }

    @Test
    void tableIsStyledThroughDefaultTableService() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JTable table = panel.getTable();
            CezanneTableUI ui = assertInstanceOf(CezanneTableUI.class, table.getUI());
            // The service is read from the UI's context through the property constant, which
            // checks what the styling resolved for this table.
            assertInstanceOf(DefaultTableService.class, CezannePropertiesTable.TABLE_SERVICE.getValue(ui.getContext()));
            // the check box column: the service installs a property whose name is blank
            table.setRowSelectionInterval(1, 1);
            // Painting into an off-screen image runs the renderers, including those of row 1
            // selected just above; the check passes if nothing throws.
            table.paint(new BufferedImage(table.getWidth(), table.getHeight(), BufferedImage.TYPE_INT_RGB).getGraphics());
            // editCellAt returns true only if cell 0,0 is editable and an editor started;
            // cancelling it leaves no active editor behind for later tests.
            assertTrue(table.editCellAt(0, 0));
            table.getCellEditor().cancelCellEditing();
        });
    }

    @Test
    void titledBorderPanelGetsTheDelegateBorder() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            TitledBorder border = (TitledBorder) panel.getTitledPanel().getBorder();
            assertInstanceOf(TitledBorderDelegate.class, border.getBorder());
            // the panel UI's context keeps the accessor that the titled-border UI set on it
            CezannePanelUI ui = (CezannePanelUI) panel.getTitledPanel().getUI();
            assertInstanceOf(TitledBorderPanelUI.TitledBorderRegionAccessor.class, ui.getContext().getRegionAccessor());
            // a new UI does not add the border listener once more
            panel.getTitledPanel().updateUI();
            assertEquals(1, Arrays.stream(panel.getTitledPanel().getPropertyChangeListeners())
                    .filter(l -> l instanceof TitledBorderPanelUI.BorderTitleListener).count());
            panel.getTitledPanel().paint(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB).getGraphics());
        });
    }

    @Test
    void panelHoldingATextPaneTakesANewUI() throws Exception {
        // the status-bar service undid on every panel what it installs on the status bar alone
        SwingUtilities.invokeAndWait(() -> {
            // A fresh panel outside the frame: updateComponentTreeUI replaces the UIs of the panel
            // and its text pane, and the panel must still end up with CezannePanelUI.
            JPanel holder = new JPanel();
            holder.add(new JTextPane());
            SwingUtilities.updateComponentTreeUI(holder);
            assertInstanceOf(CezannePanelUI.class, holder.getUI());
        });
    }

    @Test
    void radioButtonMenuItemClickIsDispatchedAfterItsDelay() throws Exception {
        JRadioButtonMenuItem[] item = new JRadioButtonMenuItem[1];
        AtomicInteger clicks = new AtomicInteger();
        SwingUtilities.invokeAndWait(() -> {
            // The radio item is taken as the third menu component, so the cast fails if the
            // example panel orders its menu differently.
            item[0] = (JRadioButtonMenuItem) panel.getMenu().getMenuComponent(2);
            assertInstanceOf(BizLafRadioButtonMenuItemUI.class, item[0].getUI());
            item[0].addActionListener(e -> clicks.incrementAndGet());
            // The item is not shown in a popup, so it gets a size that puts the release point 5,5
            // within its bounds.
            item[0].setSize(100, 20);
            item[0].dispatchEvent(new MouseEvent(item[0], MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(),
                    InputEvent.BUTTON1_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON1));
            // Right after the release, still on the event thread, the click is only queued: the
            // dispatcher is busy and neither selection nor action has happened yet.
            assertTrue(MenuState.dispatcher.isBusy());
            assertFalse(item[0].isSelected());
            assertEquals(0, clicks.get());
        });
        // The test sleeps for the click delay first, then await waits until the dispatcher is idle
        // and a click has been counted.
        Thread.sleep(MenuState.CLICK_DELAY);
        await(() -> !MenuState.dispatcher.isBusy() && clicks.get() > 0);
        SwingUtilities.invokeAndWait(() -> {
            assertFalse(MenuState.dispatcher.isBusy());
            assertTrue(item[0].isSelected());
            // Exactly one action event must arrive, so the delayed dispatch must not fire the
            // click twice.
            assertEquals(1, clicks.get());
        });
    }
}
