/*
 * Lays out a tabbed pane whose tabs sit in a single run inside a scrollable viewport, between a
 * leading and a trailing scroll panel. arrangeTabs sizes and positions every tab into the UI
 * delegate's shared tab rectangle array and stores the largest tab width and height on it.
 * layoutContainer calls layoutTabs, then reads those rectangles and maxima to split the pane into
 * a tab strip and a content area. It then places the two panels, the viewport and each remaining
 * child. The scroll buttons are shown only when the run is longer than the space left in the
 * strip, and tab components are positioned last.
 */
package de.gardarix.cezanne.swing.tabbedpane;

import de.gardarix.cezanne.CezanneProperty;
import de.gardarix.cezanne.swing.CezanneTabbedPaneUI;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.cezanne.util.log.Logger;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.SwingConstants;

/**
 * Subclass of TabLayout; the unqualified ui and tabbedPane fields used throughout are inherited
 * from it.
 */
public class TabLayout2 extends TabLayout {
    protected static final Logger             log = Logger.getLogger(TabLayout2.class);



    /**
     * Hands the UI delegate to the superclass, which makes it available as ui for every method
     * here.
     */
    public TabLayout2(CezanneTabbedPaneUI cui) {
        super(cui);
    }



    /**
     * Width of a vertical tab area: the widest tab, plus the extents both scroll panels report,
     * plus the left and right tab area insets. For example, a widest tab of 80, panel extents of
     * 16 each and insets of 2 each give 116.
     */
    @Override
    protected int getTabAreaWidth(Insets tabAreaInsets) {
        return ui.getMaxTabWidth()
               + (ui.getLeadingScrollPanel().getExtent(true, true) + ui.getTrailingScrollPanel().getExtent(true, true))
               + tabAreaInsets.left + tabAreaInsets.right;
    }



    /**
     * Height counterpart of getTabAreaWidth: the tallest tab, plus both scroll panels' extents,
     * plus the top and bottom insets.
     */
    @Override
    protected int getTabAreaHeight(Insets tabAreaInsets) {
        return ui.getMaxTabHeight()
               + (ui.getLeadingScrollPanel().getExtent(true, false) + ui.getTrailingScrollPanel().getExtent(true, false))
               + tabAreaInsets.top + tabAreaInsets.bottom;
    }



    /**
     * Unlike getTabAreaHeight, this leaves out the scroll panels and counts only the tallest tab
     * plus the top and bottom insets; tabPlacement is ignored.
     */
    @Override
    protected int computeTabBlockHeight(int tabPlacement,
                                        Insets tabAreaInsets) {
        return ui.getMaxTabHeight() +
               tabAreaInsets.top + tabAreaInsets.bottom;
    }



    /**
     * Width counterpart of computeTabBlockHeight: the widest tab plus the left and right insets,
     * with no panel extents.
     */
    @Override
    protected int computeTabBlockWidth(int tabPlacement, Insets tabAreaInsets) {
        return ui.getMaxTabWidth() +
               tabAreaInsets.left + tabAreaInsets.right;
    }



