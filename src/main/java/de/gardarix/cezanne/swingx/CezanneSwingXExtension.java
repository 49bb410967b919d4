/*
 * Plugs SwingX support into the look and feel through the add-on extension hooks. The base class
 * drives the sequence: it takes the region holder classes to register the regions, lets
 * bindRegions attach the attributes, and then calls installDefaults to map component UI class IDs
 * to delegate classes. Each hook only supplies data or delegates, so the order is set by
 * AddOnThemeExtension.
 */
package de.gardarix.cezanne.swingx;

import de.gardarix.cezanne.AttributeMap;
import de.gardarix.cezanne.CezanneLookAndFeel;
import de.gardarix.cezanne.swingx.ui.CezanneSwingXDatePickerUI;
import de.gardarix.cezanne.swingx.ui.CezanneSwingXErrorPaneUI;
import de.gardarix.cezanne.swingx.ui.CezanneSwingXTaskPaneContainerUI;
import de.gardarix.cezanne.swingx.ui.CezanneSwingXTaskPaneUI;
import de.gardarix.cezanne.swingx.ui.CezanneTipOfTheDayUI;
import de.gardarix.cezanne.versatile.AddOnThemeExtension;
import de.gardarix.cezanne.versatile.CezanneVersatileRegions;

import javax.swing.UIDefaults;

/**
 * Switches on the SwingX UIs when SwingX is on the class path: registers the SwingX regions,
 * binds them through the {@link CezanneSwingXInstaller} and puts the UIs under the UI class IDs
 * of the SwingX components. SwingX's own add-on defaults only fill keys that are still empty,
 * so these entries win.
 */
public class CezanneSwingXExtension extends AddOnThemeExtension {


    /**
     * Passes an identifier and a SwingX class name to the base class. The class name is the one
     * the add-on is tied to.
     */
    public CezanneSwingXExtension() {
        super("swingx", "org.jdesktop.swingx.JXTaskPane");
    }

    @Override
    protected Class<?>[] getRegionHolders() {
        // CezanneVersatileRegions comes first, so its regions are available alongside the SwingX
        // regions in SwingXRegion.
        return new Class<?>[] { CezanneVersatileRegions.class, SwingXRegion.class };
    }

    @Override
    protected void bindRegions(AttributeMap bindings) {
        // A new installer is made for each call. The binding work itself is done by
        // CezanneSwingXInstaller on the given map.
        new CezanneSwingXInstaller().installRegions(bindings);
    }

    @Override
    protected void installDefaults(CezanneLookAndFeel laf, UIDefaults defaults) {
        // UIDefaults resolves a component's delegate through the class name stored under its UI
        // class ID, so each put here decides which delegate a SwingX component gets. Deriving the
        // key from the region ties the delegate to the same ID the region uses.
        defaults.put(SwingXRegion.TASK_PANE_CONTAINER.getUIClassID(), CezanneSwingXTaskPaneContainerUI.class.getName());
        defaults.put(SwingXRegion.TASK_PANE.getUIClassID(), CezanneSwingXTaskPaneUI.class.getName());
        defaults.put(SwingXRegion.DATE_PICKER.getUIClassID(), CezanneSwingXDatePickerUI.class.getName());
        defaults.put(SwingXRegion.ERROR_PANE.getUIClassID(), CezanneSwingXErrorPaneUI.class.getName());
        defaults.put(SwingXRegion.TIP_OF_THE_DAY.getUIClassID(), CezanneTipOfTheDayUI.class.getName());
    }
}
