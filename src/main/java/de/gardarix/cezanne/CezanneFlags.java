/*
 * Plain public statics with no code of their own. The ints start at zero and the flag at false.
 */
package de.gardarix.cezanne;

/**
 * Flags that are read but never set; they keep their initial values.
 */
public class CezanneFlags {
    public static int hasInstances;
    public static int instanceCount;
    public static int level;
    public static boolean debugMode;
}
