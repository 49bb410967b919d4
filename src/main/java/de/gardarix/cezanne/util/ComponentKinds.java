/*
 * Tests whether a Swing component is of one of three kinds, each checked by a ClassRef built once
 * in the static initializer from a string that decode produces. The mapping is crossed: the
 * primary matcher takes the second string and the secondary matcher the first, so reordering the
 * array changes which test each method performs.
 */
package de.gardarix.cezanne.util;

import javax.swing.JComponent;

public class ComponentKinds {

    protected static final ClassRef primaryMatcher;
    protected static final ClassRef secondaryMatcher;
    protected static final ClassRef tertiaryMatcher;
    private static final String[] strings;

    static {
        String[] decoded = new String[3];
        decoded[0] = decode("");
        decoded[1] = decode("");
        decoded[2] = decode("");
        strings = decoded;
        primaryMatcher = new ClassRef(strings[1]);
        secondaryMatcher = new ClassRef(strings[0]);
        tertiaryMatcher = new ClassRef(strings[2]);
    }

    // Reverses the rotating XOR applied to obfuscated string literals.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key cycles through five values by position, so index 7 uses the case 2 key
            // because 7 % 5 = 2.
            switch (i % 5) {
                case 0:
                    key = 127;
                    break;
                case 1:
                    key = 102;
                    break;
                case 2:
                    key = 67;
                    break;
                case 3:
                    key = 41;
                    break;
                default:
                    key = 77;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal results share one instance, so they can be compared with ==.
        return new String(chars).intern();
    }

    /**
     * What counts as a match is decided by ClassRef.isInstanceOf; these methods only pick the
     * matcher.
     */
    public static boolean isPrimary(JComponent c) {
        return primaryMatcher.isInstanceOf(c);
    }

    public static boolean isSecondary(JComponent c) {
        return secondaryMatcher.isInstanceOf(c);
    }

    public static boolean isTertiary(JComponent c) {
        return tertiaryMatcher.isInstanceOf(c);
    }

}
