package de.gardarix.cezanne.util;

import javax.swing.JComponent;

/**
 * Reaches the JCalendar classes by name, since JCalendar may be absent at run time.
 */
public class CezanneCoreJCalendarUtil {

    /** The day chooser of JCalendar. */
    public static final String DAY_CHOOSER_CLASS = "com.toedter.calendar.JDayChooser";

    protected static final ClassRef dayChooserRef = new ClassRef(DAY_CHOOSER_CLASS);

    /**
     * Tells whether the component is one of the parts the day chooser declares itself (its
     * decoration buttons for the day names and week numbers): the Cezanne UI only sets their
     * colours and lets their own UI restyle them, while the plain day buttons are styled as
     * chooser buttons.
     */
    public static boolean isCezanneManaged(JComponent c) {
        return dayChooserRef.isEnclosingInstanceOf(c);
    }
}
