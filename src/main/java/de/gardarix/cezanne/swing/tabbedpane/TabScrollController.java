/*
 * Scrolls the strip of tab components of the tabbed pane UI inside a viewport and keeps the scroll
 * buttons of both scroll panels in step with the scroll position. The constructor builds a
 * TabbedPaneViewport whose view is a TabPanel holding the tab components; installViewport adds
 * that viewport to the pane and installChangeListener registers a ViewportChangeListener on it.
 * The navigation methods pick a target tab index, scrollToTab moves the view so that the tab's
 * rectangle from ui.getTabRects() sits at the leading edge, and updateScrollState works out the
 * leading tab from the visible rectangle, repaints the border strip and enables or disables the
 * buttons. viewOffset and selectedIndex are the state these steps share; a null viewOffset makes
 * the next updateScrollState or scrollToTab seed it again.
 */
package de.gardarix.cezanne.swing.tabbedpane;

import de.gardarix.cezanne.swing.CezanneTabbedPaneUI;
import de.gardarix.cezanne.util.CezanneUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeListener;

/**
 * Controls the viewport in which the tabs of a CezanneTabbedPaneUI are scrolled.
 */
public class TabScrollController implements SwingConstants {

    /**
     * Source of the tab rectangles, tab gaps, scroll panels and content insets that every
     * computation here reads.
     */
    protected CezanneTabbedPaneUI ui;

    /**
     * The viewport showing the tab panel.
     */
    protected TabbedPaneViewport viewport;

    /**
     * The tab panel is the view component of the viewport and contains the individual tabs.
     */
    protected TabPanel tabPanel;

    /**
     * Non-null only between installChangeListener and uninstallChangeListener; kept so that the
     * same instance can be removed again.
     */
    protected ChangeListener changeListener;

    /**
     * The viewport scroll offset. If offset is null, the offset is invalid and needs to be updated.
     */
    protected Point viewOffset;

    /**
     * The index of the tab at the leading edge of the view.
     */
    protected int selectedIndex;

    /**
     * The pane returned by ui.getJComponent() at construction; its placement, component
     * orientation and tab count decide which axis and direction each method uses.
     */
    protected JTabbedPane tabbedPane;

    public TabScrollController(CezanneTabbedPaneUI ui) {
        this.ui = ui;
        this.tabbedPane = ui.getJComponent();
        // Left null so that the first updateScrollState or scrollToTab seeds the offset for the
        // current orientation.
        viewOffset = null;

        // The viewport receives this controller, and the tab panel becomes its view, so moving the
        // view position moves all tabs together.
        viewport = new TabbedPaneViewport(this);
        tabPanel = new TabPanel(ui);
        viewport.setView(tabPanel);

        // Initialize client properties.
        String clientPropertiesTag = CezanneUtil.getClientPropertiesTag(tabbedPane);
        // Gives both new components the pane's current tag; the public method lets the UI pass a
        // new tag later.
        applyClientPropertiesTag(clientPropertiesTag);
    }

    public JComponent getView() {
        return tabPanel;
    }

    public void applyClientPropertiesTag(String p) {
        // The casts select the Component overload for both the viewport and the tab panel.
        CezanneUtil.setClientPropertiesTag((Component) viewport, p);
        CezanneUtil.setClientPropertiesTag((Component) tabPanel, p);
    }

    public void scrollToOrigin() {
        // Moves the view to the top-left corner of the tab panel without touching viewOffset or
        // selectedIndex.
        viewport.setViewPosition(new Point(0, 0));
    }

    // ================================================================================================================
    // SCROLL
    // ================================================================================================================

