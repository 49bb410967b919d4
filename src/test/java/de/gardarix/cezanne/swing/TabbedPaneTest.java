/*
 * Drives tabbed panes built under the installed look and feel through layout, painting and mouse
 * input on the event dispatch thread. Each test builds its pane with show, which replaces the
 * shared frame field. It then checks geometry with assertTabsOnSide, painting with paintsIn, and
 * input with press or by clicking scroll buttons found through child. The loop tests call dispose
 * themselves before the next show, since after each test only the frame still held in the field is
 * disposed. Steps that must see the results of earlier changes run in a later invokeAndWait task,
 * after the work those changes queued.
 */
package de.gardarix.cezanne.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.gardarix.cezanne.CezanneLookAndFeel;
import de.gardarix.cezanne.swing.tabbedpane.LayoutFlags;

import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Tabbed panes through the look and feel: both tab layout policies, the four tab placements,
 * selecting a tab with the mouse and scrolling the tabs.
 */
class TabbedPaneTest {

    /**
     * Tab placements in the order the loop tests visit them; the default branch of
     * assertTabsOnSide relies on RIGHT being the only value besides the other three.
     */
    static final int[] PLACEMENTS = { JTabbedPane.TOP, JTabbedPane.LEFT, JTabbedPane.BOTTOM, JTabbedPane.RIGHT };

    /**
     * Set by show and replaced on each call, so a frame built earlier in a loop must be disposed
     * before the next show or it stays open.
     */
    JFrame frame;

    @BeforeAll
    static void install() throws Exception {
        // Set once before any test, so every JTabbedPane built in show gets its UI delegate from
        // this look and feel.
        UIManager.setLookAndFeel(new CezanneLookAndFeel());
    }

    @AfterAll
    static void restore() throws Exception {
        // Puts back the cross-platform look and feel so test classes run afterwards do not inherit
        // this one.
        UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
    }

    @AfterEach
    void dispose() throws Exception {
        // Runs on the event dispatch thread and dereferences frame without a null check, so it
        // needs show to have been called.
        SwingUtilities.invokeAndWait(() -> frame.dispose());
    }

    /** Shows a tabbed pane with the given number of tabs in a frame of the given size. */
    JTabbedPane show(int placement, int policy, int tabs, int width, int height) throws Exception {
        // A one-element array carries the pane out of the lambda, whose captured locals must be
        // effectively final.
        JTabbedPane[] pane = new JTabbedPane[1];
        SwingUtilities.invokeAndWait(() -> {
            JTabbedPane tp = new JTabbedPane(placement, policy);
            for (int i = 0; i < tabs; i++) {
                // The wrap test counts on 12 tabs with titles like "Tab number 11" needing more
                // than one run in a 300-pixel frame.
                tp.addTab("Tab number " + i, new JLabel("content " + i));
            }
            frame = new JFrame();
            frame.add(tp);
            frame.setSize(width, height);
            frame.setVisible(true);
            // Validating before returning lays the pane out, so callers can read tab bounds and
            // run counts at once.
            frame.validate();
            pane[0] = tp;
        });
        return pane[0];
    }

