/*
 * Swing UI delegate for a JIDE Chevron that fixes the CHEVRON style key at construction and
 * overrides both style installation and component settings with empty bodies, so its region state
 * is the one place it reads the component. createUI casts the component and hands a new delegate
 * and the decoded UI key to CezanneUtil.
 */
package de.gardarix.cezanne.jide.ui;

import com.jidesoft.action.Chevron;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneState;
import de.gardarix.cezanne.jide.JideStyleKeys;
import de.gardarix.cezanne.attached.AttachedComponentUI;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.ReflectionTarget;

import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * UI Delegate für {@link Chevron Chevrons}.
 */
@ReflectionTarget
public class CezanneJideChevronAUI
    extends AttachedComponentUI<Chevron> {

    /**
     * Decoded once during class initialization, before createUI can pass it on.
     */
    private final static String UI_KEY = decode("");

    // The string is stored XOR-encoded and decoded once when the class loads.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            // Same five-position repeating XOR key scheme as the button delegate, with its own key
            // values.
            switch (index % 5) {
                case 0:
                    key = 103;
                    break;
                case 1:
                    key = 99;
                    break;
                case 2:
                    key = 69;
                    break;
                case 3:
                    key = 50;
                    break;
                default:
                    key = 97;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    public CezanneJideChevronAUI(Chevron c) {
        // Unlike the button delegate, the style key is fixed here and never recomputed from the
        // component.
        super(c, JideStyleKeys.CHEVRON);
    }

    @ReflectionTarget
    public static ComponentUI createUI(JComponent c) {
        final Chevron b = (Chevron) c;
        return CezanneUtil.createUI(b, new CezanneJideChevronAUI(b), UI_KEY);
    }

    @Override
    public void installStyle(CezanneContext<Chevron> context, boolean defaults) {
    }

    @Override
    protected void installComponentSettings() {
    }

    @Override
    public int getRegionState() {

        // Same bit mapping as the button delegate minus the default-button bit; for example, a
        // pressed, armed and selected chevron with layoutDebug off adds 4 and 0x10.
        int state = CezanneState.getComponentState(this);

        final Chevron component = getJComponent();
        final ButtonModel model = component.getModel();

        if (model.isPressed()) {
            if (model.isArmed()) {
                state |= 4;
                if (CezanneJideTabbedPaneAUI.layoutDebug) {
                    state |= 2;
                }
            } else {
                state |= 2;
            }
        }
        if (model.isRollover()) {
            state |= 2;
        }
        if (model.isSelected()) {
            state |= 0x10;
        }
        return state;
    }
}
