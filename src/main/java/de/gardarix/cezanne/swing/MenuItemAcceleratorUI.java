package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.CezanneUI;

import javax.swing.JMenuItem;

/**
 * Implemented by UI-delegates that make use of CezanneMenuElementAcceleratorUI.
 *
 * @param <T> extends JMenuItem
 */
public interface MenuItemAcceleratorUI<T extends JMenuItem> extends CezanneUI<T> {

    /**
     * @return The Cezanne UI element for the Accelerator
     */
    CezanneMenuElementAcceleratorUI<T> getAcceleratorUI();
}