    /** Paints the pane and returns whether something darker than the background was drawn in the rectangle. */
    static boolean paintsIn(JTabbedPane tp, Rectangle r) {
        // The image matches the pane's size, so the pane must already be laid out with a nonzero
        // size or BufferedImage rejects the dimensions.
        BufferedImage img = new BufferedImage(tp.getWidth(), tp.getHeight(), BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = img.getGraphics();
        g.setColor(java.awt.Color.WHITE);
        // A white ground means any dark pixel was painted by the pane itself.
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        tp.paint(g);
        g.dispose();
        // Clipping to the image keeps getRGB inside its bounds when the rectangle reaches past the
        // pane.
        Rectangle area = r.intersection(new Rectangle(img.getWidth(), img.getHeight()));
        for (int x = area.x; x < area.x + area.width; x++) {
            for (int y = area.y; y < area.y + area.height; y++) {
                // Only the lowest byte, blue, is tested: white gives 0xff and fails, while a gray
                // of 0x404040 gives 0x40 and counts as painted.
                if ((img.getRGB(x, y) & 0xff) < 0x80) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Sends only a press, with no release or click, so the tab must be selected on the press
     * alone.
     */
    static void press(JTabbedPane tp, int x, int y) {
        tp.dispatchEvent(new MouseEvent(tp, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
    }

    /**
     * Returns the n-th child, counted from zero, that is an instance of type, or null if there are
     * fewer; n is decremented only on matches, so child(tp, LayoutFlags.class, 1) skips the first
     * LayoutFlags child.
     */
    static <T> T child(Container c, Class<T> type, int n) {
        for (Component k : c.getComponents()) {
            if (type.isInstance(k) && n-- == 0) {
                return type.cast(k);
            }
        }
        return null;
    }

    /** The tab bounds lie on the side of the content that the placement names. */
    static void assertTabsOnSide(JTabbedPane tp, int placement) {
        // The content is the selected tab's component, and every tab must lie beyond its edge with
        // 2 pixels of overlap allowed: on TOP, a tab at y 0 with height 22 passes against content
        // at y 21, since 22 <= 23.
        Rectangle content = tp.getComponentAt(tp.getSelectedIndex()).getBounds();
        for (int i = 0; i < tp.getTabCount(); i++) {
            Rectangle tab = tp.getBoundsAt(i);
            switch (placement) {
            case JTabbedPane.TOP:
                assertTrue(tab.y + tab.height <= content.y + 2, "tab " + i + " above the content");
                break;
            case JTabbedPane.BOTTOM:
                assertTrue(tab.y >= content.y + content.height - 2, "tab " + i + " below the content");
                break;
            case JTabbedPane.LEFT:
                assertTrue(tab.x + tab.width <= content.x + 2, "tab " + i + " left of the content");
                break;
            // RIGHT is the only placement that reaches here.
            default:
                assertTrue(tab.x >= content.x + content.width - 2, "tab " + i + " right of the content");
                break;
            }
        }
    }

    @Test
    void wrapLayoutPutsTabsInRunsOnAllFourSides() throws Exception {
        for (int placement : PLACEMENTS) {
            JTabbedPane tp = show(placement, JTabbedPane.WRAP_TAB_LAYOUT, 12, 300, 200);
            SwingUtilities.invokeAndWait(() -> {
                assertInstanceOf(CezanneTabbedPaneUI.class, tp.getUI());
                assertTrue(tp.getTabRunCount() > 1, "the tabs wrap into runs");
                assertTabsOnSide(tp, placement);
                assertTrue(paintsIn(tp, tp.getBoundsAt(0)), "the tab is painted");
            });
            // Closes this placement's frame before the next show replaces the field.
            dispose();
        }
    }

    @Test
    void scrollLayoutKeepsOneRunOnAllFourSides() throws Exception {
        for (int placement : PLACEMENTS) {
            // 30 tabs overflow the same frame, yet the scroll policy must keep them in a single
            // run.
            JTabbedPane tp = show(placement, JTabbedPane.SCROLL_TAB_LAYOUT, 30, 300, 200);
            SwingUtilities.invokeAndWait(() -> {
                assertInstanceOf(CezanneTabbedPaneUI.class, tp.getUI());
                assertEquals(1, tp.getTabRunCount());
                assertTabsOnSide(tp, placement);
                assertTrue(paintsIn(tp, tp.getBoundsAt(0)), "the tab is painted");
            });
            dispose();
        }
    }

    @Test
    void clickSelectsTab() throws Exception {
        // Both policies with all four placements make eight panes, each giving its 4 tabs a 500 by
        // 300 frame.
        for (int policy : new int[] { JTabbedPane.WRAP_TAB_LAYOUT, JTabbedPane.SCROLL_TAB_LAYOUT }) {
            for (int placement : PLACEMENTS) {
                JTabbedPane tp = show(placement, policy, 4, 500, 300);
                SwingUtilities.invokeAndWait(() -> {
                    Rectangle r = tp.getBoundsAt(2);
                    press(tp, r.x + r.width / 2, r.y + r.height / 2);
                    assertEquals(2, tp.getSelectedIndex());
                    assertTrue(tp.getComponentAt(2).isVisible());
                    // The pane's centre lies in the content, not on a tab, so tabForCoordinate
                    // must report -1.
                    assertEquals(-1, tp.getUI().tabForCoordinate(tp, tp.getWidth() / 2, tp.getHeight() / 2));
                });
                dispose();
            }
        }
    }

    @Test
    void scrollButtonsAndSelectionScrollTheTabs() throws Exception {
        JTabbedPane tp = show(JTabbedPane.TOP, JTabbedPane.SCROLL_TAB_LAYOUT, 30, 300, 200);
        SwingUtilities.invokeAndWait(() -> {
            // The first JViewport child holds the scrolled tabs; the second LayoutFlags child
            // holds the back and forward buttons, in that order.
            JViewport viewport = child(tp, JViewport.class, 0);
            LayoutFlags trailing = child(tp, LayoutFlags.class, 1);
            AbstractButton back = child(trailing, AbstractButton.class, 0);
            AbstractButton forward = child(trailing, AbstractButton.class, 1);
            // Before any scroll the view starts at the first tab, so only forward is enabled.
            assertTrue(forward.isShowing() && forward.isEnabled() && !back.isEnabled());
            forward.doClick();
            forward.doClick();
        });
        SwingUtilities.invokeAndWait(() -> {
            JViewport viewport = child(tp, JViewport.class, 0);
            assertTrue(viewport.getViewPosition().x > 0, "scrolled forward");
            assertTrue(child(child(tp, LayoutFlags.class, 1), AbstractButton.class, 0).isEnabled(), "back enabled");
            // Selecting the last tab must scroll it into view; this is checked in the next task.
            tp.setSelectedIndex(29);
        });
        SwingUtilities.invokeAndWait(() -> {
            JViewport viewport = child(tp, JViewport.class, 0);
            Rectangle last = tp.getBoundsAt(29);
            assertTrue(viewport.getBounds().contains(last.x + last.width / 2, last.y + last.height / 2),
                    "the selected tab is scrolled into view");
            // A point 2 pixels inside the tab maps back to index 29, so hit-testing follows the
            // scrolled view.
            assertEquals(29, tp.indexAtLocation(last.x + 2, last.y + 2));
        });
        SwingUtilities.invokeAndWait(() -> {
            // a scroll asked for after a new tab and a new orientation, before the tabs are laid out again
            tp.addTab("Tab number 30", new JLabel("content 30"));
            // No assertion follows: the test holds if showNextTab throws nothing while the tab
            // rectangles are stale.
            tp.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
            ((CezanneTabbedPaneUI) tp.getUI()).getScrollController().showNextTab();
        });
    }

    @Test
    void forwardButtonScrollsToTheTabAfterTheOneThatTheViewStartsBehind() throws Exception {
        JTabbedPane tp = show(JTabbedPane.TOP, JTabbedPane.SCROLL_TAB_LAYOUT, 30, 300, 200);
        SwingUtilities.invokeAndWait(() -> {
            ((CezanneTabbedPaneUI) tp.getUI()).setTabSpacing(10);
            // Revalidating the pane and validating the frame recomputes the tab rectangles with
            // the new spacing before the next task reads them.
            tp.revalidate();
            frame.validate();
        });
        SwingUtilities.invokeAndWait(() -> {
            JViewport viewport = child(tp, JViewport.class, 0);
            Rectangle[] rects = ((CezanneTabbedPaneUI) tp.getUI()).getTabRects();
            // The view is placed 5 pixels past the right edge of tab 2; the forward click must
            // then land exactly on the left edge of tab 4, not of tab 3.
            viewport.setViewPosition(new Point(rects[2].x + rects[2].width + 5, 0));
            child(child(tp, LayoutFlags.class, 1), AbstractButton.class, 1).doClick();
            assertEquals(rects[4].x, viewport.getViewPosition().x);
        });
    }

    /** The scroll layout's minimum height of a tab area on the left was the widest tab, not the highest. */
    @Test
    void sideTabAreaMinimumHeightFollowsTabHeight() throws Exception {
        JTabbedPane tp = show(JTabbedPane.LEFT, JTabbedPane.SCROLL_TAB_LAYOUT, 3, 400, 300);
        SwingUtilities.invokeAndWait(() -> {
            for (int i = 0; i < 3; i++) {
                tp.setTitleAt(i, "A rather long title of tab " + i);
                // Long titles widen the tabs, and empty labels replace the content.
                tp.setComponentAt(i, new JLabel());
            }
            CezanneTabbedPaneUI ui = (CezanneTabbedPaneUI) tp.getUI();
            frame.validate();
            // After validation the minimum height must stay below the widest tab, so it follows
            // tab height rather than tab width.
            assertTrue(tp.getMinimumSize().height < ui.getMaxTabWidth(),
                    tp.getMinimumSize().height + " < " + ui.getMaxTabWidth());
        });
    }
}
