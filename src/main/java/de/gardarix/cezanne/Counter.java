/*
 * Keeps a single static counter, starting at 1, that increment raises by one.
 */
package de.gardarix.cezanne;

public class Counter {
    protected static int count = 1;

    public static int getCount() {
        return count;
    }

    public static void increment() {
        count++;
    }
}
