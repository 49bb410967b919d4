package com.jidesoft.plaf.basic;

import com.jidesoft.plaf.SidePaneUI;
import com.jidesoft.swing.SidePane;
import com.jidesoft.swing.SidePaneGroup;
import com.jidesoft.swing.SidePaneItem;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.LookAndFeel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.MouseInputListener;

/**
 * Stand-in for the commercial JIDE class com.jidesoft.plaf.basic.BasicSidePaneUI (jide-dock),
 * which no registry serves: it lays the items of a side pane out along its side, paints each one
 * - background, icon and title, turned for a side pane on the left or right - and passes the
 * mouse events over an item to the item's listener, else selects the item. Only the members that
 * the Cezanne code calls or overrides; with the real JIDE Docking Framework on the class path its
 * class is used.
 */
public class BasicSidePaneUI extends SidePaneUI {

    /** The gap between two groups, and the padding around icon and title. */
    protected static final int GAP = 4;

    protected SidePane _sidePane;

    protected MouseInputListener _mouseHandler;

    protected int _rolloverIndex = -1;

    public BasicSidePaneUI() {
    }

    @Override
    public void installUI(JComponent c) {
        _sidePane = (SidePane) c;
        LookAndFeel.installColorsAndFont(c, "Panel.background", "Panel.foreground", "Panel.font");
        _mouseHandler = new MouseHandler();
        c.addMouseListener(_mouseHandler);
        c.addMouseMotionListener(_mouseHandler);
    }

    @Override
    public void uninstallUI(JComponent c) {
        c.removeMouseListener(_mouseHandler);
        c.removeMouseMotionListener(_mouseHandler);
        _mouseHandler = null;
        _sidePane = null;
    }

    protected boolean isHorizontal() {
        int side = _sidePane.getAttachedSide();
        return side == SwingConstants.NORTH || side == SwingConstants.SOUTH;
    }

    /**
     * @return the items of all groups in the order they are shown
     */
    protected List<SidePaneItem> getItems() {
        List<SidePaneItem> items = new ArrayList<SidePaneItem>();
        for (SidePaneGroup group : _sidePane.getGroups()) {
            items.addAll(group);
        }
        return items;
    }

    protected int getItemLength(SidePaneItem item, FontMetrics fm) {
        Icon icon = item.getIcon();
        int length = fm.stringWidth(String.valueOf(item.getTitle())) + 2 * GAP;
        if (icon != null) {
            length += (isHorizontal() ? icon.getIconWidth() : icon.getIconHeight()) + GAP;
        }
        return length;
    }

    protected int getThickness(FontMetrics fm) {
        return fm.getHeight() + 2 * GAP;
    }

    /**
     * @return the bounds of every item, in the order of {@link #getItems()}
     */
    protected List<Rectangle> getItemBounds() {
        List<Rectangle> bounds = new ArrayList<Rectangle>();
        FontMetrics fm = _sidePane.getFontMetrics(_sidePane.getFont());
        int thickness = getThickness(fm);
        int pos = GAP;
        for (SidePaneGroup group : _sidePane.getGroups()) {
            for (SidePaneItem item : group) {
                int length = getItemLength(item, fm);
                bounds.add(isHorizontal() ? new Rectangle(pos, 0, length, thickness) : new Rectangle(0, pos, thickness, length));
                pos += length;
            }
            pos += GAP;
        }
        return bounds;
    }

    @Override
    public Dimension getPreferredSize(JComponent c) {
        List<Rectangle> bounds = getItemBounds();
        if (bounds.isEmpty()) {
            return new Dimension(0, 0);
        }
        Rectangle last = bounds.get(bounds.size() - 1);
        return isHorizontal() ? new Dimension(last.x + last.width + GAP, last.height)
                : new Dimension(last.width, last.y + last.height + GAP);
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        List<SidePaneItem> items = getItems();
        List<Rectangle> bounds = getItemBounds();
        for (int i = 0; i < items.size(); i++) {
            SidePaneItem item = items.get(i);
            Rectangle rect = bounds.get(i);
            int state = item.isSelected() ? ThemePainter.STATE_SELECTED
                    : i == _rolloverIndex ? ThemePainter.STATE_ROLLOVER : ThemePainter.STATE_DEFAULT;
            paintItemBackground(item, g, rect, state);
            paintItem(item, g, rect);
        }
    }

    /**
     * Paints the background of an item: a frame, filled while the item is selected or under the
     * mouse.
     */
    protected void paintItemBackground(SidePaneItem item, Graphics g, Rectangle rect, int state) {
        Color shadow = UIManager.getColor("controlShadow");
        if (state != ThemePainter.STATE_DEFAULT) {
            g.setColor(UIManager.getColor(state == ThemePainter.STATE_SELECTED ? "controlShadow" : "controlHighlight"));
            g.fillRect(rect.x + 1, rect.y + 1, rect.width - 2, rect.height - 2);
        }
        g.setColor(shadow != null ? shadow : Color.GRAY);
        g.drawRect(rect.x + 1, rect.y + 1, rect.width - 3, rect.height - 3);
    }

    /**
     * Paints icon and title of an item; on a vertical side pane turned by a quarter.
     */
    protected void paintItem(SidePaneItem item, Graphics g, Rectangle rect) {
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            int length = rect.width;
            int thickness = rect.height;
            g2.translate(rect.x, rect.y);
            if (!isHorizontal()) {
                g2.translate(rect.width, 0);
                g2.rotate(Math.PI / 2);
                length = rect.height;
                thickness = rect.width;
            }
            int x = GAP;
            Icon icon = item.getIcon();
            if (icon != null) {
                icon.paintIcon(_sidePane, g2, x, (thickness - icon.getIconHeight()) / 2);
                x += icon.getIconWidth() + GAP;
            }
            g2.setFont(_sidePane.getFont());
            g2.setColor(_sidePane.getForeground());
            FontMetrics fm = g2.getFontMetrics();
            g2.drawString(String.valueOf(item.getTitle()), x, (thickness - fm.getHeight()) / 2 + fm.getAscent());
        } finally {
            g2.dispose();
        }
    }

    @Override
    public int getSelectedItemIndex(Point p) {
        List<Rectangle> bounds = getItemBounds();
        for (int i = 0; i < bounds.size(); i++) {
            if (bounds.get(i).contains(p)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public SidePaneGroup getGroupForIndex(int index) {
        int i = 0;
        for (SidePaneGroup group : _sidePane.getGroups()) {
            if (index >= i && index < i + group.size()) {
                return group;
            }
            i += group.size();
        }
        return null;
    }

    @Override
    public SidePaneItem getItemForIndex(int index) {
        List<SidePaneItem> items = getItems();
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    /**
     * Passes the mouse events over an item to its listener, else selects it; tracks the item
     * under the mouse.
     */
    protected class MouseHandler extends MouseInputAdapter {

        @Override
        public void mousePressed(MouseEvent e) {
            int index = getSelectedItemIndex(e.getPoint());
            SidePaneItem item = getItemForIndex(index);
            if (item == null) {
                return;
            }
            if (item.getMouseListener() != null) {
                item.getMouseListener().mousePressed(e);
            } else {
                getGroupForIndex(index).setSelectedItem(item);
            }
            _sidePane.repaint();
        }

        @Override
        public void mouseMoved(MouseEvent e) {
            int index = getSelectedItemIndex(e.getPoint());
            if (index != _rolloverIndex) {
                _rolloverIndex = index;
                _sidePane.repaint();
            }
        }

        @Override
        public void mouseExited(MouseEvent e) {
            _rolloverIndex = -1;
            _sidePane.repaint();
        }
    }
}
