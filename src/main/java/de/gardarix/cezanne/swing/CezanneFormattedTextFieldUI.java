/*
 * Reuses the text field delegate unchanged except for the property prefix, so inherited code that
 * builds keys from the prefix reads the FormattedTextField entries.
 */
package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.swing.properties.CezannePropertiesFormattedTextField;
import de.gardarix.util.integrated.ReflectionTarget;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * ComponentUI for Cezanne JFormattedTextFields: a text field delegate that installs the
 * formatted text field's defaults, key bindings and actions (commit, revert, increment).
 */
@ReflectionTarget
public class CezanneFormattedTextFieldUI extends CezanneTextFieldUI implements CezannePropertiesFormattedTextField {

    @ReflectionTarget
    public static ComponentUI createUI(final JComponent c) {
        // Every component gets a new delegate of its own, and the argument is not used.
        return new CezanneFormattedTextFieldUI();
    }

    @Override
    protected String getPropertyPrefix() {
        return "FormattedTextField";
    }
}
