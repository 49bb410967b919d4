package de.gardarix.cezanne.swing.properties;

import de.gardarix.cezanne.CezanneProperty;
import de.gardarix.cezanne.DimensionProperty;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Dimension;
import java.awt.Image;

/**
 * Root pane properties: the decoration of windows whose root pane paints the title bar and border.
 */
@ReflectionTarget
public interface CezannePropertiesRootPane extends CezannePropertiesComponent {

    /** Whether the look and feel decorates the window. */
    CezanneProperty<Boolean> DECORATED = new CezanneProperty<Boolean>("decorated", Boolean.class, Boolean.TRUE);

    /** Whether a decorated window can be resized by dragging its border. */
    CezanneProperty<Boolean> RESIZABLE = new CezanneProperty<Boolean>("resizable", Boolean.class, Boolean.TRUE);

    /** How far the corner zones of the border reach along the edges, where a drag resizes both ways. */
    DimensionProperty CORNER_SIZE = new DimensionProperty("cornerSize", new Dimension(16, 16));

    /** The icon images given to top-level windows without icons; none by default. */
    CezanneProperty<Image[]> ICON_IMAGES = new CezanneProperty<Image[]>("iconImages", Image[].class);
}
