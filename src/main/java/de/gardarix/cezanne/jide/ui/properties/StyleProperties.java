package de.gardarix.cezanne.jide.ui.properties;

import de.gardarix.cezanne.CezanneIntegerProperty;
import de.gardarix.cezanne.CezanneProperty;
import de.gardarix.cezanne.IconProperty;
import de.gardarix.cezanne.InsetsProperty;
import de.gardarix.cezanne.swing.properties.CezannePropertiesComponent;
import de.gardarix.util.integrated.ReflectionTarget;

/**
 * Properties of JIDE buttons; a value the theme does not set is null and leaves the button's own.
 */
@ReflectionTarget
public interface StyleProperties extends CezannePropertiesComponent {

    /** The margin of the button. */
    InsetsProperty MARGIN = new InsetsProperty("margin", null);

    /** The horizontal alignment of icon and text, a SwingConstants value. */
    CezanneIntegerProperty HORIZONTAL_ALIGNMENT = new CezanneIntegerProperty("horizontalAlignment", (Integer) null);

    /** The vertical alignment of icon and text, a SwingConstants value. */
    CezanneIntegerProperty VERTICAL_ALIGNMENT = new CezanneIntegerProperty("verticalAlignment", (Integer) null);

    /** The horizontal position of the text relative to the icon, a SwingConstants value. */
    CezanneIntegerProperty HORIZONTAL_TEXT_POSITION = new CezanneIntegerProperty("horizontalTextPosition", (Integer) null);

    /** The vertical position of the text relative to the icon, a SwingConstants value. */
    CezanneIntegerProperty VERTICAL_TEXT_POSITION = new CezanneIntegerProperty("verticalTextPosition", (Integer) null);

    /** The gap between icon and text. */
    CezanneIntegerProperty ICON_TEXT_GAP = new CezanneIntegerProperty("iconTextGap", (Integer) null);

    /** Whether the content area is filled. */
    CezanneProperty<Boolean> CONTENT_AREA_FILLED = new CezanneProperty<Boolean>("contentAreaFilled", Boolean.class);

    /** Whether the button shows its rollover state. */
    CezanneProperty<Boolean> ROLLOVER_ENABLED = new CezanneProperty<Boolean>("rolloverEnabled", Boolean.class);

    /** The icon of the button. */
    IconProperty ICON = new IconProperty("icon");
}
