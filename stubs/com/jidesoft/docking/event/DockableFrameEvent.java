package com.jidesoft.docking.event;

import com.jidesoft.docking.DockableFrame;

import java.util.EventObject;

/**
 * Stand-in for the commercial JIDE class com.jidesoft.docking.event.DockableFrameEvent (jide-dock),
 * which no registry serves: a change of the state of a dockable frame. With the real JIDE Docking
 * Framework on the class path its class is used.
 */
public class DockableFrameEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    public DockableFrameEvent(DockableFrame source) {
        super(source);
    }

    public DockableFrame getDockableFrame() {
        return (DockableFrame) getSource();
    }
}
