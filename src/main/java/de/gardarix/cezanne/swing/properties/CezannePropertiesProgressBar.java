package de.gardarix.cezanne.swing.properties;

import de.gardarix.cezanne.DimensionProperty;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Dimension;

/**
 * Progress bar properties.
 */
@ReflectionTarget
public interface CezannePropertiesProgressBar extends CezannePropertiesComponent {

    /** The preferred size of the bar inside its insets; width and height are swapped for vertical bars. */
    DimensionProperty BAR_SIZE = new CezannePropertiesProgressBarDimension("barSize", new Dimension(146, 12));
}