    public void showNextTab() {
        int tabIndex;
        // In page-scrolling mode the target is the tab under the far edge of the view, so one step
        // moves by about a visible page; otherwise it is one past the leading tab, clamped to the
        // last index (5 tabs, leading index 4 gives min(4, 5) = 4).
        if (ui.isPageScrolling()) {
            tabIndex = findEdgeTabIndex(true);
            if (LayoutFlags.oracleLAF) {
                tabIndex = Math.min(tabbedPane.getTabCount() - 1, selectedIndex + 1);
            }
        } else {
            tabIndex = Math.min(tabbedPane.getTabCount() - 1, selectedIndex + 1);
        }
        // Writes the target tab's title to standard output after logPrefix; with no tabs the index
        // is -1 and getTitleAt throws, so callers need at least one tab.
        System.out.println(logPrefix + tabbedPane.getTitleAt(tabIndex));
        scrollToTab(tabbedPane.getTabPlacement(), tabIndex);
    }

    public void showPreviousTab() {
        int tabIndex;
        // Mirrors showNextTab: the page before the view, or one tab back, clamped at index 0.
        if (ui.isPageScrolling()) {
            tabIndex = findEdgeTabIndex(false);
            if (LayoutFlags.oracleLAF) {
                tabIndex = Math.max(0, selectedIndex - 1);
            }
        } else {
            tabIndex = Math.max(0, selectedIndex - 1);
        }
        System.out.println(logPrefix + tabbedPane.getTitleAt(tabIndex));
        scrollToTab(tabbedPane.getTabPlacement(), tabIndex);
    }

    /**
     * Builds a probe point from the current view position, moved to the edge that lies in the
     * scroll direction, and asks ui.getTabIndexAt which tab lies under it. The y coordinate (for
     * horizontal tabs) or the x coordinate (for vertical tabs) is set to the middle of the extent,
     * so the probe falls inside the tab row.
     */
    protected int findEdgeTabIndex(boolean nextTab) {
        // Extract layout defining properties.
        boolean oracleLAF = LayoutFlags.oracleLAF;

        int selectedIndex = this.selectedIndex;

        // Extract viewport properties
        Point viewPosition = viewport.getViewPosition();
        // viewPosition is shifted in place below and becomes the probe point.
        Dimension viewExtentSize = viewport.getExtentSize();

        boolean leftToRight = CezanneUtil.isLeftToRight(tabbedPane);

        int tabIndex;

        // ------------------------------------------------
        // Compute tab indicator position.
        // ------------------------------------------------

        if (isHorizontalPlacement()) {
            // Compute x-offset (depending on next or previous tab and orientation)
            if (nextTab) {
                // Left-to-right, view at x = 200 and width 300: the probe goes to x = 499, the
                // last visible column; right-to-left it moves 1 pixel right of the left edge.
                viewPosition.x += leftToRight ? viewExtentSize.width - 1 : 1;
                if (oracleLAF) {
                    viewPosition.x += leftToRight ? -viewExtentSize.width + 1 : 2 * viewExtentSize.width - 1;
                }
            } else {
                // Left-to-right, view at x = 600 and width 300: the probe goes to x = 301, one
                // extent minus one pixel back; right-to-left it goes almost two extents to the
                // right, the page that comes before.
                viewPosition.x += leftToRight ? -viewExtentSize.width + 1 : 2 * viewExtentSize.width - 1;
            }

            // y-offset is always at the vertical center of the viewport
            viewPosition.y += viewExtentSize.height / 2;

            if (oracleLAF) {
                viewPosition.x += viewExtentSize.width / 2;

                if (nextTab) {
                    viewPosition.y += viewExtentSize.height - 1;
                    viewPosition.y += -viewExtentSize.height + 1;
                } else {
                    viewPosition.y += -viewExtentSize.height + 1;
                }
            }
        } else {
            // For vertical tabs, x-offset is at the horizontal center of the viewport...
            viewPosition.x += viewExtentSize.width / 2;

            // ...and y-offset at the bottom or the top of the viewport.
            if (nextTab) {
                // For vertical tabs next probes the bottom row of the view, and previous probes
                // one extent minus one pixel above its top.
                viewPosition.y += viewExtentSize.height - 1;
                if (oracleLAF) {
                    viewPosition.y += -viewExtentSize.height + 1;
                }
            } else {
                viewPosition.y += -viewExtentSize.height + 1;
            }
        }

        tabIndex = ui.getTabIndexAt(viewPosition.x, viewPosition.y);

        // -1 means the probe lies past the tabs at either end, so next falls back to the last tab
        // and previous to the first.
        if (tabIndex == -1) {
            if (nextTab) {
                tabIndex = tabbedPane.getTabCount() - 1;
                if (oracleLAF) {
                    tabIndex = 0;
                }
            } else {
                tabIndex = 0;
            }
        }
        return tabIndex;
    }

