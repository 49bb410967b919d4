package de.gardarix.cezanne.swing.properties;

import de.gardarix.cezanne.DimensionProperty;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Dimension;

/**
 * Arrow button properties.
 */
@ReflectionTarget
public interface CezannePropertiesArrowButton extends CezannePropertiesButton {

    /** The size of an arrow button. */
    DimensionProperty ARROW_BUTTON_SIZE = new DimensionProperty("arrowButtonSize", new Dimension(16, 16));

    /** The room an arrow takes beside the button it belongs to; the width is used. */
    DimensionProperty MARGIN = new DimensionProperty("arrowMargin", new Dimension(15, 15));
}
