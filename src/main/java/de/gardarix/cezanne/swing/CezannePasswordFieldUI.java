/*
 * Look-and-feel delegate for JPasswordField that reuses the text field delegate and changes two
 * things. Its views are PasswordView instances, so echo characters are drawn instead of the
 * document text. After the inherited keyboard actions are installed, one action-map key is pointed
 * at the action bound to another key.
 */
package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.swing.properties.CezannePropertiesPasswordField;
import de.gardarix.util.integrated.ReflectionTarget;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ComponentUI;
import javax.swing.text.Element;
import javax.swing.text.PasswordView;
import javax.swing.text.View;

@ReflectionTarget
public class CezannePasswordFieldUI extends CezanneTextFieldUI implements CezannePropertiesPasswordField {

    @ReflectionTarget
    public static ComponentUI createUI(final JComponent c) {
        return new CezannePasswordFieldUI();
    }

    @Override
    public View create(final Element elem) {
        // PasswordView draws the echo character for each document character in place of the text.
        return new PasswordView(elem);
    }

    @Override
    protected void installKeyboardActions() {

        super.installKeyboardActions();

        // rebind the second action key to the action of the first one, if both exist
        ActionMap actionMap = SwingUtilities.getUIActionMap(getComponent());
        // Nothing changes if the UI action map is absent or either key is unbound, so no binding
        // is added that did not already exist.
        if (actionMap != null) {
            Action existingAction = actionMap.get(actionKeys[1]);
            if (existingAction != null) {
                Action replacementAction = actionMap.get(actionKeys[0]);
                if (replacementAction != null) {
                    actionMap.put(actionKeys[1], replacementAction);
                }
            }
        }
    }

    // === Resources ===

    private static final String[] actionKeys;

    // the strings are stored XOR-scrambled and decoded once when the class is loaded
    static {
        // Two action keys: index 1 is the entry that gets rebound, index 0 the one whose action it
        // receives.
        String[] encoded = { "", "" };
        String[] keys = new String[encoded.length];
        for (int keyIndex = 0; keyIndex < encoded.length; keyIndex++) {
            keys[keyIndex] = decode(encoded[keyIndex]);
        }
        actionKeys = keys;
    }

    private static String decode(final String part) {
        char[] data = part.toCharArray();
        for (int counter = 0; counter < data.length; counter++) {
            int mask;
            // Same position-modulo-5 XOR scheme as in the other delegates, with its own masks; the
            // result is interned.
            switch (counter % 5) {
            case 0:
                mask = 70;
                break;
            case 1:
                mask = 33;
                break;
            case 2:
                mask = 99;
                break;
            case 3:
                mask = 20;
                break;
            default:
                mask = 38;
                break;
            }
            data[counter] = (char) (data[counter] ^ mask);
        }
        return new String(data).intern();
    }
}
