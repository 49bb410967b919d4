/*
 * Listens to hierarchy changes on each installed component, and whenever the component gets a new
 * parent or is shown inside an allowed window, enables that window through the native loader's sun
 * cache. install runs the check once right away because the component may already sit in its
 * window.
 */
package de.gardarix.cezanne.util;

import de.gardarix.cezanne.CezanneNativeLoader;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Makes the windows of popup components translucent, so that their shape and shadow can be
 * painted, if the window is one where Cezanne should be present.
 */
public class PopupComponentHook implements ComponentHook, HierarchyListener {

	public PopupComponentHook() {
		super();
	}

	/** {@inheritDoc} */
	@Override
	public void install(JComponent c) {
		c.addHierarchyListener(this);
		update(c);
	}

	/** {@inheritDoc} */
	@Override
	public void uninstall(JComponent c) {
		c.removeHierarchyListener(this);
	}

	/**
	 * Updates the window of a popup component which was added to a window or shown.
	 */
	@Override
	public void hierarchyChanged(HierarchyEvent e) {
		// Other hierarchy changes, such as displayability, are ignored; only a new parent or a
		// change in showing can put the component into a window.
		if ((e.getChangeFlags() & (HierarchyEvent.PARENT_CHANGED | HierarchyEvent.SHOWING_CHANGED)) != 0) {
			update(e.getComponent());
		}
	}

	/**
	 * Makes the window of the given component translucent if it is an allowed window.
	 *
	 * @param c the popup component
	 */
	protected void update(Component c) {
		if (!WindowUtil.isAllowedWindow(c)) {
			return;
		}
		Window window = SwingUtilities.getWindowAncestor(c);
		if (window != null) {
			CezanneNativeLoader.getInstance().getSunCache().setEnabled(window, true);
		}
	}
}
