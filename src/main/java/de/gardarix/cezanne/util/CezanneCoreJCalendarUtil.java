/*
 * Recognises one nested class of JCalendar's day chooser through a ClassRef built from its binary
 * name, so this code has no compile-time link to JCalendar.
 */
package de.gardarix.cezanne.util;

import javax.swing.JComponent;

/**
 * Reaches the JCalendar classes by name, since JCalendar may be absent at run time.
 */
public class CezanneCoreJCalendarUtil {

    /** The day chooser of JCalendar. */
    public static final String DAY_CHOOSER_CLASS = "com.toedter.calendar.JDayChooser";

    /** The buttons of the day chooser's day names and week numbers. */
    protected static final ClassRef decoratorButtonRef = new ClassRef(DAY_CHOOSER_CLASS + "$DecoratorButton");

    /**
     * Tells whether the component is one of the decoration buttons of the day chooser (day names
     * and week numbers): the Cezanne UI only sets their colours and lets their own UI restyle
     * them, while the day buttons are styled as chooser buttons.
     */
    public static boolean isCezanneManaged(JComponent c) {
        // The '$' in the reference's name addresses the nested DecoratorButton class, so the day
        // buttons, being of another class, give false.
        return decoratorButtonRef.isInstanceOf(c);
    }
}
