/*
 * Holds one public static int, zero by Java default.
 */
package de.gardarix.cezanne;

/**
 * Flags that are read but never set; they keep their initial values.
 */
public class InstanceCounter {
    public static int instanceCount;
}
