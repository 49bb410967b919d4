/*
 * Checks whether a component reports one of two UI class IDs, each built by decode in the static
 * initializer. The IDs are compared by identity, so a match needs getUIClassID to return the same
 * String instance as the interned result of decode. String literals are interned, so IDs returned
 * as literals qualify. The mapping is crossed: the first check uses the second string and the
 * second check the first.
 */
package de.gardarix.cezanne.util;

import javax.swing.JComponent;

public class UiClassMatcher {

    private static final String[] strings;

    static {
        String[] decoded = new String[2];
        decoded[0] = decode("");
        decoded[1] = decode("");
        strings = decoded;
    }

    // Reverses the rotating XOR applied to obfuscated string literals.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 24;
                    break;
                case 1:
                    key = 98;
                    break;
                case 2:
                    key = 80;
                    break;
                case 3:
                    key = 117;
                    break;
                default:
                    key = 76;
                    break;
            }
            // Each character is XORed with a key chosen by its position modulo 5, so index 6 uses
            // the case 1 key.
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * A null component never matches; the null check comes before getUIClassID is called.
     */
    public static boolean isFirstUiClass(JComponent component) {
        return component != null && component.getUIClassID() == strings[1];
    }

    public static boolean isSecondUiClass(JComponent component) {
        return component != null && component.getUIClassID() == strings[0];
    }
}
