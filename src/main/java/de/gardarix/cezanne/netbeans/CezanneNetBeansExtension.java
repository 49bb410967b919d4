/*
 * Maps the two NetBeans tab displayer UI class IDs to the Cezanne view and editor UIs in the look
 * and feel's defaults. Swing's UIDefaults.getUI then finds those classes by ID and calls their
 * static createUI.
 */
package de.gardarix.cezanne.netbeans;

import de.gardarix.cezanne.CezanneLookAndFeel;
import de.gardarix.cezanne.netbeans.ui.CezanneNetBeansEditorTabDisplayerUI;
import de.gardarix.cezanne.netbeans.ui.CezanneNetBeansViewTabDisplayerUI;
import de.gardarix.cezanne.versatile.AddOnThemeExtension;

import javax.swing.UIDefaults;

/**
 * Switches on the NetBeans tab displayer UIs when the NetBeans tab control is on the class path:
 * a tab displayer takes the UI the look and feel's defaults name for its UI class ID.
 */
public class CezanneNetBeansExtension extends AddOnThemeExtension {

    /** The UI class IDs of the view and editor tab displayers (TabDisplayer's constants). */
    public static final String VIEW_TAB_DISPLAYER_UI = "ViewTabDisplayerUI";

    public static final String EDITOR_TAB_DISPLAYER_UI = "EditorTabDisplayerUI";

    public CezanneNetBeansExtension() {
        // Given as a string, so this class itself holds no reference to TabDisplayer.
        super("netbeans", "org.netbeans.swing.tabcontrol.TabDisplayer");
    }

    @Override
    protected void installDefaults(CezanneLookAndFeel laf, UIDefaults defaults) {
        // Each put replaces any entry already held under that ID.
        defaults.put(VIEW_TAB_DISPLAYER_UI, CezanneNetBeansViewTabDisplayerUI.class.getName());
        defaults.put(EDITOR_TAB_DISPLAYER_UI, CezanneNetBeansEditorTabDisplayerUI.class.getName());
    }
}