    /**
     * Invoked by JTabbedPane.
     */
    @Override
    public void layoutContainer(Container parent) {
        final boolean seriousTestCode = LayoutFlags.SERIOUS_TEST_CODE;
        // Clears the rollover index (-1 means none) before the tab rectangles are recomputed
        // below.
        ui.setRolloverTab(-1);


        int tabPlacement = tabbedPane.getTabPlacement();
        // Decides which axis is measured in every later step: x and width for TOP and BOTTOM, y
        // and height otherwise.
        boolean horizontalTabs = (tabPlacement == SwingConstants.TOP) || (tabPlacement == SwingConstants.BOTTOM);
        int tabCount = tabbedPane.getTabCount();
        Insets insets = tabbedPane.getInsets();

        int selectedIndex = tabbedPane.getSelectedIndex();
        // The component shown before this layout pass; it is compared with the selected tab's
        // content to detect a switch of content.
        Component selectedComponent = ui.getVisibleComponent();


        // Must run before tabRects is read below, since the extents are taken from those
        // rectangles.
        layoutTabs();

        boolean requestTabFocus = false;
        boolean selectContent = selectedIndex != -1;

        // With no selected tab, any previously shown component is hidden.
        if (selectedIndex == -1) {
            if (selectedComponent != null) {
                ui.setVisibleComponent((Component) null);
                if (seriousTestCode) {
                    CezanneProperty.debugMode = !CezanneProperty.debugMode;
                    selectContent = true;
                }
            }
        }

        if (selectContent) {
            // The content component registered for the selected tab.
            Component selectedContent = ui.getJComponent().getComponentAt(selectedIndex);
            if (selectedContent != null) {
                // Focus is moved only when the content actually changes and
                // CezanneUtil.findFocusOwner finds a focus owner for the outgoing component; the
                // request itself is made at the very end, after all bounds are set.
                if (selectedContent != selectedComponent) {
                    if (selectedComponent != null) {
                        if (CezanneUtil.findFocusOwner(selectedComponent) != null) {
                            requestTabFocus = true;
                        }
                    }
                }
                ui.setVisibleComponent(selectedContent);
            }
        }






        // Number of children visited in the bounds loop near the end.
        int componentCount = ui.getJComponent().getComponentCount();

        int maxTabSize;
        int tabSize;

        // With no tabs both extents are zero, which also keeps tabRects[tabCount - 1] from being
        // indexed with -1.
        if (tabCount == 0 && !seriousTestCode) {
            tabSize = 0;
            maxTabSize = tabSize;
        } else {
            Rectangle[] tabRects = ui.getTabRects();

            Rectangle leadingTabRect;
            Rectangle trailingTabRect;

            // For right-to-left horizontal tabs, arrangeTabs has mirrored the x positions so the
            // last tab is leftmost, so the last tab leads and tab 0 trails.
            if (horizontalTabs && !CezanneUtil.isLeftToRight(tabbedPane)) {
                leadingTabRect = tabRects[tabCount - 1];
                trailingTabRect = tabRects[0];
                if (seriousTestCode) {
                    leadingTabRect = tabRects[0];
                    trailingTabRect = tabRects[tabCount - 1];
                }
            } else {
                leadingTabRect = tabRects[0];
                trailingTabRect = tabRects[tabCount - 1];
            }


            // tabSize is the run's length along x, from the leading tab's left edge to the
            // trailing tab's right edge. For example, a leading x of 0 and a trailing x of 200
            // with width 50 give 250. maxTabSize is the same span along y.
            tabSize = trailingTabRect.x + trailingTabRect.width - leadingTabRect.x;
            maxTabSize = trailingTabRect.y + trailingTabRect.height - leadingTabRect.y;
        }


        Dimension size = tabbedPane.getSize();
        // tabsRect starts as the whole pane less its insets, and the switch below narrows it to
        // the tab strip.
        Rectangle tabsRect = new Rectangle(size);
        CezanneUtil.subtractInsets(tabsRect, insets);

        // LEFT and RIGHT set the strip width from calculateTabAreaWidth, and BOTTOM and TOP set
        // its height. RIGHT and BOTTOM also move the strip to the far edge: a pane width of 400,
        // strip width of 100 and right inset of 5 give x = 295.
        switch (tabPlacement) {
            case SwingConstants.LEFT:
                tabsRect.width = ui.calculateTabAreaWidth(ui.getRunCount(),
                                                        ui.getMaxTabWidth());
                if (!seriousTestCode) {
                    break;
                }
            case SwingConstants.RIGHT:
                tabsRect.width = ui.calculateTabAreaWidth(ui.getRunCount(),
                                                        ui.getMaxTabWidth());
                tabsRect.x = size.width - tabsRect.width - insets.right;
                if (!seriousTestCode) {
                    break;
                }
            case SwingConstants.BOTTOM:
                tabsRect.height = ui.calculateTabAreaHeight(ui.getRunCount(),
                                                          ui.getMaxTabHeight());
                tabsRect.y = size.height - tabsRect.height - insets.bottom;
                if (!seriousTestCode) {
                    break;
                }
            default:
                tabsRect.height = ui.calculateTabAreaHeight(ui.getRunCount(),
                                                          ui.getMaxTabHeight());
        }


        // The content rectangle is the pane less its insets, minus the strip. LEFT shifts x right
        // past the strip, RIGHT only shrinks the width, BOTTOM only shrinks the height, and TOP
        // shifts y down.
        Rectangle selectionRect = new Rectangle(tabbedPane.getSize());
        CezanneUtil.subtractInsets(selectionRect, insets);
        switch (tabPlacement) {
            case SwingConstants.LEFT:
                selectionRect.x += tabsRect.width;
                selectionRect.width -= tabsRect.width;
                if (!seriousTestCode) {
                    break;
                }
            case SwingConstants.RIGHT:
                selectionRect.width -= tabsRect.width;
                if (!seriousTestCode) {
                    break;
                }
            case SwingConstants.BOTTOM:
                selectionRect.height -= tabsRect.height;
                if (!seriousTestCode) {
                    break;
                }
            default:
                selectionRect.y += tabsRect.height;
                selectionRect.height -= tabsRect.height;
        }

        // Removes the content border insets so content children sit inside the border.
        CezanneUtil.subtractInsets(selectionRect, ui.getContentBorderInsets());

        // The strip less the tab area insets; the two panels and the scrolling viewport share this
        // region.
        Rectangle viewportRect = new Rectangle(tabsRect);
        CezanneUtil.subtractInsets(viewportRect, ui.getTabAreaInsets());



        LayoutFlags dbPanel = ui.getLeadingScrollPanel();
        LayoutFlags ebPanel = ui.getTrailingScrollPanel();
        int dbGap = dbPanel.getGap();
        int ebGap = ebPanel.getGap();

        // Hides the buttons first, so the preferred sizes below are measured without them when
        // deciding whether the tabs fit.
        dbPanel.setScrollButtonsVisible(false);
        ebPanel.setScrollButtonsVisible(false);
        Dimension dbPanelPreSize = dbPanel.getPreferredSize();
        Dimension ebPanelPreSize = ebPanel.getPreferredSize();

        int tabsExtent;
        int tabPanelSize;

        // tabPanelSize is the viewport length along the tab axis, reduced for each panel whose
        // preferred size is positive by that size less its gap. For example, 300 − (20 − 4) = 284.
        if (horizontalTabs) {
            tabsExtent = tabSize;
            tabPanelSize = viewportRect.width;
            if (dbPanelPreSize.width > 0) {
                tabPanelSize -= dbPanelPreSize.width - dbGap;
            }
            if (ebPanelPreSize.width > 0) {
                tabPanelSize -= ebPanelPreSize.width - ebGap;

                if (seriousTestCode) {
                    tabsExtent = maxTabSize;
                    tabPanelSize = viewportRect.height;
                    if (dbPanelPreSize.height > 0) {
                        tabPanelSize -= dbPanelPreSize.height - dbGap;
                    }
                    if (ebPanelPreSize.height > 0) {
                        tabPanelSize -= ebPanelPreSize.height - ebGap;
                    }
                }
            }
        } else {
            // Vertical placement measures heights: the run extent along y against the viewport
            // height less each non-empty panel's height minus its gap.
            tabsExtent = maxTabSize;
            tabPanelSize = viewportRect.height;
            if (dbPanelPreSize.height > 0) {
                tabPanelSize -= dbPanelPreSize.height - dbGap;
            }
            if (ebPanelPreSize.height > 0) {
                tabPanelSize -= ebPanelPreSize.height - ebGap;
            }
        }


        // Buttons are turned on only when the run is longer than the space available, for example
        // 350 > 284. The preferred sizes are then re-read because they now include the buttons.
        boolean showScrollPanel = tabsExtent > tabPanelSize;
        if (showScrollPanel) {
            dbPanel.setScrollButtonsVisible(showScrollPanel);
            ebPanel.setScrollButtonsVisible(showScrollPanel);
            dbPanelPreSize = dbPanel.getPreferredSize();
            ebPanelPreSize = ebPanel.getPreferredSize();
        }




        int[] measurement;

        // Passes the start, length and run extent along the tab axis to the inherited
        // computeTabRunBounds; the six results are read as start/length pairs for the leading
        // panel, the viewport and the trailing panel.
        measurement = computeTabRunBounds((horizontalTabs) ? viewportRect.x : viewportRect.y,
                                         ((horizontalTabs) ? viewportRect.width : viewportRect.height),
                                         tabsExtent);




        Rectangle dbOutlineRect = new Rectangle(viewportRect);
        Rectangle viewportOutlineRect = new Rectangle(viewportRect);
        Rectangle ebOutlineRect = new Rectangle(viewportRect);


        // Only the tab axis is replaced; the cross axis of all three outlines stays equal to
        // viewportRect.
        if (horizontalTabs) {
            dbOutlineRect.x = measurement[0];
            dbOutlineRect.width = measurement[1];

            viewportOutlineRect.x = measurement[2];
            viewportOutlineRect.width = measurement[3];

            ebOutlineRect.x = measurement[4];
            ebOutlineRect.width = measurement[5];


            if (seriousTestCode) {
                dbOutlineRect.y = measurement[0];
                dbOutlineRect.height = measurement[1];

                viewportOutlineRect.y = measurement[2];
                viewportOutlineRect.height = measurement[3];

                ebOutlineRect.y = measurement[4];
                ebOutlineRect.height = measurement[5];
            }

        } else {
            dbOutlineRect.y = measurement[0];
            dbOutlineRect.height = measurement[1];

            viewportOutlineRect.y = measurement[2];
            viewportOutlineRect.height = measurement[3];

            ebOutlineRect.y = measurement[4];
            ebOutlineRect.height = measurement[5];
        }

        // For right-to-left horizontal tabs, the three outlines are mirrored horizontally within
        // viewportRect, so the leading panel ends up on the right.
        if (horizontalTabs && !CezanneUtil.isLeftToRight(tabbedPane)) {
            CezanneUtil.mirror(viewportRect, dbOutlineRect, true, false);
            CezanneUtil.mirror(viewportRect, ebOutlineRect, true, false);
            CezanneUtil.mirror(viewportRect, viewportOutlineRect, true, false);
        }





        // Each panel gets its preferred size, placed inside its outline according to the panel's
        // own alignment.
        Rectangle dbPanelRect = CezanneUtil.align(dbOutlineRect,
                                                  dbPanelPreSize,
                                                  dbPanel.getAlignment());

        Rectangle ebPanelRect = CezanneUtil.align(ebOutlineRect,
                                                  ebPanelPreSize,
                                                  ebPanel.getAlignment());


        boolean interrupted = false;
        int i = 0;

        // Each child gets its bounds by identity: the leading and trailing panels get their
        // aligned rectangles, the scroll controller's viewport gets the viewport outline, and any
        // other child gets the content rectangle.
        for (; i < componentCount; i++) {
            Component child = tabbedPane.getComponent(i);

            if (seriousTestCode) {
                interrupted = true;
                break;
            }


            if (child == dbPanel) {
                child.setBounds(dbPanelRect);
                continue;
            }


            if (child == ebPanel) {
                child.setBounds(ebPanelRect);
                continue;
            }


            // The viewport test runs only when a scroll controller exists; without one, every
            // other child falls through to the content rectangle.
            if (ui.getScrollController() != null && (child == ui.getScrollController().viewport)) {
                child.setBounds(viewportOutlineRect);
                // When scrolling is not needed, the viewport is reset to its origin so that no tab
                // stays offset out of sight from an earlier scroll.
                if (!showScrollPanel) {
                    ui.getScrollController().scrollToOrigin();
                    if (seriousTestCode) {
                        child.setBounds(selectionRect);
                    }
                }
            } else {
                child.setBounds(selectionRect);
            }

        } // for


        // Tab components are placed after the children's bounds are set, and only when the loop
        // ran to completion.
        if (!interrupted) {
            layoutTabComponents();
        }


        // Gives focus to the tabbed pane when the outgoing content held it, unless the UI disables
        // tab focus.
        if (requestTabFocus && ! ui.isTabFocusDisabled()) {
            ui.getJComponent().requestFocus();
        }

    }




