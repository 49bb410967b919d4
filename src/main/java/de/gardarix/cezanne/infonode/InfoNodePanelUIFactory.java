/*
 * Acts as the UI factory for the PanelUI class ID: Swing calls createUI through reflection, and
 * the factory picks a UI by component type. A root window gets an InfoNodeRootWindowUI, kept as a
 * client property and installed beside the ordinary panel UI it also receives. Every other panel
 * falls back to the UI stored under PREVIOUS_KEY.
 */
package de.gardarix.cezanne.infonode;

import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.ReflectionTarget;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

import net.infonode.docking.RootWindow;
import net.infonode.tabbedpanel.TabbedPanel;

/**
 * Serves the panel UI class ID for InfoNode: tabbed panels get their Cezanne UI, root windows
 * theirs beside their panel UI; the other panels the panel UI this factory took the place of.
 */
@ReflectionTarget
public class InfoNodePanelUIFactory {

	/** The defaults key of the panel UI this factory took the place of. */
	public static final String PREVIOUS_KEY = "InfoNode.PanelUI";

	/** The client property under which a root window keeps its Cezanne UI. */
	public static final String ROOT_WINDOW_UI_KEY = "InfoNode.rootWindowUI";

	@ReflectionTarget
	public static ComponentUI createUI(JComponent c) {
		if (c instanceof TabbedPanel) {
			// Tabbed panels get the Cezanne UI alone, without the previous panel UI.
			return new InfoNodeTabbedPanelUI();
		}
		if (c instanceof RootWindow) {
			// No return here: the root window still needs its panel UI from the previous key
			// below.
			installRootWindowUI((RootWindow) c);
		}
		return CezanneUtil.createSwingUI(c, PREVIOUS_KEY);
	}

	/**
	 * Installs the Cezanne UI of a root window beside its panel UI: a root window (an InfoNode
	 * base container) only takes the colours of its panel UI and then replaces it with a UI of
	 * its own. The UI installed before is uninstalled.
	 */
	public static void installRootWindowUI(RootWindow rootWindow) {
		Object old = rootWindow.getClientProperty(ROOT_WINDOW_UI_KEY);
		// A UI left from an earlier createUI call is uninstalled first, so two UIs are never
		// installed on one root window at once.
		if (old instanceof InfoNodeRootWindowUI) {
			((InfoNodeRootWindowUI) old).uninstallUI(rootWindow);
		}
		InfoNodeRootWindowUI ui = new InfoNodeRootWindowUI();
		// Stored before installUI, so getRootWindowUI already returns the new UI while it
		// installs.
		rootWindow.putClientProperty(ROOT_WINDOW_UI_KEY, ui);
		ui.installUI(rootWindow);
	}

	/**
	 * Returns the Cezanne UI of a root window, or null.
	 */
	public static InfoNodeRootWindowUI getRootWindowUI(RootWindow rootWindow) {
		Object ui = rootWindow.getClientProperty(ROOT_WINDOW_UI_KEY);
		return ui instanceof InfoNodeRootWindowUI ? (InfoNodeRootWindowUI) ui : null;
	}

	protected InfoNodePanelUIFactory() {
	}
}
