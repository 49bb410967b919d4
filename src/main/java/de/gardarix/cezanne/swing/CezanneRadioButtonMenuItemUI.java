/*
 * Menu item delegate that reuses CezanneMenuItemUI for radio button menu items. It only adds its
 * own property set and changes the prefix under which its properties are looked up.
 */
package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.swing.properties.CezannePropertiesRadioButtonMenuItem;
import de.gardarix.util.integrated.ReflectionTarget;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * UI delegate for Cezanne look and feel radio button menu items.
 *
 * <br>
 * See: {@link CezanneMenuItemUI}.
 */
@ReflectionTarget
public class CezanneRadioButtonMenuItemUI
    extends CezanneMenuItemUI
    implements CezannePropertiesRadioButtonMenuItem {

    /**
     * The factory method, as used by the Swing LaF API to construct a user
     * interface.
     *
     * @param c The JComponent to create the ui from.
     */
    @ReflectionTarget
    public static ComponentUI createUI(JComponent c) {
        // Each call makes a new delegate, so no state is shared between items.
        return new CezanneRadioButtonMenuItemUI();
    }

    @Override
    protected String getPropertyPrefix() {
        // The menu item delegate puts this prefix in front of its property keys, so the keys have
        // the form RadioButtonMenuItem followed by a key name.
        return "RadioButtonMenuItem";
    }
}
