package de.gardarix.cezanne.swing.properties;

import de.gardarix.cezanne.CezanneProperty;
import de.gardarix.util.integrated.ReflectionTarget;

/**
 * Desktop pane properties.
 */
@ReflectionTarget
public interface CezannePropertiesDesktopPane extends CezannePropertiesComponent {

    /** Whether the icons of iconified frames are kept in a row of their own along the bottom edge. */
    CezanneProperty<Boolean> USE_ICON_LAYER = new CezanneProperty<Boolean>("useIconLayer", Boolean.class, Boolean.TRUE);
}
