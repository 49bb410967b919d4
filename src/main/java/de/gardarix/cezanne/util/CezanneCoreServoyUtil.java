package de.gardarix.cezanne.util;

/**
 * Reaches the Servoy classes by name, since Servoy may be absent at run time.
 */
public class CezanneCoreServoyUtil {

    /** The split pane of Servoy. */
    public static final String SPLIT_PANE_CLASS = "com.servoy.j2db.smart.dataui.SpecialSplitPane";

    protected static final ClassRef splitPaneRef = new ClassRef(SPLIT_PANE_CLASS);

    /**
     * Returns the class that owns the guard field which the Servoy split pane UI sets while a
     * style change is handed on.
     */
    public static ClassRef getFieldOwner() {
        return splitPaneRef;
    }
}
