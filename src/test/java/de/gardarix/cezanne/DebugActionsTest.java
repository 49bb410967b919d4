/*
 * Drives the debug actions from a shown frame: the Cezanne look and feel is installed once, a
 * frame with one button is shown, and before each test the button is focused so that the Robot's
 * keys reach the frame. Each test presses one CTRL+ALT+SHIFT hotkey and polls with await until the
 * action's effect appears. The panel counts its revalidate calls in restyled, which the restyle
 * tests compare before and after. Tests that change shared state (log level, title, System.out)
 * put it back before they end.
 */
package de.gardarix.cezanne;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static de.gardarix.cezanne.SwingTestSupport.await;

import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.cezanne.util.log.Logger;

import java.awt.KeyboardFocusManager;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The debug actions, run from their hotkeys on a shown frame, and the remote methods called
 * through the defaults.
 */
class DebugActionsTest {

    static CezanneLookAndFeel laf;
    static JFrame frame;
    static JButton button;
    /**
     * Counts the panel's revalidate calls; it is incremented on the event thread and also read on
     * the test thread, hence atomic.
     */
    static final AtomicInteger restyled = new AtomicInteger();
    static JPanel panel;

    @BeforeAll
    static void show() throws Exception {
        laf = new CezanneLookAndFeel();
        UIManager.setLookAndFeel(laf);
        SwingUtilities.invokeAndWait(() -> {
            panel = new JPanel() {
                @Override
                public void revalidate() {
                    restyled.incrementAndGet();
                    super.revalidate();
                }
            };
            button = new JButton("Focus");
            panel.add(button);
            frame = new JFrame("Debug");
            frame.setContentPane(panel);
            frame.setSize(300, 200);
            frame.setVisible(true);
        });
    }

    @AfterAll
    static void dispose() throws Exception {
        SwingUtilities.invokeAndWait(() -> frame.dispose());
        // Switching away from the look and feel must take its hotkeys off again, which is checked
        // after the frame is gone.
        UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
        assertNull(HotkeyManager.getInstalled(laf));
    }

    @BeforeEach
    void focus() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            frame.toFront();
            button.requestFocusInWindow();
        });
        // The Robot's keys go to whichever component owns the focus, so each test waits until that
        // is the button.
        await(() -> KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner() == button);
    }

    /** Types CTRL+ALT+SHIFT and the key, the hotkeys of the debug actions. */
    static void press(int keyCode) throws Exception {
        Robot robot = new Robot();
        // The modifiers go down first and come up last, so the key is pressed and released with
        // all three held; waitForIdle then lets the event queue drain.
        robot.keyPress(KeyEvent.VK_CONTROL);
        robot.keyPress(KeyEvent.VK_ALT);
        robot.keyPress(KeyEvent.VK_SHIFT);
        robot.keyPress(keyCode);
        robot.keyRelease(keyCode);
        robot.keyRelease(KeyEvent.VK_SHIFT);
        robot.keyRelease(KeyEvent.VK_ALT);
        robot.keyRelease(KeyEvent.VK_CONTROL);
        robot.waitForIdle();
    }

    @Test
    void metricsResetsTheImageCacheAndShowsItsUsage() throws Exception {
        laf.getResourceManager().put("image", new BufferedImage(100, 100, BufferedImage.TYPE_INT_ARGB));
        assertTrue(laf.getResourceManager().getUsage() > 0);
        press(KeyEvent.VK_M);
        await(() -> laf.getResourceManager().getUsage() == 0);
        // the usage label is painted over the window, which is repainted later
        await(() -> WindowRepaint.RepaintTimer.pendingTimers.containsKey(frame));
    }

    @Test
    void heatmapIsPaintedOverTheRootPaneAndRemovedAgain() throws Exception {
        press(KeyEvent.VK_H);
        // The first press installs the overlay as the glass pane and the second takes it out
        // again; in between the overlay must already hold samples.
        await(() -> frame.getRootPane().getGlassPane() instanceof HeatmapAction.HeatmapOverlay);
        HeatmapAction.HeatmapOverlay overlay = (HeatmapAction.HeatmapOverlay) frame.getRootPane().getGlassPane();
        assertFalse(overlay.samples.isEmpty());
        press(KeyEvent.VK_H);
        await(() -> !(frame.getRootPane().getGlassPane() instanceof HeatmapAction.HeatmapOverlay));
    }

    @Test
    void logLevelIsCycled() throws Exception {
        Logger logger = Logger.getLogger("");
        Logger.Level level = logger.getLogLevel();
        // The level after the current one in declaration order, wrapping to the first after the
        // last: were there four levels, ordinal 3 would give (3 + 1) % 4 = 0.
        Logger.Level next = Logger.Level.values()[(level.ordinal() + 1) % Logger.Level.values().length];
        try {
            press(KeyEvent.VK_L);
            await(() -> logger.getLogLevel() == next);
        } finally {
            // Restored in any case, so later tests log at the level they started with.
            logger.setLogLevel(level);
        }
    }

    @Test
    void stateIsCopiedToTheClipboard() throws Exception {
        press(KeyEvent.VK_C);
        // Described again after the press and compared whole with the clipboard text; the retries
        // cover getData throwing or returning other text while the action has not yet filled the
        // clipboard.
        String state = CezanneUtil.describeComponentStates();
        assertTrue(state.startsWith(JButton.class.getName()));
        await(() -> {
            try {
                return state.equals(Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    void repaintIsBenchmarkedIntoTheTitle() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Captured with autoflush on, so the benchmark's line is in the buffer as soon as it is
        // printed; the title changing marks the action as done.
        System.setOut(new PrintStream(printed, true));
        try {
            press(KeyEvent.VK_B);
            await(() -> !frame.getTitle().equals("Debug"));
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString().contains(frame.getTitle()));
        // Reset because another test expects the frame to still be titled Debug.
        SwingUtilities.invokeAndWait(() -> frame.setTitle("Debug"));
    }

    @Test
    void repaintIsTimedWithoutTheTitle() throws Exception {
        PrintStream out = System.out;
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        System.setErr(new PrintStream(new ByteArrayOutputStream(), true));
        try {
            press(KeyEvent.VK_T);
            await(() -> printed.size() > 0);
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
        assertEquals("Debug", frame.getTitle());
    }

    @Test
    void feelIsRefreshed() throws Exception {
        int before = restyled.get();
        press(KeyEvent.VK_R);
        await(() -> restyled.get() > before);
    }

    @Test
    void remoteCallThroughTheDefaultsRestylesAComponent() throws Exception {
        // The key under which remote calls are passed is read from the private static field, so
        // the test keeps working if its value changes.
        Field field = CezanneRemoteMethods.class.getDeclaredField("propertyKey");
        field.setAccessible(true);
        String key = (String) field.get(null);
        int before = restyled.get();
        SwingUtilities.invokeAndWait(() -> {
            // A method name, its arguments and a null third element are put under the key and are
            // expected to run the call at once; the second put with null removes the key again, as
            // UIDefaults does for null values.
            UIManager.getLookAndFeelDefaults().put(key, new Object[] { "updateStyle", new Object[] { panel }, null });
            UIManager.getLookAndFeelDefaults().put(key, null);
        });
        // Exactly one revalidate is seen once invokeAndWait returns, so the call ran synchronously
        // inside the put.
        assertEquals(before + 1, restyled.get());
        // The remote call must neither replace the look and feel nor take its hotkeys off.
        assertSame(laf, UIManager.getLookAndFeel());
        assertNotNull(HotkeyManager.getInstalled(laf));
    }
}
