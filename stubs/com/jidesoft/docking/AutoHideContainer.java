package com.jidesoft.docking;

import com.jidesoft.swing.SidePane;
import com.jidesoft.swing.SidePaneGroup;
import com.jidesoft.swing.SidePaneItem;

import javax.swing.SwingConstants;

/**
 * Stand-in for the commercial JIDE class com.jidesoft.docking.AutoHideContainer (jide-dock), which
 * no registry serves: the side pane that shows the auto-hidden frames of one side as items. Only
 * the members that the Cezanne code and its example call; with the real JIDE Docking Framework on
 * the class path its class is used.
 */
public class AutoHideContainer extends SidePane {

    private static final long serialVersionUID = 1L;

    /**
     * @param dockSide one of the DOCK_SIDE constants of {@link DockContext}
     */
    public AutoHideContainer(int dockSide) {
        super(toSwingSide(dockSide));
    }

    private static int toSwingSide(int dockSide) {
        switch (dockSide) {
        case DockContext.DOCK_SIDE_NORTH:
            return SwingConstants.NORTH;
        case DockContext.DOCK_SIDE_SOUTH:
            return SwingConstants.SOUTH;
        case DockContext.DOCK_SIDE_EAST:
            return SwingConstants.EAST;
        default:
            return SwingConstants.WEST;
        }
    }

    /**
     * @return the item that shows the frame, or null if the frame is not auto-hidden here
     */
    public SidePaneItem getSidePaneItem(DockableFrame frame) {
        for (SidePaneGroup group : getGroups()) {
            SidePaneItem item = group.getSidePaneItem(frame);
            if (item != null) {
                return item;
            }
        }
        return null;
    }
}
