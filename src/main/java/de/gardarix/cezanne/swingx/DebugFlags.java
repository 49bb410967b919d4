package de.gardarix.cezanne.swingx;

import de.gardarix.cezanne.ReflectiveBinding;

/**
 * The binding helper of the SwingX regions.
 */
public class DebugFlags extends ReflectiveBinding {

    /** Read but never set; stays 0. */
    public static int mode;
}
