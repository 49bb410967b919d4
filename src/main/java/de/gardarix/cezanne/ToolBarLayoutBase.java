/*
 * Computes bounds for a row or column of visible components in four parallel arrays and hands them
 * to applyBounds in one call. Orientation comes from the tool bar itself when the target is a
 * JToolBar, and otherwise from the value given at construction. Component order and visibility are
 * read afresh from the target each time, so the add and remove callbacks keep no state. Size
 * queries sum the lengths along the bar, take the largest extent across it and add the insets.
 */
package de.gardarix.cezanne;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JToolBar;
import javax.swing.SwingConstants;

import de.gardarix.cezanne.util.CezanneUtil;

/**
 * Lays out the visible components of a tool bar in a row (or, vertically, a column) at their
 * preferred lengths, from the leading edge; across the bar each component gets the room inside
 * the insets up to its maximum size, aligned by its alignment. Components that do not fit are
 * not shrunk, so that a subclass can tell them; the computed bounds go through
 * {@link #applyBounds(int[], int[], int[], int[])}.
 */
public class ToolBarLayoutBase implements LayoutManager2, Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * getVisibleComponents and getLayoutOrientation read this container, not the parent argument
     * of the layout methods, so both must be the same container.
     */
    protected Container target;

    protected int defaultOrientation;

    /**
     * @param target the container laid out
     * @param defaultOrientation the orientation, {@link SwingConstants#HORIZONTAL} or
     *            {@link SwingConstants#VERTICAL}, if the container is no tool bar
     */
    public ToolBarLayoutBase(Container target, int defaultOrientation) {
        this.target = target;
        this.defaultOrientation = defaultOrientation;
    }

    /**
     * Returns the orientation of the tool bar, or the default orientation for other containers.
     */
    protected int getLayoutOrientation() {
        if (target instanceof JToolBar) {
            return ((JToolBar) target).getOrientation();
        }
        return defaultOrientation;
    }

    /**
     * Returns the visible components in their order in the container.
     */
    protected Component[] getVisibleComponents() {
        List<Component> visible = new ArrayList<Component>();
        for (Component c : target.getComponents()) {
            if (c.isVisible()) {
                visible.add(c);
            }
        }
        return visible.toArray(new Component[visible.size()]);
    }

    /**
     * Counts the same components that getVisibleComponents returns, without building an array.
     */
    protected int countVisibleComponents() {
        int count = 0;
        for (Component c : target.getComponents()) {
            if (c.isVisible()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Sets the bounds of the visible components, one entry of the arrays per component.
     */
    protected void applyBounds(int[] cx, int[] cy, int[] cw, int[] ch) {
        // Fetches the visible components again and pairs them with the arrays by index, so the
        // arrays must follow container order. The loop stops at whichever is shorter.
        Component[] components = getVisibleComponents();
        for (int i = 0; i < components.length && i < cx.length; i++) {
            components[i].setBounds(cx[i], cy[i], cw[i], ch[i]);
        }
    }

    @Override
    public void layoutContainer(Container parent) {
        // The tree lock keeps the component list and the component sizes from changing while
        // bounds are computed.
        synchronized (parent.getTreeLock()) {
            Component[] components = getVisibleComponents();
            int n = components.length;
            int[] cx = new int[n];
            int[] cy = new int[n];
            int[] cw = new int[n];
            int[] ch = new int[n];
            Insets insets = parent.getInsets();
            boolean horizontal = getLayoutOrientation() == SwingConstants.HORIZONTAL;
            boolean leftToRight = parent.getComponentOrientation().isLeftToRight();
            int across = horizontal ? parent.getHeight() - insets.top - insets.bottom
                    : parent.getWidth() - insets.left - insets.right;
            // The clamp means that insets larger than the container never produce negative heights
            // or widths across the bar.
            across = Math.max(across, 0);
            // Right to left, a horizontal bar starts at the inner right edge and fills leftwards.
            // A vertical bar always starts at the top inset.
            int position = horizontal ? (leftToRight ? insets.left : parent.getWidth() - insets.right) : insets.top;
            for (int i = 0; i < n; i++) {
                Dimension pref = components[i].getPreferredSize();
                Dimension max = components[i].getMaximumSize();
                if (horizontal) {
                    // The cross size is the larger of maximum and preferred, capped by the room.
                    // With room 30, preferred 20 and maximum 24 the height is 24; with maximum 100
                    // it is 30.
                    int h = Math.min(across, Math.max(max.height, pref.height));
                    cw[i] = pref.width;
                    ch[i] = h;
                    // Leftover room is split by the Y alignment. Room 30, height 24 and alignment
                    // 0.5 place the component 3 pixels below the top inset.
                    cy[i] = insets.top + Math.round((across - h) * components[i].getAlignmentY());
                    if (leftToRight) {
                        cx[i] = position;
                        position += pref.width;
                    } else {
                        // Moving first makes cx the left edge of a component that ends where the
                        // previous one began.
                        position -= pref.width;
                        cx[i] = position;
                    }
                } else {
                    int w = Math.min(across, Math.max(max.width, pref.width));
                    cw[i] = w;
                    ch[i] = pref.height;
                    float alignment = components[i].getAlignmentX();
                    if (!leftToRight) {
                        // Mirrors the X alignment, so a component that sits at the left in a
                        // left-to-right bar sits at the right here.
                        alignment = 1f - alignment;
                    }
                    cx[i] = insets.left + Math.round((across - w) * alignment);
                    // Vertical bars stack downward from the top inset whatever the component
                    // orientation.
                    cy[i] = position;
                    position += pref.height;
                }
            }
            applyBounds(cx, cy, cw, ch);
        }
    }

    @Override
    public Dimension preferredLayoutSize(Container parent) {
        return layoutSize(parent, true);
    }

    @Override
    public Dimension minimumLayoutSize(Container parent) {
        return layoutSize(parent, false);
    }

    /**
     * Adds up the preferred or minimum sizes of the visible components along the bar, takes the
     * largest across it, and adds the insets of the container.
     */
    protected Dimension layoutSize(Container parent, boolean preferred) {
        synchronized (parent.getTreeLock()) {
            Dimension size = new Dimension();
            boolean horizontal = getLayoutOrientation() == SwingConstants.HORIZONTAL;
            if (countVisibleComponents() > 0) {
                for (Component c : getVisibleComponents()) {
                    // minimumLayoutSize goes through the same sums using minimum sizes, so both
                    // sizes follow one rule.
                    Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
                    if (horizontal) {
                        size.width += d.width;
                        size.height = Math.max(size.height, d.height);
                    } else {
                        size.height += d.height;
                        size.width = Math.max(size.width, d.width);
                    }
                }
            }
            // With no visible components, the size is just the insets.
            CezanneUtil.addInsets(size, parent.getInsets());
            return size;
        }
    }

    @Override
    public Dimension maximumLayoutSize(Container parent) {
        // Short.MAX_VALUE in each direction leaves the maximum size effectively unbounded.
        return new Dimension(Short.MAX_VALUE, Short.MAX_VALUE);
    }

    @Override
    public float getLayoutAlignmentX(Container parent) {
        return 0.5f;
    }

    @Override
    public float getLayoutAlignmentY(Container parent) {
        return 0.5f;
    }

    /**
     * Nothing is cached between layouts, so there is nothing to clear.
     */
    @Override
    public void invalidateLayout(Container parent) {
    }

    /**
     * Components and constraints are not recorded; each layout reads the target's children
     * directly.
     */
    @Override
    public void addLayoutComponent(String name, Component comp) {
    }

    @Override
    public void addLayoutComponent(Component comp, Object constraints) {
    }

    @Override
    public void removeLayoutComponent(Component comp) {
    }
}
