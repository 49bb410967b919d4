package de.gardarix.cezanne.versatile.properties;

import de.gardarix.cezanne.CezanneIntegerProperty;
import de.gardarix.cezanne.swing.properties.CezannePropertiesComponent;
import de.gardarix.util.integrated.ReflectionTarget;

/**
 *
 * This type is the integration type for the versatile properties.
 *
 */
@ReflectionTarget
public interface CezannePropertiesCollapsiblePaneContainer extends CezannePropertiesComponent {

    /** The gap between the collapsible panes; -1 leaves the component's own gap. */
    CezanneIntegerProperty GAP = new CezanneIntegerProperty("gap", -1);
}
