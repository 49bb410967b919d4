package de.gardarix.cezanne.util;

import javax.swing.JComponent;

/**
 * Behaviour attached to components when their UI is installed.
 */
public interface ComponentHook {

	/**
	 * Attaches the behaviour to the given component.
	 *
	 * @param c the component
	 */
	void install(JComponent c);

	/**
	 * Detaches the behaviour from the given component.
	 *
	 * @param c the component
	 */
	void uninstall(JComponent c);
}