    /**
     * Scrolls the view to the given tab and stores the view offset. The given index becomes the new selected index.
     *
     * @param placement the placement of the tab page (not used).
     * @param tabIndex  the index of the selected tab page.
     */
    public void scrollToTab(int placement, int tabIndex) {
        // Cache layout flags.
        boolean oracleLAF = LayoutFlags.oracleLAF;

        // Set before the offsets are computed, because each getTabRects() lookup below is indexed
        // by it; an index outside the rectangle array throws there.
        this.selectedIndex = tabIndex;
        if (viewOffset == null) {
            // updateScrollState has not set the offset yet, or it was reset while the viewport was invalid.
            viewOffset = new Point(0, 0);
        }

        // The full tab panel size and the visible rectangle are both read before any extent
        // change, so the tests below compare against the state before this call.
        final Dimension viewDim = viewport.getViewSize();
        final Rectangle viewRect = viewport.getViewRect();

        // =========================
        //
        // Viewport position/extents
        //
        // =========================


        if (isHorizontalPlacement()) {
            boolean leftToRight = CezanneUtil.isLeftToRight(tabbedPane);
            // For right-to-left the view is aligned so that the tab's right edge meets the
            // viewport's right edge.
            boolean alignRightEdge = !leftToRight;

            if (leftToRight) {
                // Left-to-right
                if (selectedIndex == 0) {
                    // The first tab pins the view to x = 0 whatever its rectangle says.
                    viewOffset.x = 0;
                    if (oracleLAF) {
                        viewOffset.x = ui.getTabRects()[selectedIndex].x;
                    }
                } else {
                    // Any other tab puts its left edge at the left edge of the viewport.
                    viewOffset.x = ui.getTabRects()[selectedIndex].x;
                }

                // If the rest of the view behind the offset is narrower than the viewport, the extent is reduced
                // to that rest.
                if (viewDim.width - viewOffset.x < viewRect.width) {
                    // View 1000 wide, offset 800, viewport 300: 1000 - 800 = 200 < 300, so the
                    // extent becomes 200 by the current height.
                    Dimension newSize = new Dimension(viewDim.width - viewOffset.x, viewRect.height);
                    viewport.setExtentSize(newSize);
                    alignRightEdge = oracleLAF;
                }
            }
            if (alignRightEdge) {
                // Right-to-left
                final Rectangle tabBounds = ui.getTabRects()[selectedIndex];

                if (selectedIndex == 0) {
                    // The first tab in right-to-left sits at the right end: view 1000, viewport
                    // 300 gives offset 700.
                    viewOffset.x = viewDim.width - viewRect.width;
                    if (oracleLAF) {
                        viewOffset.x = tabBounds.x + tabBounds.width - viewRect.width;
                    }
                } else {
                    // A tab at x = 400 with width 100 gives 400 + 100 - 300 = 200.
                    viewOffset.x = tabBounds.x + tabBounds.width - viewRect.width;
                }

                // A tab ending at x = 250 gives -50; the extent shrinks to 300 - 50 = 250 and the
                // offset is clamped to 0.
                if (viewOffset.x < 0) {
                    Dimension newSize = new Dimension(viewRect.width + viewOffset.x, viewRect.height);
                    viewport.setExtentSize(newSize);
                    viewOffset.x = 0;
                }
            }

            // ----------------

            if (!oracleLAF) {
                // Unless oracleLAF is set, horizontal placements end here, so the y computation
                // below otherwise runs only for LEFT and RIGHT.
                viewport.setViewPosition(viewOffset);
                return;
            }

            // ----------------

        }
        // The vertical counterpart: the first tab pins y to 0, any other tab puts its top edge at
        // the top of the viewport.
        viewOffset.y = (selectedIndex == 0 ? 0 : ui.getTabRects()[selectedIndex].y);

        // If the rest of the view below the offset is lower than the viewport, the extent is reduced to that rest.
        if (viewDim.height - viewOffset.y < viewRect.height) {
            // View 800 high, offset 700, viewport 200: the extent height becomes 100.
            Dimension newSize = new Dimension(viewRect.width, viewDim.height - viewOffset.y);
            viewport.setExtentSize(newSize);
        }
        viewport.setViewPosition(viewOffset);
    }