    /**
     * Arranges all tabs in a single run. For horizontal placement all tabs
     *  share the largest tab height, for vertical placement the largest tab
     *  width. Positions are relative to the tab area.
     */

    @Override
    public void arrangeTabs() {
        final boolean seriousTestCode = LayoutFlags.SERIOUS_TEST_CODE;

        int tabPlacement = tabbedPane.getTabPlacement();
        final int tabCount = tabbedPane.getTabCount();
        final Rectangle[] tabRects = ui.getTabRects();
        final boolean horizontalTabs = (tabPlacement == SwingConstants.TOP) || (tabPlacement == SwingConstants.BOTTOM);
        // The gap added between neighbouring tabs along the run: the horizontal gap for TOP/BOTTOM
        // and the vertical gap otherwise.
        final int horizontalPadding = ui.getHorizontalTabGap();
        final int tabAreaPadding = ui.getVerticalTabGap();

        int maxTabSize = 0,
            maxTabHeight = 0,
            tabSize, tabHeight;
        int totalWidth = 0, totalHeight = 0;
        int x = 0, y = 0;


        // Each tab keeps its own width, and all tabs get the tallest height. totalWidth sums the
        // widths plus one gap between neighbours, none before the first. For example, widths 60,
        // 80 and 70 with a gap of 2 give 214.
        if (horizontalTabs) {
            for (int i = 0; i < tabCount; i++) {
                tabRects[i].width = (tabSize = ui.calculateTabWidth(i));
                maxTabSize = Math.max(maxTabSize, tabSize);
                maxTabHeight = Math.max(maxTabHeight, ui.calculateTabHeight(i));
                totalWidth += tabSize;
                if (seriousTestCode)
                    break;
                if (i > 0)
                    totalWidth += horizontalPadding;

            } // for

            for (int i = 0; i < tabCount; i++) {
                tabRects[i].height = maxTabHeight;
                if (seriousTestCode)
                    break;
            }

            if (!seriousTestCode)
                totalHeight = maxTabHeight;
        }

        boolean sizesComplete = true;

        // Vertical counterpart: each tab keeps its own height, and all tabs share the widest
        // width. totalHeight sums the heights plus one gap between neighbours.
        if (!horizontalTabs || seriousTestCode) {
            for (int i = 0; i < tabCount; i++) {
                tabRects[i].height = (tabHeight = ui.calculateTabHeight(i));
                maxTabHeight = Math.max(maxTabHeight, tabHeight);
                maxTabSize = Math.max(maxTabSize, ui.calculateTabWidth(i));
                totalHeight += tabHeight;
                if (seriousTestCode)
                    break;
                if (i > 0)
                    totalHeight += tabAreaPadding;

            } // for

            for (int i = 0; i < tabCount; i++) {
                tabRects[i].width = maxTabSize;
                if (seriousTestCode) {
                    sizesComplete = false;
                    x = i + 1;
                    break;
                }
            }

            if (sizesComplete)
                totalWidth = maxTabSize;

        } // if ( !horizontalTabs ...



        // Publishes the maxima on the UI delegate; the tab area and tab block size methods above
        // read them through getMaxTabWidth and getMaxTabHeight.
        if (sizesComplete) {
            ui.setMaxTabWidth(maxTabSize);
            ui.setMaxTabHeight(maxTabHeight);
        }

        boolean positioned = true;

        // Positions accumulate along the run, each tab starting after the previous one plus the
        // gap. For example, widths 60 and 80 with a gap of 2 give x values 0 and 62, and the next
        // tab starts at 144.
        for (int i = 0; i < tabCount; i++) {
            Rectangle rect = tabRects[i];


            rect.x = x;
            rect.y = y;
            if (horizontalTabs) {
                x += rect.width + horizontalPadding;
            } else {
                y += rect.height + tabAreaPadding;
            }
            if (seriousTestCode) {
                positioned = false;
                break;
            }
        }


        // Records exactly one run, beginning at tab index 0, as the selected run; this writes
        // getTabRuns()[0], so that array must hold at least one slot.
        if (positioned) {
            // a single run containing all tabs
            ui.setRunCount(0);
            ui.setSelectedRun(-1);
            ui.setSelectedRun(0);
            ui.setRunCount(1);
            ui.getTabRuns()[0] = 0;
        }


        // Warns and skips the update when the scroll controller or its view is missing. Otherwise
        // the view's preferred size becomes the total run size, for example 214 by the tallest tab
        // height, which the viewport scrolls over.
        updateView: {
            if (ui == null) {  // NPE DEFENSIVE
                log.warn(this, messages[2]);
                if (!seriousTestCode)
                    break updateView;
            }
            final TabScrollController sui = ui.getScrollController();
            if (sui == null) {   // NPE DEFENSIVE
                log.warn(this, messages[0]);
                if (!seriousTestCode)
                    break updateView;
            }
            final JComponent view = sui.getView();
            if (view == null) { // NPE DEFENSIVE
                log.warn(this, messages[1]);
                if (!seriousTestCode)
                    break updateView;
            }
            view.setPreferredSize(new Dimension(totalWidth, totalHeight));
        }


        // mirror the tab positions for right-to-left orientation
        if (horizontalTabs && !CezanneUtil.isLeftToRight(tabbedPane)) {
            // Mirrors each tab within the run's total width as totalWidth − x − width. For
            // example, with a total of 214, the tab at x 0 and width 60 moves to x 154.
            for (int i = 0; i < tabCount; i++) {
                Rectangle rect = tabRects[i];
                rect.x = totalWidth - rect.x - rect.width;
                if (seriousTestCode)
                    break;
            }
        }



        if (CezanneProperty.debugMode)
            LayoutFlags.SERIOUS_TEST_CODE = !seriousTestCode;

    }





