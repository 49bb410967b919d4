/*
 * Handles the mouse on a decorated window and its title pane. It moves the window, resizes it from
 * its border, and maximizes or restores a frame on a double click. A press records the screen
 * point and the window bounds in dragStart and startBounds and picks a dragMode. Each later drag
 * event measures its offset from that fixed start, not from the previous event. Release ends the
 * drag. While no drag is running, mouse moves keep the window cursor in step with the border zone
 * under the pointer, and cursorType remembers the cursor last set.
 */
package de.gardarix.cezanne.swing;

import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;

import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

/**
 * The mouse handling of a decorated window, installed on the window and on its title pane: a drag
 * on the title pane moves the window, a double click on it maximizes or restores a frame, and a
 * drag on the border resizes the window - at the corners, as far as the corner size of the
 * delegate reaches along the edges, both ways.
 */
public class WindowMouseHandler extends MouseInputAdapter {

    /** No drag in progress. */
    protected static final int NONE = -1;

    /** A drag that moves the window. */
    protected static final int MOVE = -2;

    /**
     * Every query goes through the delegate on each event, so the window or title pane may be null
     * at any time, and the handlers then do nothing.
     */
    protected CezanneRootPaneUI ui;

    /** NONE, MOVE or the resize cursor type of the edge or corner being dragged. */
    protected int dragMode = NONE;

    /**
     * Screen point of the last left press; it is read only while dragMode is not NONE, which a
     * press must have set.
     */
    protected Point dragStart;

    /**
     * Window bounds at the last press, the fixed base for both moving and resizing.
     */
    protected Rectangle startBounds;

    /**
     * Cursor type last set on the window, so updateCursor skips repeated setCursor calls.
     */
    protected int cursorType = Cursor.DEFAULT_CURSOR;

    public WindowMouseHandler(CezanneRootPaneUI ui) {
        this.ui = ui;
    }

    /**
     * The cursor is left alone during a drag, so it keeps the resize shape even when the pointer
     * runs ahead of the border.
     */
    @Override
    public void mouseMoved(MouseEvent e) {
        if (dragMode == NONE) {
            updateCursor(getResizeCursorType(e));
        }
    }

    @Override
    public void mouseExited(MouseEvent e) {
        if (dragMode == NONE) {
            updateCursor(Cursor.DEFAULT_CURSOR);
        }
    }

    /**
     * A border zone wins over the title pane, so a press on a title pane that reaches into the
     * border resizes. A maximized window gets NONE and does not move; a press outside both zones
     * also gets NONE.
     */
    @Override
    public void mousePressed(MouseEvent e) {
        Window window = ui.getWindow();
        if (window == null || !SwingUtilities.isLeftMouseButton(e)) {
            return;
        }
        int type = getResizeCursorType(e);
        dragStart = e.getLocationOnScreen();
        startBounds = window.getBounds();
        if (type != Cursor.DEFAULT_CURSOR) {
            dragMode = type;
        } else if (isOnTitlePane(e) && !ui.isMaximized()) {
            dragMode = MOVE;
        } else {
            dragMode = NONE;
        }
    }

    /**
     * Example: a press at (100,100) with bounds (50,50,400,300), dragged to (90,120) in NW mode,
     * gives dx -10 and dy 20. The result is x 40, width 410, y 70, height 280, so the south-east
     * corner stays put.
     */
    @Override
    public void mouseDragged(MouseEvent e) {
        Window window = ui.getWindow();
        if (window == null || dragMode == NONE) {
            return;
        }
        Point p = e.getLocationOnScreen();
        int dx = p.x - dragStart.x;
        int dy = p.y - dragStart.y;
        if (dragMode == MOVE) {
            window.setLocation(startBounds.x + dx, startBounds.y + dy);
            return;
        }
        Rectangle bounds = new Rectangle(startBounds);
        boolean west = dragMode == Cursor.W_RESIZE_CURSOR || dragMode == Cursor.NW_RESIZE_CURSOR
                || dragMode == Cursor.SW_RESIZE_CURSOR;
        boolean east = dragMode == Cursor.E_RESIZE_CURSOR || dragMode == Cursor.NE_RESIZE_CURSOR
                || dragMode == Cursor.SE_RESIZE_CURSOR;
        boolean north = dragMode == Cursor.N_RESIZE_CURSOR || dragMode == Cursor.NW_RESIZE_CURSOR
                || dragMode == Cursor.NE_RESIZE_CURSOR;
        boolean south = dragMode == Cursor.S_RESIZE_CURSOR || dragMode == Cursor.SW_RESIZE_CURSOR
                || dragMode == Cursor.SE_RESIZE_CURSOR;
        if (west) {
            bounds.x += dx;
            bounds.width -= dx;
        } else if (east) {
            bounds.width += dx;
        }
        if (north) {
            bounds.y += dy;
            bounds.height -= dy;
        } else if (south) {
            bounds.height += dy;
        }
        // When the size falls below the minimum from the west or north, the origin moves back by
        // the shortfall so the opposite edge stays fixed. A width of 150 against a minimum of 200
        // moves x back by 50.
        Dimension min = window.getMinimumSize();
        if (bounds.width < min.width) {
            if (west) {
                bounds.x -= min.width - bounds.width;
            }
            bounds.width = min.width;
        }
        if (bounds.height < min.height) {
            if (north) {
                bounds.y -= min.height - bounds.height;
            }
            bounds.height = min.height;
        }
        // Bounds are set only when they change, and the window is validated so its content is laid
        // out to the new size.
        if (!bounds.equals(window.getBounds())) {
            window.setBounds(bounds);
            window.validate();
        }
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        // Moves during the drag did not update the cursor, so it is refreshed here for the release
        // point.
        dragMode = NONE;
        updateCursor(getResizeCursorType(e));
    }

