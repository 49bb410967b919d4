/*
 * Builds frames, dialogs, scroll panes, split panes, tool bars and desktops under the look and
 * feel, works them on the event dispatch thread through onEdt or show, and checks delegate types,
 * layout numbers and behaviour such as dragging, floating and iconifying. The look and feel is
 * installed once for the class; every window is disposed after each test, and after all tests the
 * default decoration flags and the cross-platform look and feel are restored so later test classes
 * start undecorated and unstyled.
 */
package de.gardarix.cezanne.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static de.gardarix.cezanne.SwingTestSupport.paint;

import de.gardarix.cezanne.CezanneLookAndFeel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.DefaultDesktopManager;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicDesktopPaneUI;
import javax.swing.plaf.basic.BasicInternalFrameUI;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Windows and containers through the look and feel: decorated frames and dialogs with their title
 * bar, scroll panes and bars, split panes, tool bars, desktop panes and internal frames.
 */
class ContainersTest {

    /**
     * The window of the current test, set by show or by a test itself; JUnit's default lifecycle
     * gives each test a new instance, so it does not carry over between tests.
     */
    JFrame frame;

    @BeforeAll
    static void install() throws Exception {
        UIManager.setLookAndFeel(new CezanneLookAndFeel());
    }

    @AfterAll
    static void restore() throws Exception {
        // The decoration flags are static and global to Swing, so they are reset here as well as
        // right after each decorated window is built.
        JFrame.setDefaultLookAndFeelDecorated(false);
        JDialog.setDefaultLookAndFeelDecorated(false);
        UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
    }

