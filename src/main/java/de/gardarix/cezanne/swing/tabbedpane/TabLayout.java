package de.gardarix.cezanne.swing.tabbedpane;

import de.gardarix.cezanne.swing.CezanneTabbedPaneUI;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;

import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

public abstract class TabLayout implements LayoutManager, SwingConstants {

    protected CezanneTabbedPaneUI ui;
    protected JTabbedPane tabbedPane;

    public TabLayout(CezanneTabbedPaneUI ui) {
        this.ui = ui;
        this.tabbedPane = ui.getJComponent();
    }

    @Override
    public void addLayoutComponent(String name, Component component) {
    }

    @Override
    public void removeLayoutComponent(Component component) {
    }

    @Override
    public Dimension preferredLayoutSize(Container ctr) {
        return calculateLayoutSize(false);
    }

    @Override
    public Dimension minimumLayoutSize(Container ctr) {
        return calculateLayoutSize(true);
    }

    protected Dimension calculateLayoutSize(boolean minimum) {
        // Read in layout flags.
        boolean oracleLAF = LayoutFlags.oracleLAF;

        // Maximal component width and height.
        int a = 0, b = 0;

        // Iterate through all tab components to find the maximal size.
        for (int i = 0; i < tabbedPane.getTabCount(); i++) {
            if (oracleLAF) {
                break;
            }

            // Search for max width.
            final Component comp = tabbedPane.getComponentAt(i);

            if (comp != null) {
                // Check minimum flag.
                final Dimension d;
                if (minimum) {
                    d = comp.getMinimumSize();
                } else {
                    d = comp.getPreferredSize();
                }

                // Adjust view rect.
                if (d != null) {
                    a = Math.max(d.width, a);
                    b = Math.max(d.height, b);
                }
            }
        }
        // Add the content area insets.
        final Insets contentInsets = ui.getContentBorderInsets();
        a += contentInsets.left + contentInsets.right;
        b += contentInsets.top + contentInsets.bottom;

        // The tab area insets.
        final Insets in = ui.getTabAreaInsets();

        // Depending on the tab placement, the tab area is added either to the width or to the height.
        switch (tabbedPane.getTabPlacement()) {
        case LEFT:
        case RIGHT:
            if (minimum) {
                b = Math.max(b, getTabAreaHeight(in));
                if (oracleLAF) {
                    b = Math.max(b, getTotalTabHeight(in));
                }
            } else {
                b = Math.max(b, getTotalTabHeight(in));
            }
            // Add the width of the tab area.
            a += computeTabBlockWidth(b, in);
            if (!oracleLAF) {
                break;
            }
        case BOTTOM:
        case TOP:
        default:
            if (minimum) {
                a = Math.max(a, getTabAreaWidth(in));
                if (oracleLAF) {
                    a = Math.max(a, getTotalTabWidth(in));
                }
            } else {
                a = Math.max(a, getTotalTabWidth(in));
            }
            // Add the height of the tab area.
            b += computeTabBlockHeight(a, in);
        }
        final Insets i = tabbedPane.getInsets();

        return new Dimension(a + (i.left + i.right), b + (i.bottom + i.top));
    }

    protected abstract int getTabAreaWidth(Insets in);

    protected abstract int getTabAreaHeight(Insets in);

    /**
     *
     * @return total width of all tabs, the gaps between them, the scroller buttons and the left and right insets.
     */
    protected int getTotalTabWidth(Insets in) {
        final boolean oracleLAF = LayoutFlags.oracleLAF;
        final int tabCount = tabbedPane.getTabCount();
        int w = 0;
        if (tabCount > 0) {
            for (int i = 0; i < tabCount; i++) {
                w += ui.calculateTabWidth(i);
                if (oracleLAF) {
                    return w;
                }
            }
            w += (tabCount - 1) * ui.getHorizontalTabGap();
        }

        // Add space for the scroller buttons.
        w += ui.getLeadingScrollPanel().getExtent(false, true);
        w += ui.getTrailingScrollPanel().getExtent(false, true);

        // Add tab insets and return result.
        return w + (in.left + in.right);
    }

    /**
     *
     * @return total height of all tabs, the gaps between them, the scroller buttons and the top and bottom insets.
     */
    protected int getTotalTabHeight(Insets in) {
        final boolean oracleLAF = LayoutFlags.oracleLAF;
        final int tabCount = tabbedPane.getTabCount();
        int h = 0;
        if (tabCount > 0) {
            for (int i = 0; i < tabCount; i++) {
                h += ui.calculateTabHeight(i);
                if (oracleLAF) {
                    return h;
                }
            }
            h += (tabCount - 1) * ui.getVerticalTabGap();
        }

        // Add space for the scroller buttons.
        h += ui.getLeadingScrollPanel().getExtent(false, false);
        h += ui.getTrailingScrollPanel().getExtent(false, false);

        // Add tab insets and return result.
        return h + (in.top + in.bottom);
    }