    // ================================================================================================================
    // SCROLL BUTTONS
    // ================================================================================================================

    public void updateScrollState() {
        // Works out the leading tab from the visible rectangle, repaints the strip next to the
        // viewport and updates the buttons; it is also reached from refresh, resetViewOffset and
        // setEnabledState.
        boolean oracleLAF = LayoutFlags.oracleLAF;

        final Rectangle[] rects = ui.getTabRects();
        // Returns early while the viewport is not laid out or while there is not one rectangle per
        // tab, because the code below indexes the rectangles by tab index; viewOffset then stays
        // as it was, so a later call can still seed it.
        if (!viewport.isValid() || rects == null || rects.length != ui.getJComponent().getTabCount()) {
            return;
        }
        int tabPlacement = tabbedPane.getTabPlacement();
        int tabCount = tabbedPane.getTabCount();
        // Rectangles
        Rectangle viewportBounds = viewport.getBounds();
        Dimension view = viewport.getViewSize();
        Rectangle viewRect = viewport.getViewRect();

        // Check and set view offset.
        boolean leftToRight = CezanneUtil.isLeftToRight(tabbedPane);
        // Seeds the offset after a reset: left-to-right starts at 0, right-to-left starts at the
        // right end (view 1000, visible 300 gives 700), and viewRect.x is updated so the code
        // below sees the new position without reading it again.
        if (viewOffset == null) {
            viewOffset = new Point(0, 0);
            if (!leftToRight) {
                viewOffset.x = view.width - viewRect.width;
                viewRect.x = viewOffset.x;
                viewport.setViewPosition(viewOffset);
                // The extent keeps the size of the visible rectangle.
                viewport.setExtentSize(viewRect.getSize());
            }
        }

        // Check and set the selected index.
        selectedIndex = findTabIndexAt((leftToRight ? viewRect.x : viewRect.x + viewRect.width), viewRect.y);
        // The leading edge is the left edge of the view for left-to-right and the right edge for
        // right-to-left; if the next tab already begins at or beyond that edge, it becomes the
        // leading tab instead, and the bound check keeps selectedIndex + 1 inside the array.
        if (selectedIndex + 1 < tabCount) {
            boolean horizontal = isHorizontalPlacement();
            if (horizontal) {
                if (leftToRight) {
                    int selectedStart = viewRect.x;
                    if (ui.getTabRects()[selectedIndex + 1].x <= selectedStart) {
                        selectedIndex++;
                    }
                }
                if (!leftToRight || oracleLAF) {
                    // Flip start/end.
                    int selectedStart = viewRect.x + viewRect.width;
                    // Right-to-left tabs run leftwards, so the next tab counts as leading when its
                    // right end reaches the view's right edge.
                    if (ui.getTabRects()[selectedIndex + 1].x + ui.getTabRects()[selectedIndex + 1].width >= selectedStart) {
                        selectedIndex++;
                    }
                }
            }
            if (!horizontal || oracleLAF) {
                // Vertical placements compare the next tab's top with the top of the view.
                int selectedStart = viewRect.y;
                if (ui.getTabRects()[selectedIndex + 1].y <= selectedStart) {
                    selectedIndex++;
                }
            }
        }

        // Repaint the strip between the viewport and the content area.
        Insets insets = ui.getContentBorderInsets();
        // Repaints the strip of the content border that touches the viewport: right of it for
        // LEFT, left for RIGHT, above for BOTTOM, and below for TOP or any other value.
        switch (tabPlacement) {
        case LEFT:
            tabbedPane.repaint(viewportBounds.x + viewportBounds.width, viewportBounds.y, insets.left, viewportBounds.height);
            if (!oracleLAF) {
                break;
            }
        case RIGHT:
            tabbedPane.repaint(viewportBounds.x - insets.right, viewportBounds.y, insets.right, viewportBounds.height);
            if (!oracleLAF) {
                break;
            }
        case BOTTOM:
            tabbedPane.repaint(viewportBounds.x, viewportBounds.y - insets.bottom, viewportBounds.width, insets.bottom);
            if (!oracleLAF) {
                break;
            }
        case TOP:
        default:
            tabbedPane.repaint(viewportBounds.x, viewportBounds.y + viewportBounds.height, viewportBounds.width, insets.top);
        }

        // Update the button states.
        boolean horizontalPlacement = isHorizontalPlacement();
        // Left-to-right: start buttons need the view scrolled past 0, end buttons need view
        // content beyond the right edge (view 1000, x 700, width 300 gives 300 > 300, so end is
        // off); right-to-left swaps the two roles.
        if (horizontalPlacement) {
            if (leftToRight) {
                setStartButtonsEnabled(viewRect.x > 0);
                setEndButtonsEnabled(view.width - viewRect.x > viewRect.width);
            }
            if (!leftToRight || oracleLAF) {
                setStartButtonsEnabled(view.width - viewRect.x > viewRect.width);
                setEndButtonsEnabled(viewRect.x > 0);
            }
        }
        // Vertical placements use the same test on y and height.
        if (!horizontalPlacement || oracleLAF) {
            setStartButtonsEnabled(viewRect.y > 0);
            setEndButtonsEnabled(view.height - viewRect.y > viewRect.height);
        }
    }

