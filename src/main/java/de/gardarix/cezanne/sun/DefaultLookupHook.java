package de.gardarix.cezanne.sun;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * Hook consulted by the default lookup before the standard lookup.
 */
public interface DefaultLookupHook {

    Object lookupValue(JComponent context, ComponentUI ui, String key);

    // ---------------------------------------------------------------------------------------------------------

}
