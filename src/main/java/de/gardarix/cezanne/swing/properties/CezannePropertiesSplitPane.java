package de.gardarix.cezanne.swing.properties;

import de.gardarix.cezanne.CezanneProperty;
import de.gardarix.util.integrated.ReflectionTarget;

/**
 * Split pane properties.
 */
@ReflectionTarget
public interface CezannePropertiesSplitPane extends CezannePropertiesComponent {

    /**
     * Whether the divider dragged in a split pane without continuous layout is painted mirrored,
     * as a right-to-left split pane has it.
     */
    CezanneProperty<Boolean> DIVIDER_PAINTABLE = new CezanneProperty<Boolean>("dividerPaintable", Boolean.class,
            Boolean.FALSE);
}
