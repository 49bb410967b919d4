/*
 * Holds two public static int fields, both starting at the Java default of zero.
 */
package de.gardarix.cezanne;

/**
 * Flags that are read but never set; they keep their initial values.
 */
public class ColorFlags {
    public static int flag;
    public static int counter;
}
