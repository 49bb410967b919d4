package com.jidesoft.pane;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * Stand-in for the commercial JIDE class com.jidesoft.pane.CollapsiblePanes (jide-components),
 * which no registry serves: a panel that stacks collapsible panes with a gap between them. Only
 * the members that the Cezanne code and its example call; with the real JIDE library on the
 * class path its class is used.
 */
public class CollapsiblePanes extends JPanel {

    private static final long serialVersionUID = 1L;

    private int _gap = 4;

    public CollapsiblePanes() {
        setLayout(new StackLayout());
    }

    public int getGap() {
        return _gap;
    }

    public void setGap(int gap) {
        int old = _gap;
        _gap = gap;
        firePropertyChange("gap", old, gap);
        revalidate();
    }

    /**
     * Stacks the visible children at their preferred heights over the full width.
     */
    private class StackLayout implements LayoutManager {

        @Override
        public void addLayoutComponent(String name, Component comp) {
        }

        @Override
        public void removeLayoutComponent(Component comp) {
        }

        @Override
        public Dimension preferredLayoutSize(Container parent) {
            Insets insets = parent.getInsets();
            int width = 0;
            int height = 0;
            for (Component c : parent.getComponents()) {
                if (c.isVisible()) {
                    Dimension size = c.getPreferredSize();
                    width = Math.max(width, size.width);
                    height += size.height + _gap;
                }
            }
            return new Dimension(width + insets.left + insets.right, height + insets.top + insets.bottom);
        }

        @Override
        public Dimension minimumLayoutSize(Container parent) {
            return preferredLayoutSize(parent);
        }

        @Override
        public void layoutContainer(Container parent) {
            Insets insets = parent.getInsets();
            int width = parent.getWidth() - insets.left - insets.right;
            int y = insets.top;
            for (Component c : parent.getComponents()) {
                if (c.isVisible()) {
                    int height = c.getPreferredSize().height;
                    c.setBounds(insets.left, y, width, height);
                    y += height + _gap;
                }
            }
        }
    }
}
