/*
 * Keeps the desktop icons of a desktop's internal frames in one strip at the desktop's bottom
 * edge. Its listener methods expect events from its parent desktop (resized, frames added or
 * removed) and from the frames it follows (shown or hidden); every such event ends in layoutIcons.
 * addIconOf moves a frame's icon into the layer and registers the layer on the frame; layoutIcons
 * measures the icons of visible frames, sizes the layer to their rows and sets each icon's bounds.
 */
package de.gardarix.cezanne.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JInternalFrame.JDesktopIcon;
import javax.swing.SwingUtilities;

/**
 * The layer of a desktop pane that holds the desktop icons of its frames, iconified or not, like
 * a task bar. It lies along the bottom edge of the desktop, as high as its rows of icons, and
 * places the icons of the visible frames side by side at one common size, from the leading edge,
 * in as many rows as they need. It listens to the desktop (its size, its frames coming and going)
 * and to the frames whose icons it holds (shown or hidden).
 */
public class DesktopIconLayer extends JComponent implements ComponentListener, ContainerListener {

    private static final long serialVersionUID = 1L;

    public DesktopIconLayer() {
        setOpaque(false);
    }

    /**
     * Takes the desktop icon of a frame into the layer and follows the frame.
     */
    public void addIconOf(JInternalFrame frame) {
        JDesktopIcon icon = frame.getDesktopIcon();
        // An icon already in the layer is left where it is; one with another parent is taken from
        // it first.
        if (icon != null && icon.getParent() != this) {
            if (icon.getParent() != null) {
                icon.getParent().remove(icon);
            }
            add(icon);
        }
        // Removing before adding keeps the layer from being registered twice on a frame that is
        // added again.
        frame.removeComponentListener(this);
        frame.addComponentListener(this);
    }

    /**
     * Gives the icons of the visible frames their common size and places them, and fits the layer
     * to their rows; the other icons get no room.
     */
    public void layoutIcons() {
        Container desktop = getParent();
        // Without a desktop there is no width to lay out against.
        if (desktop == null) {
            return;
        }
        List<JDesktopIcon> icons = new ArrayList<JDesktopIcon>();
        Dimension size = new Dimension();
        for (Component c : getComponents()) {
            if (!(c instanceof JDesktopIcon)) {
                continue;
            }
            JDesktopIcon icon = (JDesktopIcon) c;
            JInternalFrame frame = icon.getInternalFrame();
            if (icon.isVisible() && (frame == null || frame.isVisible())) {
                // Clears the size set by the previous layout, so the icon reports its own
                // preferred size and the common size can also shrink.
                icon.setPreferredSize(null);
                Dimension pref = icon.getPreferredSize();
                size.width = Math.max(size.width, pref.width);
                size.height = Math.max(size.height, pref.height);
                icons.add(icon);
            } else {
                // Icons of hidden frames, or hidden icons, get zero bounds and take no room.
                icon.setBounds(0, 0, 0, 0);
            }
        }
        int width = desktop.getWidth();
        // Example: desktop 500 wide, common icon size 160x30 and 7 icons give 3 per row, 3 rows
        // and a layer 90 high at desktop height minus 90. With no icons the size is 0, one per
        // row, no rows and a layer of height 0.
        int perRow = size.width > 0 ? Math.max(1, width / size.width) : 1;
        int rows = (icons.size() + perRow - 1) / perRow;
        int height = rows * size.height;
        setBounds(0, desktop.getHeight() - height, width, height);
        boolean leftToRight = desktop.getComponentOrientation().isLeftToRight();
        for (int i = 0; i < icons.size(); i++) {
            JDesktopIcon icon = icons.get(i);
            icon.setPreferredSize(size);
            int column = i % perRow;
            // Right-to-left mirrors the columns: with the numbers above, column 0 starts at 500 -
            // 160 = 340.
            int x = leftToRight ? column * size.width : width - (column + 1) * size.width;
            icon.setBounds(x, (i / perRow) * size.height, size.width, size.height);
        }
        revalidate();
        repaint();
    }

    /**
     * Places the icons again once the desktop has its new size; later than the frames' own
     * listeners, which move their icons along with the bottom edge. The size of a frame plays no
     * part.
     */
    @Override
    public void componentResized(ComponentEvent e) {
        if (e.getComponent() != getParent()) {
            return;
        }
        // Deferred to a later event so the icons are placed after the other listeners of this
        // resize have run.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                layoutIcons();
            }
        });
    }

    @Override
    public void componentMoved(ComponentEvent e) {
    }

    @Override
    public void componentShown(ComponentEvent e) {
        // Shown and hidden events come from the frames, whose visibility decides which icons get
        // room.
        layoutIcons();
    }

    @Override
    public void componentHidden(ComponentEvent e) {
        layoutIcons();
    }

    /**
     * Takes in the icons of the frames added to the desktop.
     */
    @Override
    public void componentAdded(ContainerEvent e) {
        Component child = e.getChild();
        if (child instanceof JInternalFrame) {
            addIconOf((JInternalFrame) child);
            layoutIcons();
        }
    }

    /**
     * A frame removed from the desktop keeps its icon while it is iconified; a closed one loses it.
     */
    @Override
    public void componentRemoved(ContainerEvent e) {
        Component child = e.getChild();
        // Only a closed frame gives up its icon and is no longer followed; any other removed frame
        // keeps both.
        if (child instanceof JInternalFrame && ((JInternalFrame) child).isClosed()) {
            JInternalFrame frame = (JInternalFrame) child;
            frame.removeComponentListener(this);
            if (frame.getDesktopIcon() != null && frame.getDesktopIcon().getParent() == this) {
                remove(frame.getDesktopIcon());
            }
            layoutIcons();
        }
    }
}
