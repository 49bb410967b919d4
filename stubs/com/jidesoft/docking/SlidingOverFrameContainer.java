package com.jidesoft.docking;

/**
 * Stand-in for the commercial JIDE interface com.jidesoft.docking.SlidingOverFrameContainer
 * (jide-dock), which no registry serves: the container that an auto-hidden frame slides out in.
 * The Cezanne code only tests for it; with the real JIDE Docking Framework on the class path its
 * interface is used.
 */
public interface SlidingOverFrameContainer {
}
