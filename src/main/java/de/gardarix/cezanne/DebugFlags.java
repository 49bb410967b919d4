/*
 * Holds two public static int fields, both zero by Java default.
 */
package de.gardarix.cezanne;

/**
 * Flags that are read but never set; they keep their initial values.
 */
public class DebugFlags {
    public static int mode;
    public static int level;
}
