package de.gardarix.cezanne.swing.properties;

import de.gardarix.cezanne.CezanneIntegerProperty;
import de.gardarix.cezanne.CezanneProperty;
import de.gardarix.util.integrated.ReflectionTarget;

/**
 * Split pane divider properties.
 */
@ReflectionTarget
public interface CezannePropertiesSplitPaneDivider extends CezannePropertiesComponent {

    /** A value the divider style sets on the split pane; none by default. */
    CezanneProperty<Object> SPLIT_PANE_SETTING = new CezanneProperty<Object>("splitPaneSetting", Object.class);

    /** A second value the divider style sets on the split pane; none by default. */
    CezanneProperty<Object> DIVIDER_SETTING = new CezanneProperty<Object>("dividerSetting", Object.class);

    /** The size of the divider where the split pane sets none. */
    CezanneIntegerProperty DIVIDER_SIZE = new CezanneIntegerProperty("dividerSize", 7);

    /** The inset of the divider. */
    CezanneIntegerProperty DIVIDER_INSET = new CezanneIntegerProperty("dividerInset", 0);
}