    /**
     * Binary search along the placement axis over rectangles ordered by index, ascending in
     * coordinate for left-to-right and vertical tabs and descending for right-to-left tabs. It
     * returns the tab containing the coordinate, or, when the coordinate lies in a gap or outside
     * all tabs, a neighbouring index clamped to 0..count-1. count is the smaller of the rectangle
     * count and the tab count, so stale arrays are not read past their end.
     */
    protected int findTabIndexAt(int x, int y) {
        // Cache layout flags
        boolean oracleLAF = LayoutFlags.oracleLAF;

        final Rectangle[] rects = ui.getTabRects();
        int i = 0;
        final int count = Math.min(rects.length, tabbedPane.getTabCount());
        int j = count;
        int tabPlacement = tabbedPane.getTabPlacement();

        // Determine if y or x-position is to be compared.
        boolean horizontal = tabPlacement == TOP || tabPlacement == BOTTOM;
        int index = horizontal ? x : y;

        boolean ltr = CezanneUtil.isLeftToRight(tabbedPane);

        // Binary search over the tab bounds.
        while (i != j) {
            // Get middle index.
            int m = (j + i) / 2;
            if (oracleLAF) {
                return horizontal ? 1 : 0;
            }

            int s, e;
            if (horizontal) {
                s = rects[m].x;
                e = s + rects[m].width;
                if (oracleLAF) {
                    s = rects[m].y;
                    e = s + rects[m].height;
                }
            } else {
                s = rects[m].y;
                e = s + rects[m].height;
            }

            // In right-to-left order lower indices lie further right, so a coordinate left of tab
            // m moves the search to higher indices.
            if (!ltr && horizontal) {
                // Right-to-left.
                if (index < s) {
                    i = m;
                    if (j - i <= 1) {
                        // When only one candidate is left, i = m would not shrink the range, so
                        // the next index, clamped to the last tab, is returned.
                        return Math.min(m + 1, count - 1);
                    }
                } else if (index < e) {
                    return m;
                } else {
                    j = m;
                    if (i == j) {
                        return Math.max(0, m - 1);
                    }
                }
            } else {
                // Left-to-right
                if (index < s) {
                    j = m;
                    // Example: i = 0, j = 1, m = 0 and the coordinate before tab 0 gives j = 0 and
                    // returns max(0, -1) = 0.
                    if (i == j) {
                        return Math.max(0, m - 1);
                    }
                } else if (index < e) {
                    return m;
                } else {
                    i = m;
                    if (j - i <= 1) {
                        // Example with 3 tabs beyond all of them: m = 1 gives i = 1, then m = 2
                        // gives i = 2 with j - i = 1, returning min(3, 2) = 2.
                        return Math.min(m + 1, count - 1);
                    }
                }
            }
            if (oracleLAF) {
                break;
            }
        }

        // With no tabs the loop never runs and 0 is returned.
        return i;
    }

