/*
 * Registers the BizLaf UI classes in the look and feel's defaults when the add-on theme is
 * installed. installDefaults puts TitledBorderPanelUIFactory in front of the panel UI and
 * BizLafRadioButtonMenuItemUI in front of the radio button menu item UI. It does this through
 * insertDelegate, each time with the key under which the displaced entry is kept. The constructor
 * passes the ID bizlaf, and no region holders are declared.
 */
package de.gardarix.bizlaf;

import de.gardarix.bizlaf.menu.BizLafRadioButtonMenuItemUI;
import de.gardarix.cezanne.CezanneLookAndFeel;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.cezanne.versatile.AddOnThemeExtension;

import javax.swing.UIDefaults;

/**
 * Switches on the BizLaf UIs: panels get their UI through {@link TitledBorderPanelUI} (by way of
 * {@link TitledBorderPanelUIFactory}), radio button menu items the
 * {@link BizLafRadioButtonMenuItemUI}. BizLaf's table and panel services are registered with the
 * service locator.
 */
public class BizLafExtension extends AddOnThemeExtension {

    private static final String PANEL_UI = "PanelUI";

    private static final String RADIO_BUTTON_MENU_ITEM_UI = "RadioButtonMenuItemUI";

    public BizLafExtension() {
        super("bizlaf", null);
    }

    @Override
    protected Class<?>[] getRegionHolders() {
        return new Class<?>[0];
    }

    @Override
    protected void installDefaults(CezanneLookAndFeel laf, UIDefaults defaults) {
        Object previous = insertDelegate(defaults, PANEL_UI, TitledBorderPanelUIFactory.PREVIOUS_KEY,
                TitledBorderPanelUIFactory.class.getName());
        // TitledBorderPanelUI creates the panel UI that was replaced for the ID
        String replacedKey = CezanneUtil.REPLACED_UI_PREFIX + PANEL_UI;
        // The displaced panel UI is stored under the replaced-UI key only if that key is still
        // empty and insertDelegate returned a non-null value; an entry already there is left as it
        // is.
        if (defaults.get(replacedKey) == null && previous != null) {
            defaults.put(replacedKey, previous);
        }
        insertDelegate(defaults, RADIO_BUTTON_MENU_ITEM_UI, "BizLaf." + RADIO_BUTTON_MENU_ITEM_UI,
                BizLafRadioButtonMenuItemUI.class.getName());
    }
}
