package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.swing.properties.CezannePropertiesCheckBox;
import de.gardarix.util.integrated.ReflectionTarget;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * A Cezanne Laf implementation of a checkbox.
 */
@ReflectionTarget
public class CezanneCheckBoxUI
    extends CezanneRadioButtonUI
    implements CezannePropertiesCheckBox {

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
        return new CezanneCheckBoxUI();
    }

    private static final String strings;

    // Decodes the obfuscated string constant.
    static {
        char[] chars = "".toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int key;
            switch (pos % 5) {
                case 0:
                    key = 67;
                    break;
                case 1:
                    key = 111;
                    break;
                case 2:
                    key = 21;
                    break;
                case 3:
                    key = 114;
                    break;
                default:
                    key = 11;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ key);
        }
        strings = new String(chars).intern();
    }
}