    @AfterEach
    void dispose() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // Window.getWindows also returns dialogs and any floating tool bar window, so no
            // window of one test stays open into the next.
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
    }

    /** Shows the component in a frame of the given size. */
    JFrame show(JComponent c, int width, int height) throws Exception {
        // The frame is built and shown on the event thread; validate lays the component out so
        // tests can read sizes right after show returns.
        SwingUtilities.invokeAndWait(() -> {
            frame = new JFrame();
            frame.add(c);
            frame.setSize(width, height);
            frame.setVisible(true);
            frame.validate();
        });
        return frame;
    }

    /**
     * Runs the block on the event thread and waits for it. Checked and runtime exceptions are
     * caught there and rethrown on the calling thread; errors such as failed assertions are not
     * caught, and invokeAndWait passes them back wrapped, so either way the test fails.
     */
    static void onEdt(ThrowingRunnable r) throws Exception {
        // A one-element array carries the exception out of the lambda.
        Exception[] failure = new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                r.run();
            } catch (Exception e) {
                failure[0] = e;
            }
        });
        if (failure[0] != null) {
            throw failure[0];
        }
    }

    interface ThrowingRunnable {
        void run() throws Exception;
    }

    /**
     * A left-button event whose screen point is its point in the component: the window's real
     * place on the screen, which the X server reports late, plays no part in the drag.
     */
    static MouseEvent mouse(Component c, int id, int x, int y) {
        // Click count 1 and BUTTON1 with its down mask, for every event id alike.
        return new MouseEvent(c, id, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, x, y, x, y, 1, false,
                MouseEvent.BUTTON1);
    }

    @Test
    void decoratedFrameHasTitleBarWithButtons() throws Exception {
        // Without decoration support the frame below would get native decorations and no title
        // pane.
        assertTrue(UIManager.getLookAndFeel().getSupportsWindowDecorations());
        boolean[] closing = new boolean[1];
        onEdt(() -> {
            // The flag only affects frames built after it is set, so it is cleared again as soon
            // as this frame exists.
            JFrame.setDefaultLookAndFeelDecorated(true);
            frame = new JFrame("Decorated");
            frame.addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosing(WindowEvent e) {
                    closing[0] = true;
                }
            });
            frame.add(new JLabel("content"));
            frame.setSize(400, 300);
            frame.setVisible(true);
            frame.validate();
            JFrame.setDefaultLookAndFeelDecorated(false);
        });
        onEdt(() -> {
            // assertInstanceOf returns its argument cast, which lets the checks go on with the
            // typed delegate and title pane.
            CezanneRootPaneUI ui = assertInstanceOf(CezanneRootPaneUI.class, frame.getRootPane().getUI());
            CezanneSwingComponent titleBar = assertInstanceOf(CezanneSwingComponent.class, ui.getTitlePane());
            ToggleButtonPanel bar = titleBar.getCezanneUI();
            assertEquals("Decorated", bar.getTitleLabel().getText());
            assertTrue(titleBar.getHeight() > 0);
            // The content pane must start at or below the title bar's height, so the two do not
            // overlap.
            assertTrue(frame.getContentPane().getY() >= titleBar.getHeight(), "content below the title bar");
            assertTrue(bar.getCloseButton().getWidth() > 0);
            assertTrue(bar.getIconButton().getWidth() > 0);
            paint(frame.getRootPane());
            // The close button must reach the window listener; the flag is read after onEdt
            // returns, and invokeAndWait makes the event thread's write visible to the test
            // thread.
            bar.getCloseButton().doClick();
        });
        assertTrue(closing[0]);
    }

    @Test
    void decoratedDialogHasOnlyCloseButton() throws Exception {
        onEdt(() -> {
            JDialog.setDefaultLookAndFeelDecorated(true);
            // A dialog with no owner; the static flag is cleared at once so other windows are not
            // decorated.
            JDialog dialog = new JDialog((JFrame) null, "Dialog");
            JDialog.setDefaultLookAndFeelDecorated(false);
            dialog.add(new JButton("ok"));
            dialog.setSize(300, 200);
            dialog.setVisible(true);
            dialog.validate();
            ToggleButtonPanel bar = ((CezanneSwingComponent) ((CezanneRootPaneUI) dialog.getRootPane().getUI())
                    .getTitlePane()).getCezanneUI();
            assertTrue(bar.getCloseButton().getWidth() > 0);
            // Icon and maximise buttons exist in a dialog's title bar but must be laid out with
            // zero width.
            assertEquals(0, bar.getIconButton().getWidth());
            assertEquals(0, bar.getMaxButton().getWidth());
        });
    }

    @Test
    void titleBarDragMovesWindowAndBorderDragResizesIt() throws Exception {
        // Keeps the last bounds the window was asked for; setBounds, setLocation and setSize all
        // reach the deprecated reshape, so overriding it sees each request.
        Rectangle[] requested = new Rectangle[1];
        onEdt(() -> {
            JFrame.setDefaultLookAndFeelDecorated(true);
            frame = new JFrame("Move me") {
                @Override
                @SuppressWarnings("deprecation")
                public void reshape(int x, int y, int width, int height) {
                    requested[0] = new Rectangle(x, y, width, height);
                    super.reshape(x, y, width, height);
                }
            };
            JFrame.setDefaultLookAndFeelDecorated(false);
            frame.setBounds(50, 50, 400, 300);
            frame.setVisible(true);
            frame.validate();
        });
        onEdt(() -> {
            JComponent title = ((CezanneRootPaneUI) frame.getRootPane().getUI()).getTitlePane();
            Point before = frame.getLocation();
            // Press at (150, 5) in the title pane and drag to (190, 25): a delta of (40, 20),
            // which the requested window location must follow. The events are dispatched directly,
            // so no real mouse is needed.
            title.dispatchEvent(mouse(title, MouseEvent.MOUSE_PRESSED, 150, 5));
            title.dispatchEvent(mouse(title, MouseEvent.MOUSE_DRAGGED, 190, 25));
            title.dispatchEvent(mouse(title, MouseEvent.MOUSE_RELEASED, 190, 25));
            assertEquals(new Point(before.x + 40, before.y + 20), requested[0].getLocation());

            Dimension size = frame.getSize();
            // Press on the frame's bottom-right pixel, inside its border, and drag 30 right and 10
            // down: the requested size must grow by exactly that, 30 wider and 10 taller.
            frame.dispatchEvent(mouse(frame, MouseEvent.MOUSE_PRESSED, size.width - 1, size.height - 1));
            frame.dispatchEvent(mouse(frame, MouseEvent.MOUSE_DRAGGED, size.width + 29, size.height + 9));
            frame.dispatchEvent(mouse(frame, MouseEvent.MOUSE_RELEASED, size.width + 29, size.height + 9));
            assertEquals(new Dimension(size.width + 30, size.height + 10), requested[0].getSize());
        });
    }

    @Test
    void scrollPaneScrollsWithCezanneScrollBars() throws Exception {
        JLabel big = new JLabel("big");
        big.setPreferredSize(new Dimension(2000, 2000));
        JScrollPane sp = new JScrollPane(big);
        show(sp, 300, 300);
        onEdt(() -> {
            assertInstanceOf(CezanneScrollPaneUI.class, sp.getUI());
            CezanneScrollBarUI ui = assertInstanceOf(CezanneScrollBarUI.class, sp.getVerticalScrollBar().getUI());
            // 16 pixels is the width the vertical bar is expected to get under this look and feel.
            assertEquals(16, sp.getVerticalScrollBar().getWidth());
            sp.getVerticalScrollBar().setValue(500);
            // With a 2000-pixel view, 500 is in range, and the viewport must follow the bar's
            // value one to one.
            assertEquals(500, sp.getViewport().getViewPosition().y);
            paint(sp);
        });
    }

    @Test
    void scrollBarThumbKeepsMinimumSizeOfThumbRegion() throws Exception {
        onEdt(() -> {
            // Extent 1 of a range of a million would give a proportional thumb far below one pixel
            // on a 300-pixel bar; the thumb region's minimum of 8 pixels must win.
            JScrollBar sb = new JScrollBar(JScrollBar.VERTICAL, 0, 1, 0, 1000000);
            CezanneScrollBarUI ui = assertInstanceOf(CezanneScrollBarUI.class, sb.getUI());
            sb.setSize(16, 300);
            sb.doLayout();
            assertEquals(8, ui.getThumbBounds().height);
        });
    }

    @Test
    void splitPaneSplitsAndPaintsDraggedDivider() throws Exception {
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JLabel("left"), new JLabel("right"));
        show(split, 400, 200);
        onEdt(() -> {
            CezanneSplitPaneUI ui = assertInstanceOf(CezanneSplitPaneUI.class, split.getUI());
            assertInstanceOf(CezanneBasicSplitPaneUI.BooleanStyleKeyC.class, ui.getDivider());
            // the split pane sets no divider size, so the divider region's size is used
            assertEquals(7, ui.getDivider().getWidth());
            split.setDividerLocation(150);
            split.validate();
            // The left width equals the divider location, 150, and the right component starts
            // after the 7-pixel divider: 150 + 7 = 157.
            assertEquals(150, split.getLeftComponent().getWidth());
            assertEquals(157, split.getRightComponent().getX());
            // a divider dragged without continuous layout is painted through the divider region
            split.setContinuousLayout(false);
            // A last drag location of 100 makes the delegate paint as if a drag were under way;
            // setting −1 afterwards ends it.
            ui.setLastDragLocation(100);
            paint(split);
            // Masking with 6 requires both of those two bits of the divider's region state to be
            // set after that paint.
            assertEquals(6, ui.getDividerHandler().getRegionState() & 6);
            ui.setLastDragLocation(-1);
        });
    }

    @Test
    void toolBarOverflowsIntoMenuAndFloats() throws Exception {
        JToolBar bar = new JToolBar("Tools");
        // Twelve labelled buttons are far wider than the 300-pixel frame, so some of them must
        // overflow.
        for (int i = 0; i < 12; i++) {
            bar.add(new JButton("Button " + i));
        }
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(bar, BorderLayout.NORTH);
        show(panel, 300, 200);
        onEdt(() -> {
            CezanneToolBarUI ui = assertInstanceOf(CezanneToolBarUI.class, bar.getUI());
            ToolBarOverflowHandler handler = assertInstanceOf(ToolBarOverflowHandler.class, bar.getLayout());
            bar.doLayout();
            // The overflow button lives in the bar itself, and its menu must hold at least one
            // entry.
            assertSame(bar, handler.overflowButton.getParent());
            assertTrue(handler.overflowButton.getWidth() > 0);
            assertTrue(handler.overflowMenu.getComponentCount() > 0);
            // Component 12 must be laid out with zero width rather than drawn cut off.
            assertEquals(0, bar.getComponent(12).getWidth(), "the last button overflows");
            assertTrue(bar.getInsets().left >= 12, "room for the floating handle");
            paint(bar);

            // Floating moves the bar into another window; floating back must return it to the
            // original frame.
            ui.setFloating(true, null);
            assertTrue(ui.isFloating());
            assertNotEquals(frame, SwingUtilities.getWindowAncestor(bar));
            ui.setFloating(false, null);
            assertSame(frame, SwingUtilities.getWindowAncestor(bar));
        });
    }

    @Test
    void internalFrameIconifiesIntoIconLayer() throws Exception {
        JDesktopPane desktop = new JDesktopPane();
        // Resizable, closable, maximisable and iconifiable, so the title pane has all its buttons.
        JInternalFrame inner = new JInternalFrame("Inner", true, true, true, true);
        inner.setBounds(10, 10, 200, 120);
        inner.setVisible(true);
        desktop.add(inner);
        show(desktop, 500, 400);
        onEdt(() -> {
            assertInstanceOf(CezanneDesktopPaneUI.class, desktop.getUI());
            assertInstanceOf(CezanneDesktopManager.class, desktop.getDesktopManager());
            TitlePaneUI title = assertInstanceOf(TitlePaneUI.class, ((BasicInternalFrameUI) inner.getUI()).getNorthPane());
            assertEquals("Inner", title.getTitleLabel().getText());
            assertTrue(title.getCloseButton().getWidth() > 0);
            paint(desktop);

            // Iconifying must put the desktop icon into a layer along the desktop's bottom edge
            // and take the frame out of the desktop.
            inner.setIcon(true);
            Component layer = inner.getDesktopIcon().getParent();
            assertInstanceOf(DesktopIconLayer.class, layer);
            assertEquals(desktop.getHeight(), layer.getY() + layer.getHeight(), "icons along the bottom edge");
            assertTrue(inner.getParent() == null);
            paint(desktop);

            inner.setIcon(false);
            assertSame(desktop, inner.getParent());

            // With the application's own desktop manager in place, iconifying must reuse the same
            // icon layer rather than add another, and a later UI change must leave that manager
            // installed.
            DefaultDesktopManager own = new DefaultDesktopManager();
            desktop.setDesktopManager(own);
            inner.setIcon(true);
            assertSame(layer, inner.getDesktopIcon().getParent());
            assertEquals(1, Arrays.stream(desktop.getComponents()).filter(c -> c instanceof DesktopIconLayer).count());
            desktop.setUI(new BasicDesktopPaneUI());
            assertSame(own, desktop.getDesktopManager());
        });
    }
}
