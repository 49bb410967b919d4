/*
 * Makes a menu item's accelerator a region with its own style, whose context is marked as a
 * dependent. The delimiter is cached each time the region's style is installed. The item delegate
 * reads the region's font, colours and this delimiter when its own style is installed.
 */
package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneRegionState;
import de.gardarix.cezanne.swing.properties.CezannePropertiesMenuItemAccelerator;

import javax.swing.JMenuItem;

/**
 * The accelerator of a menu element: a region of the menu item whose style gives font, colours
 * and delimiter of the accelerator text. It takes its state from the menu item.
 *
 * @param <T> the type of the menu item
 */
public class CezanneMenuElementAcceleratorUI<T extends JMenuItem>
    extends CezanneRegionState<MenuItemAcceleratorUI<T>, T>
    implements CezannePropertiesMenuItemAccelerator {

    protected String delimiter;

    public CezanneMenuElementAcceleratorUI(final MenuItemAcceleratorUI<T> ui) {
        super(ui, CezanneSwingRegions.MENU_ITEM_ACCELERATOR);
        context.setDependent(true);
    }

    @Override
    public void installStyle(final CezanneContext<T> context, final boolean bind) {
        // getDelimiter returns this cached value, which is the style's delimiter or the property
        // default, renewed on every style installation.
        delimiter = ACCELERATOR_DELIMITER.getValueOrDefault(context);
    }

    /**
     * @return the text between the modifiers and the key of the accelerator
     */
    public String getDelimiter() {
        return delimiter;
    }
}
