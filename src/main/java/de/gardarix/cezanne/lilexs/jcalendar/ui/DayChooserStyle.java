package de.gardarix.cezanne.lilexs.jcalendar.ui;

import de.gardarix.cezanne.ColorSetting;
import de.gardarix.cezanne.swing.properties.CezannePropertiesPanel;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Color;

/**
 * The colours a theme gives the day chooser of JCalendar; the defaults are JCalendar's own.
 */
@ReflectionTarget
public interface DayChooserStyle extends CezannePropertiesPanel {

    /** The foreground of the days. */
    ColorSetting DefaultColors = new ColorSetting("dayForeground", Color.BLACK);

    /** The foreground of the Sundays. */
    ColorSetting SundayColors = new ColorSetting("sundayForeground", new Color(164, 0, 0));

    /** The foreground of the other weekdays. */
    ColorSetting WeekdayColors = new ColorSetting("weekdayForeground", new Color(0, 90, 164));
}
