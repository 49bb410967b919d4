/*
 * Recognises three Servoy classes by name through ClassRef constants, so Cezanne compiles and runs
 * without Servoy present. The references are built once at class initialisation and are shared by
 * the predicates and by getFieldOwner.
 */
package de.gardarix.cezanne.util;

import javax.swing.JComponent;

/**
 * Reaches the Servoy classes by name, since Servoy may be absent at run time.
 */
public class CezanneCoreServoyUtil {

    /** The split pane of Servoy. */
    public static final String SPLIT_PANE_CLASS = "com.servoy.j2db.smart.dataui.SpecialSplitPane";

    /** The calendar field of Servoy. */
    public static final String DATA_CALENDAR_CLASS = "com.servoy.j2db.smart.dataui.DataCalendar";

    /** The rectangle element of Servoy. */
    public static final String RECT_CLASS = "com.servoy.j2db.smart.dataui.Rect";

    /**
     * The prefix of the defaults key under which the UI class that served a UI class ID before
     * the Servoy UI is kept; the other components of that ID are handed on to it.
     */
    public static final String DELEGATE_PREFIX = "Servoy.";

    /**
     * Built from the public name constants, so each class name is kept in one place that other
     * code can also use.
     */
    protected static final ClassRef splitPaneRef = new ClassRef(SPLIT_PANE_CLASS);

    protected static final ClassRef dataCalendarRef = new ClassRef(DATA_CALENDAR_CLASS);

    protected static final ClassRef rectRef = new ClassRef(RECT_CLASS);

    public static boolean isSplitPane(JComponent c) {
        return splitPaneRef.isInstanceOf(c);
    }

    public static boolean isDataCalendar(JComponent c) {
        return dataCalendarRef.isInstanceOf(c);
    }

    public static boolean isRect(JComponent c) {
        return rectRef.isInstanceOf(c);
    }

    /**
     * Returns the class that owns the guard field which the Servoy split pane UI sets while a
     * style change is handed on.
     */
    public static ClassRef getFieldOwner() {
        // Returns the same reference that isSplitPane tests with, so the guard field is reached
        // through the split pane class.
        return splitPaneRef;
    }
}
