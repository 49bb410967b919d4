/*
 * Holds one static flag; as a static boolean it starts false.
 */
package de.gardarix.cezanne.jide;

/**
 * A switch that is read but never set; it keeps its initial value.
 */
public class DebugFlags {
    public static boolean enabled;
}
