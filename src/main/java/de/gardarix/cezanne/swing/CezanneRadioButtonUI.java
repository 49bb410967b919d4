/*
 * Radio button delegate whose behaviour and painting all come from CezanneToggleButtonUI; this
 * class adds only the radio button property set and its own factory.
 */
package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.swing.properties.CezannePropertiesRadioButton;
import de.gardarix.util.integrated.ReflectionTarget;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * A Cezanne Laf implementation of a radio button.
 * <br>
 * Implements the properties defined by {@link CezannePropertiesRadioButton}.
 */
@ReflectionTarget
public class CezanneRadioButtonUI
    extends CezanneToggleButtonUI
    implements CezannePropertiesRadioButton {

    /**
     * The factory method, as used by the Swing LaF API to construct a user
     * interface.
     *
     * @param c The JComponent to create the ui from.
     */
    @ReflectionTarget
    public static ComponentUI createUI(JComponent c) {
        // Each call makes a new delegate, so no state is shared between radio buttons.
        return new CezanneRadioButtonUI();
    }
}
