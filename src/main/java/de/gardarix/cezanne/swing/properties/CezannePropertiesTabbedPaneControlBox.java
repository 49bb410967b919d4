package de.gardarix.cezanne.swing.properties;

import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.CezanneIntegerProperty;
import de.gardarix.cezanne.CezanneProperty;
import de.gardarix.util.integrated.ReflectionTarget;

/**
 * Properties of the boxes beside the tabs that hold the scroll buttons.
 */
@ReflectionTarget
public interface CezannePropertiesTabbedPaneControlBox extends CezannePropertiesComponent {

    /** HORIZONTAL stacks the buttons of the box side by side, else one above the other. */
    CezanneProperty<CezanneDirection> LAYOUT_ORIENTATION = new CezanneProperty<CezanneDirection>("layoutOrientation",
            CezanneDirection.class, CezanneDirection.HORIZONTAL);

    /** The gap between the buttons of the box. */
    CezanneIntegerProperty LAYOUT_GAP = new CezanneIntegerProperty("layoutGap", 0);

    /** Where the buttons sit in the box. */
    CezanneProperty<CezanneDirection> LAYOUT_ALIGNMENT = new CezanneProperty<CezanneDirection>("layoutAlignment",
            CezanneDirection.class, CezanneDirection.CENTER);

    /** Whether a box without visible buttons takes no room at all. */
    CezanneProperty<Boolean> LAYOUT_IGNORE_CONTENT_OFFSET = new CezanneProperty<Boolean>("layoutIgnoreContentOffset",
            Boolean.class, Boolean.TRUE);

    /** Where the box sits in the room the tab layout gives it; by default at the outer end of the tabs. */
    CezanneProperty<CezanneDirection> BOX_DIRECTION = new CezanneProperty<CezanneDirection>("boxDirection",
            CezanneDirection.class);

    /** How far the box may reach over the tabs. */
    CezanneIntegerProperty BOX_GAP = new CezanneIntegerProperty("boxGap", 0);

    /** Whether the box shows the button that scrolls forward. */
    CezanneProperty<Boolean> SHOW_FORWARD = new CezanneProperty<Boolean>("showForward", Boolean.class, Boolean.TRUE);

    /** Whether the box shows the button that scrolls back. */
    CezanneProperty<Boolean> SHOW_BACK = new CezanneProperty<Boolean>("showBack", Boolean.class, Boolean.TRUE);

    /** The size of the buttons of the box. */
    CezanneIntegerProperty BUTTON_SIZE = new CezanneIntegerProperty("buttonSize", 16);

    /** Whether the box shows its navigation buttons. */
    CezanneProperty<Boolean> SHOW_NAVIGATION_BUTTONS = new CezanneProperty<Boolean>("showNavigationButtons",
            Boolean.class, Boolean.TRUE);

    /** Whether the box lays its buttons out compactly. */
    CezanneProperty<Boolean> COMPACT_LAYOUT = new CezanneProperty<Boolean>("compactLayout", Boolean.class, Boolean.FALSE);
}