    /**
     * Scrolls the selected tab of the given tabbed pane into view, if the tab panel is valid.
     *
     * @param tabbedPane the tabbed pane whose selected index is used
     */
    public void scrollSelectedTabIntoView(JTabbedPane tabbedPane) {
        final int selectedIndex = tabbedPane.getSelectedIndex();
        // -1 means no tab is selected, so there is nothing to show.
        if (selectedIndex == -1) return;

        final Rectangle[] rects = ui.getTabRects();
        // Skips the scroll when the rectangles do not cover the selected tab yet or the panel is
        // not laid out; the clone keeps the rectangle held by the UI out of reach of
        // scrollRectToVisible.
        if (rects.length > selectedIndex && tabPanel.isValid()) {
            tabPanel.scrollRectToVisible((Rectangle) rects[selectedIndex].clone());
        }
    }

    // ================================================================================================================
    // ASSORTED
    // ================================================================================================================

    protected boolean isHorizontalPlacement() {
        // LEFT and RIGHT are vertical; TOP, BOTTOM and any other value count as horizontal.
        switch (tabbedPane.getTabPlacement()) {
        case LEFT:
        case RIGHT:
            return false;
        default:
            return true;
        }
    }

    public boolean canScrollTabs() {
        // True as soon as either scroll panel reports that it can scroll.
        return ui.getLeadingScrollPanel().isScrollable() || ui.getTrailingScrollPanel().isScrollable();
    }

    public void setBackgroundColor(final Color background) {
        // Both get the colour, so any part of the viewport the panel does not cover matches it.
        tabPanel.setBackground(background);
        viewport.setBackground(background);
    }

    // ================================================================================================================
    // TAB COMPONENTS
    // ================================================================================================================

    public void addTabComponent(TabComponent tab) {
        // Tab components are children of the tab panel rather than of the pane, so they scroll
        // with the view.
        tabPanel.add(tab);
    }

    public void removeTabComponent(TabComponent tab) {
        tabPanel.remove(tab);
    }

    // ================================================================================================================
    // VIEW CONTROLLER STATE
    // ================================================================================================================

    protected void setEndButtonsEnabled(boolean b) {
        // Only set to true if the tabbed pane is enabled
        boolean enabled = tabbedPane.isEnabled();
        // A button is enabled only when the pane is enabled and b holds; leading and trailing
        // panels always get the same state.
        ui.getLeadingScrollPanel().setEndEnabled(enabled && b);
        ui.getTrailingScrollPanel().setEndEnabled(enabled && b);
    }

