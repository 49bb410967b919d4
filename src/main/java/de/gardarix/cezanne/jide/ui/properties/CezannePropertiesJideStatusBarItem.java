package de.gardarix.cezanne.jide.ui.properties;

import de.gardarix.cezanne.CezanneProperty;
import de.gardarix.cezanne.IconProperty;
import de.gardarix.cezanne.swing.properties.CezannePropertiesComponent;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Color;

/**
 * Properties of the items of JIDE status bars; a value the theme does not set is null and leaves
 * the item's own.
 */
@ReflectionTarget
public interface CezannePropertiesJideStatusBarItem extends CezannePropertiesComponent {

    /** The icon of the button that runs the garbage collector. */
    IconProperty GC_ICON = new IconProperty("gcIcon");

    /** The colour of the bar that shows the used memory. */
    CezanneProperty<Color> FILL_COLOR = new CezanneProperty<Color>("fillColor", Color.class);

    /** The background of the item. */
    CezanneProperty<Color> BACKGROUND_COLOR = new CezanneProperty<Color>("backgroundColor", Color.class);
}
