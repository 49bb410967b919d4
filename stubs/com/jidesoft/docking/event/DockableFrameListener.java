package com.jidesoft.docking.event;

import java.util.EventListener;

/**
 * Stand-in for the commercial JIDE interface com.jidesoft.docking.event.DockableFrameListener
 * (jide-dock), which no registry serves. Only the events the Cezanne code listens to; with the
 * real JIDE Docking Framework on the class path its interface is used.
 */
public interface DockableFrameListener extends EventListener {

    /**
     * The frame was auto-hidden, or slid in again.
     */
    void dockableFrameAutohidden(DockableFrameEvent e);

    /**
     * The auto-hidden frame slid out.
     */
    void dockableFrameAutohideShowing(DockableFrameEvent e);
}
