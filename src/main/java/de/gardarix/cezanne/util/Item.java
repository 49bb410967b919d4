/*
 * An immutable pair of key-stroke text and action name, printed as stroke=action.
 */
package de.gardarix.cezanne.util;

import java.io.Serializable;

/**
 * A key binding: a key stroke and the name of the action it triggers.
 */
public class Item implements Serializable {

	private static final long serialVersionUID = 1L;

	/** The key stroke, as accepted by {@link javax.swing.KeyStroke#getKeyStroke(String)}. */
	protected final String keyStroke;

	/** The name of the action. */
	protected final String actionName;

	public Item(String keyStroke, String actionName) {
		this.keyStroke = keyStroke;
		this.actionName = actionName;
	}

	public String getKeyStroke() {
		return keyStroke;
	}

	public String getActionName() {
		return actionName;
	}

	@Override
	public String toString() {
		// The char is appended to a String, so it joins as text, giving results such as control
		// C=copy.
		return keyStroke + '=' + actionName;
	}
}
