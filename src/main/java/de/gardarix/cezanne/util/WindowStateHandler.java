/*
 * Keeps a window's decoration state in step with the root pane it holds. Installing the hook on a
 * JRootPane registers it as a hierarchy listener and applies the pane's current state at once.
 * Every parent change that WindowUtil reports applies that state again. Uninstalling removes the
 * listener and turns the decoration off. Subclasses decide in updateDecoration what the flag does
 * to the window, and both install and uninstall ignore components that are not root panes.
 */
package de.gardarix.cezanne.util;

import java.awt.Window;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

/**
 * Follows root panes into their windows and updates the decoration state of each window:
 * enabled while the root pane is decorated by the look and feel, disabled when the hook is
 * uninstalled.
 */
public abstract class WindowStateHandler implements ComponentHook, HierarchyListener {

	public WindowStateHandler() {
		super();
	}

	/**
	 * Updates the decoration of a window.
	 *
	 * @param window the window
	 * @param enable <code>true</code> to enable the decoration
	 */
	protected abstract void updateDecoration(Window window, boolean enable);

	/** {@inheritDoc} */
	@Override
	public void install(JComponent c) {
		if (!(c instanceof JRootPane)) {
			return;
		}
		// The listener goes in before the first update, so a root pane that is not yet in a window
		// is decorated as soon as it is added to one; until then update finds no window ancestor
		// and does nothing.
		c.addHierarchyListener(this);
		update((JRootPane) c);
	}

	/** {@inheritDoc} */
	@Override
	public void uninstall(JComponent c) {
		if (!(c instanceof JRootPane)) {
			return;
		}
		// The listener is removed before the decoration is disabled, so a later hierarchy change
		// cannot switch the decoration back on.
		c.removeHierarchyListener(this);
		Window window = SwingUtilities.getWindowAncestor(c);
		if (window != null) {
			updateDecoration(window, false);
		}
	}

	/**
	 * Updates the window of a root pane whose parent changed.
	 */
	@Override
	public void hierarchyChanged(HierarchyEvent e) {
		if (!WindowUtil.isParentChanged(e)) {
			return;
		}
		JRootPane rootPane = WindowUtil.findRootPane(e);
		if (rootPane != null) {
			update(rootPane);
		}
	}

	/**
	 * Updates the decoration of the window of the given root pane.
	 *
	 * @param rootPane the root pane
	 */
	protected void update(JRootPane rootPane) {
		Window window = SwingUtilities.getWindowAncestor(rootPane);
		if (window != null) {
			// Any style other than JRootPane.NONE, such as FRAME, enables the decoration; NONE
			// disables it.
			updateDecoration(window, rootPane.getWindowDecorationStyle() != JRootPane.NONE);
		}
	}
}
