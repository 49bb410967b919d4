/*
 * Installs three UI delegates for the add-on's components and registers their regions. For each
 * Swing UI class ID, it calls insertDelegate with the plain ID, the same ID behind the delegate
 * prefix, and the delegate's class name. The prefixed key is how each delegate reaches the UI that
 * had the ID before.
 */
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
 * puts the UIs under the Swing UI class IDs of the Servoy calendar field (a panel), rectangle
 * (a plain component) and split pane; each UI takes the Servoy components by class name and
 * hands the others on to the UI that served the ID before.
 */
public class CezanneServoyExtension extends AddOnThemeExtension {

    private static final String PANEL_UI = "PanelUI";

    private static final String COMPONENT_UI = "ComponentUI";

    private static final String SPLIT_PANE_UI = "SplitPaneUI";

    public CezanneServoyExtension() {
        super("servoy", CezanneCoreServoyUtil.SPLIT_PANE_CLASS);
    }

    @Override
    protected Class<?>[] getRegionHolders() {
        return new Class<?>[] { CezanneServoyRegions.class };
    }

    @Override
    protected void installDefaults(CezanneLookAndFeel laf, UIDefaults defaults) {
        String prefix = CezanneCoreServoyUtil.DELEGATE_PREFIX;
        // The string constants serve both as the replaced UI class IDs and, prefixed, as the keys
        // passed with them, so renaming one changes both.
        insertDelegate(defaults, PANEL_UI, prefix + PANEL_UI, CezanneServoyPanelUI.class.getName());
        insertDelegate(defaults, COMPONENT_UI, prefix + COMPONENT_UI, CezanneServoyRectUI.class.getName());
        insertDelegate(defaults, SPLIT_PANE_UI, prefix + SPLIT_PANE_UI, CezanneServoySplitPaneUI.class.getName());
    }
}