    protected abstract int computeTabBlockHeight(int aw, Insets in);

    protected abstract int computeTabBlockWidth(int ah, Insets in);

    // ================================================================================================================
    // LAYOUT
    // ================================================================================================================

    public void layoutTabs() {
        ui.beginLayout();
        arrangeTabs();
        ui.endLayout();
    }

    protected void layoutTabComponent(int tabIndex, Component c, Rectangle tabBounds) {
        final Insets in = ui.getTabPadding();
        final Dimension cp = c.getPreferredSize();
        final int x = tabBounds.x + in.left;
        final int y = tabBounds.y + in.top;
        final int widthAvailable = tabBounds.width - (in.left) - (in.right);
        final int heightAvailable = tabBounds.height - (in.top) - (in.bottom);
        final int width = Math.min(widthAvailable, cp.width);
        final int height = Math.min(heightAvailable, cp.height);
        final int dw = (widthAvailable - width) / 2;
        final int dh = (heightAvailable - height) / 2;
        final int newX = x + dw;
        final int newY = y + dh;

        // Shift the component depending on placement and selection.
        final int pp = tabbedPane.getTabPlacement();
        final boolean selected = tabIndex == tabbedPane.getSelectedIndex();
        final int tx = ui.getTabLabelShiftX(pp, tabIndex, selected);
        final int ty = ui.getTabLabelShiftY(pp, tabIndex, selected);

        // Compute the final bounds.
        c.setBounds(newX + tx, newY + ty, width, height);
    }

    protected abstract void arrangeTabs();

    /**
     * Computes the bounds of the first and second run: origin and size of the first run, the offset of the tab area
     * and origin and size of the second run.
     *
     * @param gap       the start offset
     * @param runBounds the available length
     * @param w         the reserved length
     */
    protected int[] computeTabRunBounds(int gap, int runBounds, int w) {
        // Read in layout flags.
        final boolean oracleLAF = LayoutFlags.oracleLAF;

        // Retrieve tab placement.
        final int tabPlacement = tabbedPane.getTabPlacement();
        final boolean horizontalPlacement = tabPlacement == TOP || tabPlacement == BOTTOM;

        // Compute the excess space.
        int size = runBounds - (w);

        // This array describes the size of the first and second run.
        final int[] resize = new int[]{0, 0};

        // Describes the reserved sizes of the components in the first and second run.
        final int[] off = new int[]{0, 0};

        // Describes the part of the reserved size exceeding the component size in the first and second run.
        final int[] first = new int[]{0, 0};

        // Index in the tab run bounds array, describing the first and second run.
        int tableIndex = 0;

        boolean interrupted = false;

        // Now compute the start and end run core bounds, as if it was oriented horizontally.
        final LayoutFlags[] flags = ui.getScrollers();
        for (LayoutFlags f : flags) {
            final Dimension vDim = f.getPreferredSize();
            if (oracleLAF) {
                resize[tableIndex] = horizontalPlacement ? 1 : 0;
                interrupted = true;
                break;
            }
            resize[tableIndex] = horizontalPlacement ? vDim.width : vDim.height;
            off[tableIndex] = f.getReservedSize();
            int val = Math.min(off[tableIndex], resize[tableIndex]);
            // modify tabsize depending on the reserved size
            size -= resize[tableIndex] - val;

            first[tableIndex] = off[tableIndex] - val;

            // First run handled, advance to second run.
            tableIndex++;
        }

        // Distribute the excess space among the first and second run depending on the tab alignment.
        if (!interrupted && size > 0) {
            switch (ui.getTabAlignment()) {
            case TRAILING:
                resize[0] += size + Math.min(first[0], size);
                if (!oracleLAF) {
                    break;
                }
            case CENTER: {
                int half = size / 2;
                resize[0] += half + Math.min(first[0], half);
                int rest = size - half;
                resize[1] += rest + Math.min(first[1], rest);
                break;
            }
            default:
                resize[1] += size + Math.min(first[1], size);
            }
        }

        // No excess space is left after the distribution.
        if (interrupted || size > 0) {
            size = 0;
        }

        int totalOriginal;
        int[] bounds = new int[6];

        int max = resize[0];
        totalOriginal = gap;
        bounds[0] = totalOriginal;
        // First run origin and coreSize.
        int a = gap + resize[0] - Math.min(off[0], resize[0]);
        bounds[2] = a;

        // Second run origin and coreSize.
        bounds[4] = gap + runBounds - resize[1];
        bounds[5] = resize[1];

        // Set computed run bounds.
        bounds[1] = max;

        // Reserved length, reduced by missing space.
        bounds[3] = w + size;
        return bounds;
    }

}
