/*
 * A reflection entry point for creating panel UIs, with a per-thread marker that breaks the loop
 * back into itself. createUI records the panel in a ThreadLocal before it hands the panel to
 * TitledBorderPanelUI. If that call comes back here for the same panel, the second call finds the
 * marker and builds the UI stored under PREVIOUS_KEY instead of going around again.
 */
package de.gardarix.bizlaf;

import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.ReflectionTarget;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * Serves the panel UI class ID for BizLaf: every panel gets its UI through
 * {@link TitledBorderPanelUI}. That one creates the panel UI that an extension replaced for the
 * ID; where that leads back here, the panel UI this factory took the place of is created.
 */
@ReflectionTarget
public class TitledBorderPanelUIFactory {

    /** The defaults key of the panel UI this factory took the place of. */
    public static final String PREVIOUS_KEY = "BizLaf.PanelUI";

    /** The panel whose UI {@link TitledBorderPanelUI} is creating on this thread. */
    protected static final ThreadLocal<JComponent> creating = new ThreadLocal<JComponent>();

    @ReflectionTarget
    public static ComponentUI createUI(JComponent c) {
        // This branch is taken only by a call for the same panel instance, on the same thread,
        // while its outer call is still running.
        if (creating.get() == c) {
            return CezanneUtil.createSwingUI(c, PREVIOUS_KEY);
        }
        creating.set(c);
        try {
            return TitledBorderPanelUI.createUI(c);
        } finally {
            // remove runs even when UI creation throws, so no panel stays marked, and the thread
            // keeps no reference to it.
            creating.remove();
        }
    }

    protected TitledBorderPanelUIFactory() {
    }
}
