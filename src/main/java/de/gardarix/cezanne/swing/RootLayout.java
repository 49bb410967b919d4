/*
 * Lays out a JRootPane whose UI may add a title pane: the layered and glass panes fill the pane
 * inside its insets, and in the layered pane's coordinates the title pane, menu bar and content
 * pane are stacked from the top. The size queries add up the heights of the shown parts and take
 * the widest of them; layoutContainer gives the title pane and menu bar their preferred heights
 * and the content pane whatever is left. The layout keeps no state of its own; every call reads
 * the parts from the root pane.
 */
package de.gardarix.cezanne.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.io.Serializable;

import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.plaf.ComponentUI;

/**
 * The layout of a decorated root pane: the layered pane and the glass pane fill the root pane
 * inside its border; in the layered pane the title pane of the delegate lies at the top, the
 * menu bar below it and the content pane below that.
 */
public class RootLayout implements LayoutManager2, Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Only a BaseRootPaneUI supplies a title pane; for any other UI the layout has just the menu
     * bar and the content pane.
     */
    protected static JComponent getTitlePane(Container parent) {
        if (parent instanceof JRootPane) {
            ComponentUI ui = ((JRootPane) parent).getUI();
            if (ui instanceof BaseRootPaneUI) {
                return ((BaseRootPaneUI) ui).getTitlePane();
            }
        }
        return null;
    }

    protected static boolean isShown(Component c) {
        return c != null && c.isVisible();
    }

    @Override
    public Dimension preferredLayoutSize(Container parent) {
        return layoutSize(parent, 0);
    }

    @Override
    public Dimension minimumLayoutSize(Container parent) {
        return layoutSize(parent, 1);
    }

    @Override
    public Dimension maximumLayoutSize(Container parent) {
        return layoutSize(parent, 2);
    }

    /**
     * Adds up the preferred (0), minimum (1) or maximum (2) sizes of the title pane, the menu bar
     * and the content pane, and the insets.
     */
    protected Dimension layoutSize(Container parent, int which) {
        JRootPane root = (JRootPane) parent;
        Insets insets = parent.getInsets();
        // Sums are kept in long because maximum sizes are often Integer.MAX_VALUE; adding a title
        // pane's 24 to that would overflow an int, so the sum is clamped on return.
        long width = 0;
        long height = 0;
        Component[] parts = { getTitlePane(parent), root.getJMenuBar(), root.getContentPane() };
        for (Component part : parts) {
            if (!isShown(part)) {
                continue;
            }
            // The which code picks the kind of size: 0 preferred, 1 minimum, anything else
            // maximum.
            Dimension d = which == 0 ? part.getPreferredSize() : which == 1 ? part.getMinimumSize() : part.getMaximumSize();
            width = Math.max(width, d.width);
            height += d.height;
        }
        width += insets.left + insets.right;
        height += insets.top + insets.bottom;
        return new Dimension((int) Math.min(width, Integer.MAX_VALUE), (int) Math.min(height, Integer.MAX_VALUE));
    }

    @Override
    public void layoutContainer(Container parent) {
        JRootPane root = (JRootPane) parent;
        Insets insets = parent.getInsets();
        // Clamped to zero when the pane is smaller than its insets.
        int width = Math.max(parent.getWidth() - insets.left - insets.right, 0);
        int height = Math.max(parent.getHeight() - insets.top - insets.bottom, 0);
        if (root.getLayeredPane() != null) {
            root.getLayeredPane().setBounds(insets.left, insets.top, width, height);
        }
        if (root.getGlassPane() != null) {
            root.getGlassPane().setBounds(insets.left, insets.top, width, height);
        }
        // The title pane, menu bar and content pane are placed from the top of the layered pane,
        // whose origin is already inside the insets.
        int y = 0;
        JComponent titlePane = getTitlePane(parent);
        if (isShown(titlePane)) {
            int h = titlePane.getPreferredSize().height;
            titlePane.setBounds(0, 0, width, h);
            y += h;
        }
        if (isShown(root.getJMenuBar())) {
            int h = root.getJMenuBar().getPreferredSize().height;
            root.getJMenuBar().setBounds(0, y, width, h);
            y += h;
        }
        if (root.getContentPane() != null) {
            // Example: inner height 400, title pane 24 and menu bar 20 put the content pane at
            // y=44, 356 high; it never gets a negative height.
            root.getContentPane().setBounds(0, y, width, Math.max(height - y, 0));
        }
    }

    /**
     * Parts are found through the root pane, so constraints and names are not needed.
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

    @Override
    public float getLayoutAlignmentX(Container target) {
        return 0.0f;
    }

    @Override
    public float getLayoutAlignmentY(Container target) {
        return 0.0f;
    }

    @Override
    public void invalidateLayout(Container target) {
    }
}
