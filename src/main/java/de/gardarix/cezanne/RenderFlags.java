/*
 * Holds a single global switch, debugMode, which starts out false.
 */
package de.gardarix.cezanne;

/**
 * Flags that are read but never set; they keep their initial values.
 */
public class RenderFlags {
    public static boolean debugMode;
}
