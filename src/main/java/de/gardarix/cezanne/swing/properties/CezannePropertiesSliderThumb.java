package de.gardarix.cezanne.swing.properties;

import de.gardarix.cezanne.DimensionProperty;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Dimension;

/**
 * Slider thumb properties.
 */
@ReflectionTarget
public interface CezannePropertiesSliderThumb extends CezannePropertiesComponent {

    /** The size of the thumb of a horizontal slider; a vertical slider's thumb is turned by 90 degrees. */
    DimensionProperty THUMB_SIZE = new DimensionProperty("thumbSize", new Dimension(11, 20));
}
