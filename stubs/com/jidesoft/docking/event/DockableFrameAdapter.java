package com.jidesoft.docking.event;

/**
 * Stand-in for the commercial JIDE class com.jidesoft.docking.event.DockableFrameAdapter
 * (jide-dock), which no registry serves: a listener that ignores all events. With the real JIDE
 * Docking Framework on the class path its class is used.
 */
public class DockableFrameAdapter implements DockableFrameListener {

    public DockableFrameAdapter() {
    }

    @Override
    public void dockableFrameAutohidden(DockableFrameEvent e) {
    }

    @Override
    public void dockableFrameAutohideShowing(DockableFrameEvent e) {
    }
}
