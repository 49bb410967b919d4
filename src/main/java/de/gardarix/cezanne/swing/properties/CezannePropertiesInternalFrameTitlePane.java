package de.gardarix.cezanne.swing.properties;

import de.gardarix.cezanne.CezanneProperty;
import de.gardarix.cezanne.DimensionProperty;
import de.gardarix.util.integrated.ReflectionTarget;

/**
 * Properties of title panes: those of internal frames and the title bars of decorated windows.
 */
@ReflectionTarget
public interface CezannePropertiesInternalFrameTitlePane extends CezannePropertiesComponent {

    /** The minimum size of the panel beside the title; none by default. */
    DimensionProperty MINIMUM_SIZE = new DimensionProperty("minimumSize", null);

    /** Whether the title is centred in the title pane. */
    CezanneProperty<Boolean> CENTER_TITLE = new CezanneProperty<Boolean>("centerTitle", Boolean.class, Boolean.FALSE);
}