    /**
     * A double click with the left button on the title pane maximizes a frame, or restores it,
     * where the title pane's maximize button could.
     */
    @Override
    public void mouseClicked(MouseEvent e) {
        if (!SwingUtilities.isLeftMouseButton(e) || e.getClickCount() != 2 || !isOnTitlePane(e)) {
            return;
        }
        Frame frame = ui.getFrame();
        // Whether the frame may be maximized is read from the title pane's own delegate.
        ToggleButtonPanel titleBar = ((CezanneSwingComponent) ui.getTitlePane()).getCezanneUI();
        if (frame == null || !titleBar.isMaximizable()) {
            return;
        }
        // XOR flips both maximize bits and keeps the others, so a frame with MAXIMIZED_BOTH set is
        // restored and a frame with neither set is maximized.
        frame.setExtendedState(frame.getExtendedState() ^ Frame.MAXIMIZED_BOTH);
    }

    protected boolean isOnTitlePane(MouseEvent e) {
        // Only events whose source is the title pane itself count.
        return ui.getTitlePane() != null && e.getComponent() == ui.getTitlePane();
    }

    /**
     * Tells whether the window can be resized by the mouse: the delegate and the window allow
     * it, and a frame is not maximized.
     */
    protected boolean isResizable() {
        Window window = ui.getWindow();
        if (window == null || !ui.isResizable() || ui.isMaximized()) {
            return false;
        }
        // Frames and dialogs carry their own resizable flag; any other window counts as resizable
        // once the delegate allows it.
        if (window instanceof Frame) {
            return ((Frame) window).isResizable();
        }
        if (window instanceof Dialog) {
            return ((Dialog) window).isResizable();
        }
        return true;
    }

    /**
     * Returns the resize cursor type for the point of the event - that of the edge or corner of
     * the border it lies on - or the default cursor type.
     */
    protected int getResizeCursorType(MouseEvent e) {
        JRootPane root = ui.getRootPane();
        if (root == null || !isResizable() || e.getComponent() == null) {
            return Cursor.DEFAULT_CURSOR;
        }
        // Events come from both the window and the title pane, so the point is taken into root
        // pane coordinates first.
        Point p = SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), root);
        Insets insets = root.getInsets();
        int width = root.getWidth();
        int height = root.getHeight();
        if (p.x < 0 || p.y < 0 || p.x >= width || p.y >= height) {
            return Cursor.DEFAULT_CURSOR;
        }
        // The root pane insets form the border band; a point inside them on any side starts a
        // resize.
        boolean west = p.x < insets.left;
        boolean east = p.x >= width - insets.right;
        boolean north = p.y < insets.top;
        boolean south = p.y >= height - insets.bottom;
        if (!(west || east || north || south)) {
            return Cursor.DEFAULT_CURSOR;
        }
        // The corner size widens the corners along the edges. Example: with a height of 300 and a
        // corner height of 20, a point on the west edge at y 10 also counts as north, giving NW.
        Dimension corner = ui.getCornerSize();
        if (corner != null) {
            if (west || east) {
                north |= p.y < corner.height;
                south |= p.y >= height - corner.height;
            }
            if (north || south) {
                west |= p.x < corner.width;
                east |= p.x >= width - corner.width;
            }
        }
        if (north) {
            return west ? Cursor.NW_RESIZE_CURSOR : east ? Cursor.NE_RESIZE_CURSOR : Cursor.N_RESIZE_CURSOR;
        }
        if (south) {
            return west ? Cursor.SW_RESIZE_CURSOR : east ? Cursor.SE_RESIZE_CURSOR : Cursor.S_RESIZE_CURSOR;
        }
        // Reached only when the point is on the west or east edge alone.
        return west ? Cursor.W_RESIZE_CURSOR : Cursor.E_RESIZE_CURSOR;
    }

    protected void updateCursor(int type) {
        Window window = ui.getWindow();
        if (window == null || type == cursorType) {
            return;
        }
        cursorType = type;
        window.setCursor(Cursor.getPredefinedCursor(type));
    }
}
