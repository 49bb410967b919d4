/*
 * Holds one global debugMode switch in a class that cannot be instantiated.
 */
package de.gardarix.cezanne.swing;

/**
 * Switches of the Swing delegates; they stay false.
 */
public final class CezanneSwingFlags {

    public static boolean debugMode;

    private CezanneSwingFlags() {
    }
}
