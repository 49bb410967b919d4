package de.gardarix.cezanne;

import de.gardarix.cezanne.util.Transform;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.io.Serializable;

/**
 * Interface of drawable elements for CezanneLookAndFeel work of art definitions.
 */
public interface Drawable extends Serializable, Cloneable, Transform <Drawable> {

    /**
     * Copy a Drawable to completely independent instance of same content.
     * @return A complete, independent copy of the drawable
     */
    public Drawable copy();

    /**
     * Paint the drawable content.
     * This method has to be implemented by all concrete drawable instances.
     *
     * @param context   Current Cezanne context
     * @param g         An AWT graphics instance
     * @param x         Left offset of required artwork
     * @param y         Top offset of required artwork
     * @param width     Width of required artwork
     * @param height    Height of required artwork
     */
    public void paint(CezanneContext <?> context, Graphics g, int x, int y, int width, int height);

    /**
     * Check whether a drawable contains a specified position.
     *
     * @param base      The context to draw into (prepared)
     * @param available The already prepared available area for a drawable
     * @param x         Horizontal position to check
     * @param y         Vertical position to check
     *
     * @return          TRUE if the drawable contains the position, FALSE if not
     */
    public Boolean contains(CezanneContext <?> base, Rectangle available, int x, int y);
}
