package com.jidesoft.docking;

/**
 * Stand-in for the commercial JIDE class com.jidesoft.docking.DockContext (jide-dock), which no
 * registry serves: the docking state of a frame. Only the members that the Cezanne code and its
 * example call; with the real JIDE Docking Framework on the class path its class is used.
 */
public class DockContext {

    public static final int DOCK_SIDE_NORTH = 1;

    public static final int DOCK_SIDE_SOUTH = 2;

    public static final int DOCK_SIDE_EAST = 4;

    public static final int DOCK_SIDE_WEST = 8;

    private boolean _autohide;

    private boolean _autohideShowing;

    private int _autohideSide = DOCK_SIDE_WEST;

    /**
     * @return whether the frame is auto-hidden
     */
    public boolean isAutohide() {
        return _autohide;
    }

    public void setAutohide(boolean autohide) {
        _autohide = autohide;
    }

    /**
     * @return whether the frame is auto-hidden and slid out over the workspace
     */
    public boolean isAutohideShowing() {
        return _autohideShowing;
    }

    public void setAutohideShowing(boolean showing) {
        _autohideShowing = showing;
    }

    /**
     * @return the side the frame is auto-hidden at, one of the DOCK_SIDE constants
     */
    public int getAutohideSide() {
        return _autohideSide;
    }

    public void setAutohideSide(int side) {
        _autohideSide = side;
    }
}
