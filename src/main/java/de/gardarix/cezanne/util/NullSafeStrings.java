/*
 * Compares two strings for equality where either may be null; two nulls count as equal.
 */
package de.gardarix.cezanne.util;

public class NullSafeStrings {

    public static boolean equalsNullSafe(String s1, String s2) {

        if (s1 == null) {
            return s2 == null;
        }

        if (s2 == null) {
            return false;
        }

        if (s1 == s2) {
            return true;
        }

        // Different hash codes prove the strings differ, which skips the character comparison.
        if (s1.hashCode() != s2.hashCode()) {
            return false;
        }

        return s1.equals(s2);
    }
}
