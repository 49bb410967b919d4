/*
 * Registers a service provider under a name built from this package plus a suffix, together with
 * the number 1100 and a second constant. isSupported accepts only when the secondary property
 * contains one constant and the primary property equals another.
 */
package de.gardarix.cezanne.win32;

import de.gardarix.cezanne.CezanneServiceProvider;
import de.gardarix.util.integrated.ReflectionTarget;

@ReflectionTarget
public class Win32UtilProvider extends CezanneServiceProvider {

    /**
     * Index 0 is appended to the package name, index 1 is the third constructor argument, index 2
     * is compared with the primary property, and index 3 is searched for in the secondary
     * property.
     */
    private static final String[] strings = {
        decode(""), decode(""), decode(""), decode("")
    };

    // decodes an obfuscated string constant
    private static String decode(String encoded) {
        // XORs each character with a key picked by its position modulo 5 and interns the result.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 106;
                    break;
                case 1:
                    key = 49;
                    break;
                case 2:
                    key = 53;
                    break;
                case 3:
                    key = 28;
                    break;
                default:
                    key = 10;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public Win32UtilProvider() {
        super(Win32UtilProvider.class.getPackage().getName() + strings[0], 1100, strings[1]);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isSupported() {
        String os = getSecondaryProperty();
        // A null secondary property gives false before the primary is read; only the property
        // value is lowercased, and the primary must match exactly.
        return os != null && os.toLowerCase().contains(strings[3]) && getPrimaryProperty().equals(strings[2]);
    }
}
