package com.jidesoft.docking;

import com.jidesoft.docking.event.DockableFrameListener;

/**
 * Stand-in for the commercial JIDE interface com.jidesoft.docking.DockingManager (jide-dock), which
 * no registry serves. Only the members that the Cezanne code and its example call; with the real
 * JIDE Docking Framework on the class path its interface is used.
 */
public interface DockingManager {

    /**
     * Returns the container that holds the auto-hidden frames of a side.
     *
     * @param side one of the DOCK_SIDE constants of {@link DockContext}
     */
    AutoHideContainer getAutoHideContainer(int side);

    void addDockableFrameListener(DockableFrameListener l);

    void removeDockableFrameListener(DockableFrameListener l);

    /**
     * @return the key of the active frame, or null
     */
    String getActiveFrameKey();

    /**
     * @return the key of the auto-hidden frame that is shown, or null
     */
    String getAutohideShowingFrame();

    /**
     * @return the docking state of the frame with the key, or null for an unknown key
     */
    DockContext getContextOf(String key);

    /**
     * Auto-hides a docked frame, or docks an auto-hidden one again.
     */
    void toggleAutohideState(String key);
}
