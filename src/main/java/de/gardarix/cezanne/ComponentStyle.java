package de.gardarix.cezanne;

import java.awt.Rectangle;
import java.awt.Shape;
import java.io.Serializable;

/**
 * Describes the outline of a component area.
 */
public interface ComponentStyle extends Serializable {

    /**
     * Returns the shape of the area within the given bounds.
     *
     * @param context the context that is painted
     * @param bounds the bounds the shape has to fit in
     * @return the shape
     */
    public Shape getShape(CezanneContext<?> context, Rectangle bounds);
}
