package de.gardarix.cezanne.servoy;

import de.gardarix.cezanne.CezanneLookAndFeel;
import de.gardarix.cezanne.servoy.ui.CezanneServoyPanelUI;
import de.gardarix.cezanne.servoy.ui.CezanneServoyRectUI;
import de.gardarix.cezanne.servoy.ui.CezanneServoySplitPaneUI;
import de.gardarix.cezanne.util.CezanneCoreServoyUtil;
import de.gardarix.cezanne.versatile.AddOnThemeExtension;

import javax.swing.UIDefaults;

/**
 * Switches on the Servoy UIs when Servoy is on the class path: registers the Servoy regions and
 * the UIs for the UI class IDs of the Servoy calendar field, rectangle and split pane.
 */
public class CezanneServoyExtension extends AddOnThemeExtension {

    public CezanneServoyExtension() {
        super("servoy", CezanneCoreServoyUtil.SPLIT_PANE_CLASS);
    }

    @Override
    protected Class<?>[] getRegionHolders() {
        return new Class<?>[] { CezanneServoyRegions.class };
    }

    @Override
    protected void installDefaults(CezanneLookAndFeel laf, UIDefaults defaults) {
        defaults.put(CezanneServoyRegions.DATA_CALENDAR.getUIClassID(), CezanneServoyPanelUI.class.getName());
        defaults.put(CezanneServoyRegions.RECT.getUIClassID(), CezanneServoyRectUI.class.getName());
        defaults.put(CezanneServoyRegions.SPLIT_PANE.getUIClassID(), CezanneServoySplitPaneUI.class.getName());
    }
}
