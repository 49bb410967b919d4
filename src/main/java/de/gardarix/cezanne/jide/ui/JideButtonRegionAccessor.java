/*
 * Resolves a Cezanne region name for buttons from their placement. getName takes the button from
 * the source component or, failing that, from the UI's component, and returns
 * ButtonDirectionHelper's style name for it. It defers to the standard accessor only when no
 * AbstractButton is found.
 */
package de.gardarix.cezanne.jide.ui;

import de.gardarix.cezanne.CezanneLookAndFeel;
import de.gardarix.cezanne.CezanneStandardRegionAccessor;
import de.gardarix.cezanne.CezanneUI;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.JComponent;

/**
 * {@link CezanneStandardRegionAccessor} for buttons
 */
public class JideButtonRegionAccessor extends CezanneStandardRegionAccessor {

    /**
     * Shared instance; the class keeps no state of its own.
     */
    public static final JideButtonRegionAccessor INSTANCE2 = new JideButtonRegionAccessor();

    /**
     * @see CezanneStandardRegionAccessor#getName(CezanneLookAndFeel, Component, CezanneUI)
     */
    @Override
    public String getName(CezanneLookAndFeel laf, Component source, CezanneUI<?> ui) {
        AbstractButton abstractButton = null;
        if (source instanceof AbstractButton) {
            abstractButton = (AbstractButton) source;
        } else if (ui != null) {
            JComponent component = ui.getJComponent();
            if (component instanceof AbstractButton) {
                abstractButton = (AbstractButton) component;
            }
        }
        // Once a button is found, the helper's result is returned as is, including null for
        // placement code -1, with no fallback to the superclass.
        if (abstractButton != null) {
            return ButtonDirectionHelper.getStyleName(abstractButton);
        }
        return super.getName(laf, source, ui);
    }
}
