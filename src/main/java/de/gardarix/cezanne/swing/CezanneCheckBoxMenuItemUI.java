package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.swing.properties.CezannePropertiesCheckBoxMenuItem;
import de.gardarix.util.integrated.ReflectionTarget;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * UI delegate for Cezanne look and feel check box menu items.
 *
 *
 * <br>
 * See: {@link CezanneMenuItemUI}.
 */
@ReflectionTarget
public class CezanneCheckBoxMenuItemUI
    extends CezanneMenuItemUI
    implements CezannePropertiesCheckBoxMenuItem {

	/**
     * Returns the name of the property prefix used by this
     * component.
     */
    @Override
    protected String getPropertyPrefix() {
        return strings; 
    }

    
    /**
     * The factory method, as used by the Swing LaF API to construct a user
     * interface.
     *
     * @param c The JComponent to create the ui from.
     */
    @ReflectionTarget
    public static ComponentUI createUI(JComponent c) {
        return new CezanneCheckBoxMenuItemUI();
    }

    private static final String strings;

    // Decodes the obfuscated string constant.
    static {
        char[] chars = "".toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int key;
            switch (pos % 5) {
                case 0:
                    key = 126;
                    break;
                case 1:
                    key = 61;
                    break;
                case 2:
                    key = 6;
                    break;
                case 3:
                    key = 74;
                    break;
                default:
                    key = 45;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ key);
        }
        strings = new String(chars).intern();
    }
}
