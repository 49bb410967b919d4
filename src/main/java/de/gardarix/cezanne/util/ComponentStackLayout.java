/*
 * Stacks a container's visible children in one row or one column at their preferred sizes,
 * separated by a fixed gap. Size queries and layout share the same measuring pass: sum the
 * preferred sizes along the stacking axis, take the largest size across it, then add gap times
 * (count - 1) and the insets. layoutContainer passes the measured block to CezanneUtil.align to
 * position it inside the inner bounds by the alignment direction, then walks the children again to
 * set their bounds. Minimum and preferred size are the same value.
 */
package de.gardarix.cezanne.util;

import de.gardarix.cezanne.CezanneDirection;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

public class ComponentStackLayout implements LayoutManager {

    /**
     * True stacks left to right along x; false stacks top to bottom along y.
     */
    protected boolean horizontal;
    protected int gap;
    protected CezanneDirection alignment;
    /**
     * When set, a stack with no width or no height reports 0x0 with no gaps or insets, so an empty
     * container takes no space.
     */
    protected boolean zeroIfEmpty;

    public ComponentStackLayout(boolean horizontal, int gap, CezanneDirection alignment, boolean zeroIfEmpty) {
        this.horizontal = horizontal;
        this.gap = gap;
        this.alignment = alignment;
        this.zeroIfEmpty = zeroIfEmpty;
    }

    /**
     * Children are read from the container on every call, so nothing needs recording here.
     */
    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    public Dimension minimumLayoutSize(Container parent) {
        Insets ins = parent.getInsets();
        return computeMinimumSize(ins, parent.getComponents());
    }

    public Dimension computeMinimumSize(Insets ins, Component[] comps) {
        boolean alternateFlow = CezanneUtil.alternateFlow;
        Dimension dim = new Dimension();

        int compCnt = 0;
        // Example, horizontal with visible children 30x10 and 20x16: width 30+20=50, height
        // max(10,16)=16, before gaps and insets.
        for (Component comp : comps) {
            if (isLaidOut(comp)) {
                compCnt++;
                Dimension d = comp.getPreferredSize();
                if (horizontal) {
                    dim.width += d.width;
                    dim.height = Math.max(dim.height, d.height);
                    if (alternateFlow) {
                        dim.height += d.height;
                        dim.width = Math.max(dim.width, d.width);
                    }
                } else {
                    dim.height += d.height;
                    dim.width = Math.max(dim.width, d.width);
                }
            }
        }

        // Checked before gaps and insets are added, so a container with no visible children, or
        // only zero-sized ones, collapses to 0x0 with its insets dropped too.
        if (zeroIfEmpty && (dim.width == 0 || dim.height == 0)) {
            dim.width = dim.height = 0;
            return dim;
        }

        if (horizontal) {
            // With gap 4 and two children the example becomes 54 wide; Math.max keeps the gap
            // count at zero when no child is visible.
            dim.width += gap * Math.max(compCnt - 1, 0);
            if (alternateFlow) {
                dim.height += gap * Math.max(compCnt - 1, 0);
            }
        } else {
            dim.height += gap * Math.max(compCnt - 1, 0);
        }

        CezanneUtil.addInsets(dim, ins);
        return dim;
    }

    public Dimension preferredLayoutSize(Container parent) {
        Insets ins = parent.getInsets();
        return computePreferredSize(ins, parent.getComponents());
    }

    public Dimension computePreferredSize(Insets ins, Component[] comps) {
        // Both sizes come from the children's preferred sizes, so the minimum and preferred sizes
        // are always the same.
        return computeMinimumSize(ins, comps);
    }

    public void layoutContainer(Container parent) {
        Rectangle bounds = new Rectangle(parent.getSize());
        CezanneUtil.subtractInsets(bounds, parent.getInsets());
        // Orientation only changes the result for horizontal stacks; see layoutComponents.
        boolean rtl = !parent.getComponentOrientation().isLeftToRight();
        layoutComponents(bounds, parent.getComponents(), rtl);
    }

    public void layoutComponents(Rectangle bounds, Component[] comps, boolean rtl) {
        boolean alternateFlow = CezanneUtil.alternateFlow;

        // A container with no room is left untouched, so children keep their previous bounds.
        if (bounds.width <= 0 || bounds.height <= 0) {
            return;
        }

        Component[] orderedComps;
        // Reversing the order puts the first child on the right in right-to-left horizontal
        // stacks; a new array is filled so the caller's array is not reordered.
        if (rtl && horizontal) {
            orderedComps = new Component[comps.length];
            for (int i = 0, j = comps.length - 1; i < orderedComps.length; i++, j--) {
                orderedComps[j] = comps[i];
            }
        } else {
            orderedComps = new Component[comps.length];
            System.arraycopy(comps, 0, orderedComps, 0, comps.length);
        }

        Dimension bd = new Dimension();
        int compCnt = 0;
        // Preferred sizes are captured once here and reused when placing, so measuring and placing
        // use the same sizes.
        List<Dimension> compDims = new ArrayList<Dimension>();
        for (Component comp : orderedComps) {
            if (isLaidOut(comp)) {
                Dimension d = comp.getPreferredSize();
                compDims.add(d);
                if (horizontal) {
                    bd.width += d.width;
                    bd.height = Math.max(bd.height, d.height);
                    if (alternateFlow) {
                        bd.height += d.height;
                        bd.width = Math.max(bd.width, d.width);
                    }
                } else {
                    bd.height += d.height;
                    bd.width = Math.max(bd.width, d.width);
                }
                compCnt++;
            }
        }

        if (horizontal) {
            bd.width += gap * (compCnt - 1);
            if (alternateFlow) {
                bd.height += gap * (compCnt - 1);
            }
        } else {
            bd.height += gap * (compCnt - 1);
        }
        // The children are placed starting from the x and y of the rectangle that align returns
        // for the measured block.
        bounds = CezanneUtil.align(bounds, bd, alignment);

        int x = bounds.x;
        int y = bounds.y;

        int dimIdx = 0;
        for (Component comp : orderedComps) {
            if (isLaidOut(comp)) {
                Dimension d = compDims.get(dimIdx);
                // Each child gets exactly its preferred size: spare room in bounds is not shared
                // out and an oversized child is not shrunk.
                comp.setBounds(x, y, d.width, d.height);
                if (horizontal) {
                    x += d.width + gap;
                    if (alternateFlow) {
                        y += d.height + gap;
                    }
                } else {
                    y += d.height + gap;
                }
                dimIdx++;
            }
        }
    }

    /**
     * Null and invisible children are skipped in every pass and add no gap.
     */
    protected boolean isLaidOut(Component comp) {
        return comp != null && comp.isVisible();
    }
}
