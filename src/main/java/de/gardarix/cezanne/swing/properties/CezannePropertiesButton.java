/*
 * Names the theme properties of buttons, each with its key and default value. Because it extends
 * the component properties, button regions also have the image cache and the text shadow and
 * outline settings.
 */
package de.gardarix.cezanne.swing.properties;

import de.gardarix.cezanne.CezanneIntegerProperty;
import de.gardarix.cezanne.CezanneProperty;
import de.gardarix.cezanne.IconProperty;
import de.gardarix.cezanne.InsetsProperty;
import de.gardarix.util.integrated.ReflectionTarget;

import javax.swing.plaf.InsetsUIResource;

/**
 * Button properties.
 */
@ReflectionTarget
public interface CezannePropertiesButton extends CezannePropertiesComponent {

    /** The margin set on buttons that hold none or a UI resource. */
    InsetsProperty MARGIN = new InsetsProperty("margin", new InsetsUIResource(2, 14, 2, 14));

    /** The alignments and text positions set on the button; -1 leaves the button's own. */
    CezanneIntegerProperty HORIZONTAL_ALIGNMENT = new CezanneIntegerProperty("horizontalAlignment", -1);

    /**
     * -1 is none of the SwingConstants values, so it cannot be mistaken for a real alignment.
     */
    CezanneIntegerProperty VERTICAL_ALIGNMENT = new CezanneIntegerProperty("verticalAlignment", -1);

    CezanneIntegerProperty HORIZONTAL_TEXT_POSITION = new CezanneIntegerProperty("horizontalTextPosition", -1);

    CezanneIntegerProperty VERTICAL_TEXT_POSITION = new CezanneIntegerProperty("verticalTextPosition", -1);

    /** Values the look and feel installs into button properties the program has not set. */
    CezanneProperty<Object> FIRST_LAF_PROPERTY = new CezanneProperty<Object>("firstLafProperty", Object.class);

    /**
     * Typed as Object, so whatever the look and feel installs under these keys is not type checked
     * here.
     */
    CezanneProperty<Object> SECOND_LAF_PROPERTY = new CezanneProperty<Object>("secondLafProperty", Object.class);

    CezanneProperty<Object> THIRD_LAF_PROPERTY = new CezanneProperty<Object>("thirdLafProperty", Object.class);

    /** The icon painted when the button has none or only a UI resource icon; none by default. */
    IconProperty DEFAULT_ICON = new IconProperty("defaultIcon");

    /** How far text and icon move while the button is pressed or selected. */
    CezanneIntegerProperty TEXT_SHIFT_OFFSET = new CezanneIntegerProperty("textShiftOffset", 0);
}