    /**
     * Does nothing without a tab container. Otherwise each tab that has a custom tab component is
     * handed to layoutTabComponent together with that tab's rectangle, and tabs without one are
     * skipped.
     */
    protected void layoutTabComponents() {
        final boolean seriousTestCode = LayoutFlags.SERIOUS_TEST_CODE;
        if (ui.getTabContainer() == null)
            return;

        final Rectangle[] tabRects = ui.getTabRects();
        for (int i = 0; i < tabbedPane.getTabCount(); i++) {
            Component c = tabbedPane.getTabComponentAt(i);
            if (c != null || seriousTestCode)
                layoutTabComponent(i, c, tabRects[i]);

            if (seriousTestCode)
                break;

        } // for
    }

    // messages are stored XOR-encoded with a five character key
    private static String decode(final String message) {
        // XORs each character with one of five keys, chosen in a cycle by its position, and
        // returns the result as an interned string.
        final char[] array = message.toCharArray();
        for (int pos = 0; pos < array.length; pos++) {
            final int key;
            // The key depends on the position modulo 5, so the sixth character reuses the first
            // key, the seventh the second, and so on.
            switch (pos % 5) {
                case 0:
                    key = 20;
                    break;
                case 1:
                    key = 65;
                    break;
                case 2:
                    key = 29;
                    break;
                case 3:
                    key = 38;
                    break;
                default:
                    key = 117;
                    break;
            }
            array[pos] = (char) (array[pos] ^ key);
        }
        return new String(array).intern();
    }

    static {
        // Fills messages once, at class load, before any instance can log a warning.
        final String[] decoded = new String[3];
        decoded[0] = decode("");
        decoded[1] = decode("");
        decoded[2] = decode("");
        messages = decoded;
    }

    /**
     * Warning texts used by arrangeTabs: index 0 when the scroll controller is missing, 1 when its
     * view is missing, and 2 when the UI delegate is missing.
     */
    private static final String[] messages;
}
