/*
 * Swaps null for a private sentinel object and back, so null can be stored where it is otherwise
 * unusable; only that exact sentinel unwraps to null.
 */
package de.gardarix.cezanne.util;

public class NullMarker {

    protected static final Object nullSentinel = new Object();

    public static Object wrapNull(Object value) {
        if (value == null) {
            value = nullSentinel;
        }
        return value;
    }

    public static Object unwrapNull(Object value) {
        if (value == nullSentinel) {
            value = null;
        }
        return value;
    }
}
