/*
 * Names the theme properties of option panes with their keys and defaults. The button area insets
 * are an InsetsUIResource, which Swing treats as a look and feel value that can be replaced when
 * the look and feel changes. The message anchor takes GridBagConstraints anchor values, and the
 * button alignment takes SwingConstants values.
 */
package de.gardarix.cezanne.swing.properties;

import de.gardarix.cezanne.CezanneIntegerProperty;
import de.gardarix.cezanne.CezanneProperty;
import de.gardarix.cezanne.DimensionProperty;
import de.gardarix.cezanne.IconProperty;
import de.gardarix.cezanne.InsetsProperty;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.SwingConstants;
import javax.swing.plaf.InsetsUIResource;

/**
 * Option pane properties.
 */
@ReflectionTarget
public interface CezannePropertiesOptionPane extends CezannePropertiesComponent {

    /** The minimum size of the option pane. */
    DimensionProperty MINIMUM_SIZE = new DimensionProperty("minimumSize", new Dimension(262, 90));

    /** The margin of the option buttons; null keeps the buttons' own. */
    InsetsProperty BUTTON_MARGIN = new InsetsProperty("buttonMargin", null);

    /** Whether the option buttons all get the width of the widest. */
    CezanneProperty<Boolean> SAME_SIZE_BUTTONS = new CezanneProperty<Boolean>("sameSizeButtons", Boolean.class,
            Boolean.TRUE);

    /** The icons of the message types; none by default. */
    IconProperty WARNING_ICON = new IconProperty("warningIcon");

    /**
     * Each message type reads its own icon key, so a theme may set any of them alone.
     */
    IconProperty ERROR_ICON = new IconProperty("errorIcon");

    /**
     * Has no default icon, as the warning icon.
     */
    IconProperty QUESTION_ICON = new IconProperty("questionIcon");

    /**
     * Has no default icon, as the other message type icons.
     */
    IconProperty INFORMATION_ICON = new IconProperty("informationIcon");

    /** The insets around the button area, used when the defaults name no border for it. */
    InsetsProperty BUTTON_AREA_INSETS = new InsetsProperty("buttonAreaInsets", new InsetsUIResource(6, 0, 0, 0));

    /** The anchor of the message in the message area, a GridBagConstraints anchor. */
    CezanneIntegerProperty MESSAGE_ANCHOR = new CezanneIntegerProperty("messageAnchor", GridBagConstraints.CENTER);

    /** The horizontal alignment of the buttons in a button panel, a SwingConstants value. */
    CezanneIntegerProperty BUTTON_ALIGNMENT = new CezanneIntegerProperty("buttonAlignment", SwingConstants.CENTER);
}
