/*
 * Holds one CezanneThemeLocator, fixed at construction and exposed read-only.
 */
package de.gardarix.cezanne;

import de.gardarix.cezanne.theme.CezanneThemeLocator;

public class ThemeLocatorHolder {

    protected CezanneThemeLocator locator;

    public ThemeLocatorHolder(CezanneThemeLocator locator) {
        this.locator = locator;
    }

    public CezanneThemeLocator getLocator() {
        return locator;
    }
}
