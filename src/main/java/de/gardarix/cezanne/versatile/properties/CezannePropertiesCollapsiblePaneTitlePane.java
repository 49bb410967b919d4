package de.gardarix.cezanne.versatile.properties;

import de.gardarix.cezanne.IconProperty;
import de.gardarix.cezanne.swing.properties.CezannePropertiesComponent;
import de.gardarix.util.integrated.ReflectionTarget;

/**
 *
 * This type is the integration type for the versatile properties.
 *
 */
@ReflectionTarget
public interface CezannePropertiesCollapsiblePaneTitlePane extends CezannePropertiesComponent {

    /** The icon of the title pane of an expanded pane; none by default. */
    IconProperty EXPANDED_ICON = new IconProperty("expandedIcon");

    /** The icon of the title pane of a collapsed pane; none by default. */
    IconProperty COLLAPSED_ICON = new IconProperty("collapsedIcon");
}