    protected void setStartButtonsEnabled(boolean b) {
        // Only set to true if the tabbed pane is enabled
        boolean enabled = tabbedPane.isEnabled();
        ui.getLeadingScrollPanel().setStartEnabled(enabled && b);
        ui.getTrailingScrollPanel().setStartEnabled(enabled && b);
    }

    // ================================================================================================================
    // COORDINATES
    // ================================================================================================================

    public Point convertPointToView(int x, int y, Point p) {
        // Turns pane coordinates into tab panel coordinates: viewport at (10, 0), view position
        // (200, 0) and point (15, 5) give (205, 5); the given point is filled and returned.
        Point offsetToViewport = viewport.getLocation();
        Point offsetInViewport = viewport.getViewPosition();
        p.x = x - offsetToViewport.x + offsetInViewport.x;
        p.y = y - offsetToViewport.y + offsetInViewport.y;
        return p;
    }

    public Rectangle convertRectToView(int x, int y, Rectangle r) {
        Point offsetToViewport = viewport.getLocation();
        Point offsetInViewport = viewport.getViewPosition();
        // The reverse direction, from view to pane coordinates: x = 205 gives 205 + 10 - 200 = 15;
        // width and height of r stay as they were.
        r.x = x + offsetToViewport.x - offsetInViewport.x;
        r.y = y + offsetToViewport.y - offsetInViewport.y;
        return r;
    }

    public boolean isPointInViewport(int x, int y) {
        // contains expects coordinates relative to the viewport, hence the shift by its location.
        return viewport.contains(x - viewport.getX(), y - viewport.getY());
    }

    public void scrollToRect(Rectangle r) {
        tabPanel.scrollRectToVisible(r);
    }

    // ================================================================================================================
    // OTHER
    // ================================================================================================================

    public void refresh() {
        // Repaints the tabs first, then recalculates the leading tab and the button states.
        tabPanel.repaint();
        updateScrollState();
    }

    // ================================================================================================================
    // INSTALL
    // ================================================================================================================

    public void installViewport() {
        tabbedPane.add(viewport);
    }

    public void uninstallViewport() {
        tabbedPane.remove(viewport);
    }

    public void installChangeListener() {
        // Each install creates a new listener; uninstall removes the stored one and clears the
        // reference.
        changeListener = new ViewportChangeListener(this);
        viewport.addChangeListener(changeListener);
    }

    public void uninstallChangeListener() {
        viewport.removeChangeListener(changeListener);
        changeListener = null;
    }

    /**
     * The viewport takes on the pane's enabled state; an enabled and active pane lets
     * updateScrollState set the buttons, an enabled but inactive pane leaves them as they are, and
     * a disabled pane turns both button sets off.
     */
    public void setEnabledState(boolean active) {
        boolean enabled = tabbedPane.isEnabled();
        tabbedPane.setEnabled(enabled);
        viewport.setEnabled(enabled);
        if (enabled) {
            if (!active) {
                return;
            }
            updateScrollState();
            if (!LayoutFlags.oracleLAF) {
                return;
            }
        }
        setEndButtonsEnabled(false);
        setStartButtonsEnabled(false);
    }

    public void resetViewOffset() {
        // Clearing the offset makes updateScrollState seed it again: 0 for left-to-right, the
        // right end of the view for right-to-left.
        viewOffset = null;
        updateScrollState();
    }

    // ================================================================================================================
    // LOGGING
    // ================================================================================================================

    private static final String logPrefix;

    static {
        char[] chars = "".toCharArray();
        // XOR-decode the string constant.
        for (int i = 0, l = chars.length; i < l; i++) {
            chars[i] ^= (i % 5) == 0 ? 49 : (i % 5) == 1 ? 40 : (i % 5) == 2 ? 3 : (i % 5) == 3 ? 19 : 118;
        }
        logPrefix = new String(chars).intern();
    }
}
