package de.gardarix.cezanne.swing.properties;

import de.gardarix.cezanne.CezanneProperty;
import de.gardarix.util.integrated.ReflectionTarget;

/**
 * Properties of the text components: text fields, password and formatted text fields, text areas,
 * editor and text panes.
 */
@ReflectionTarget
public interface CezannePropertiesTextComponent extends CezannePropertiesComponent {

    /** Whether the component follows the mouse: shows the rollover state while it is hovered. */
    CezanneProperty<Boolean> ROLLOVER_ENABLED = new CezanneProperty<Boolean>("rolloverEnabled", Boolean.class,
            Boolean.TRUE);
}
