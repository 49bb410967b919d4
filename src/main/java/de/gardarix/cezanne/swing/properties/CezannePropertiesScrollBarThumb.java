package de.gardarix.cezanne.swing.properties;

import de.gardarix.cezanne.DimensionProperty;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Dimension;

/**
 * Scroll bar thumb properties.
 */
@ReflectionTarget
public interface CezannePropertiesScrollBarThumb extends CezannePropertiesComponent {

    /** The smallest size of the thumb. */
    DimensionProperty MINIMUM_THUMB_SIZE = new DimensionProperty("minimumThumbSize", new Dimension(8, 8));

    /** The largest size of the thumb. */
    DimensionProperty MAXIMUM_THUMB_SIZE = new DimensionProperty("maximumThumbSize", new Dimension(4096, 4096));
}
