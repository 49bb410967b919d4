package de.gardarix.cezanne.swing.properties;

import de.gardarix.cezanne.CezanneIntegerProperty;
import de.gardarix.cezanne.CezanneProperty;
import de.gardarix.util.integrated.ReflectionTarget;

/**
 * Scroll bar properties.
 */
@ReflectionTarget
public interface CezannePropertiesScrollBar extends CezannePropertiesComponent {

    /** The width of a vertical, the height of a horizontal scroll bar. */
    CezanneIntegerProperty THICKNESS = new CezanneIntegerProperty("thickness", 16);

    /** Whether a moving thumb repaints the whole track. */
    CezanneProperty<Boolean> REPAINT_TRACK = new CezanneProperty<Boolean>("repaintTrack", Boolean.class, Boolean.FALSE);

    /** Whether a moving thumb repaints the whole scroll bar. */
    CezanneProperty<Boolean> REPAINT_WHOLE = new CezanneProperty<Boolean>("repaintWhole", Boolean.class, Boolean.FALSE);

    /** Whether a middle click moves the thumb to the clicked point. */
    CezanneProperty<Boolean> ABSOLUTE_POSITIONING = new CezanneProperty<Boolean>("absolutePositioning", Boolean.class,
            Boolean.FALSE);
}
