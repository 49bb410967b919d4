/*
 * Installs the Cezanne look and feel, shows the SwingX example panel in a 900 by 600 frame, and
 * checks that each SwingX component carries its Cezanne delegate. The three invokeAndWait blocks
 * run in order. The first builds and shows the frame. The second checks the delegates, collapses a
 * task pane by a click and opens the date picker's popup. The third reads the popup only after the
 * event queue has run what the second block queued. The frame is shared static state that is
 * disposed once, after all tests.
 */
package de.gardarix.cezanne.swingx;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.gardarix.cezanne.CezanneLookAndFeel;
import de.gardarix.cezanne.example.SwingXExamplePanel;
import de.gardarix.cezanne.swingx.ui.CezanneSwingXDatePickerUI;
import de.gardarix.cezanne.swingx.ui.CezanneSwingXErrorPaneUI;
import de.gardarix.cezanne.swingx.ui.CezanneSwingXTaskPaneContainerUI;
import de.gardarix.cezanne.swingx.ui.CezanneSwingXTaskPaneUI;
import de.gardarix.cezanne.swingx.ui.CezanneTipOfTheDayUI;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.jdesktop.swingx.JXDatePicker;
import org.jdesktop.swingx.JXTaskPane;
import org.jdesktop.swingx.plaf.basic.BasicDatePickerUI;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The SwingX components through the look and feel: each gets its Cezanne UI, a task pane
 * collapses, the date picker opens its popup, and the tip of the day installs.
 */
class SwingXTest {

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
    void componentsAreStyledAndWork() throws Exception {
        // A one-element array lets the lambdas on the event thread hand the panel back to this
        // method.
        SwingXExamplePanel[] panel = new SwingXExamplePanel[1];
        SwingUtilities.invokeAndWait(() -> {
            // the tip of the day UI adds its parts with blank layout constraints
            panel[0] = new SwingXExamplePanel();
            frame = new JFrame("SwingX");
            frame.add(panel[0]);
            frame.setSize(900, 600);
            frame.setVisible(true);
        });
        SwingUtilities.invokeAndWait(() -> {
            assertInstanceOf(CezanneSwingXTaskPaneContainerUI.class, panel[0].getTaskPaneContainer().getUI());
            assertInstanceOf(CezanneSwingXErrorPaneUI.class, panel[0].getErrorPane().getUI());
            assertInstanceOf(CezanneTipOfTheDayUI.class, panel[0].getTipOfTheDay().getUI());
            JXTaskPane pane = (JXTaskPane) panel[0].getTaskPaneContainer().getComponent(0);
            assertInstanceOf(CezanneSwingXTaskPaneUI.class, pane.getUI());
            assertFalse(pane.isCollapsed());
            // Animation is turned off before the click, so the collapse does not go through an
            // animation.
            pane.setAnimated(false);
            // a click on the title collapses the pane
            pane.dispatchEvent(new MouseEvent(pane, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(),
                    InputEvent.BUTTON1_DOWN_MASK, 10, 4, 1, false, MouseEvent.BUTTON1));
            assertTrue(pane.isCollapsed());

            JXDatePicker picker = panel[0].getDatePicker();
            assertInstanceOf(CezanneSwingXDatePickerUI.class, picker.getUI());
            Action toggle = picker.getActionMap().get("TOGGLE_POPUP");
            // Runs the picker's TOGGLE_POPUP action directly, with a null event.
            toggle.actionPerformed(null);

            BufferedImage image = new BufferedImage(900, 600, BufferedImage.TYPE_INT_RGB);
            // Paints the whole panel into an off-screen image so that painting the delegates runs
            // without a screen. The resulting picture is not inspected.
            panel[0].paint(image.getGraphics());
        });
        // This check sits in a later block, so everything the toggle queued on the event thread
        // has run before the popup's visibility is read.
        SwingUtilities.invokeAndWait(() -> {
            JXDatePicker picker = panel[0].getDatePicker();
            assertTrue(((BasicDatePickerUI) picker.getUI()).isPopupVisible());
            assertTrue(picker.getMonthView().isShowing());
        });
    }
}
