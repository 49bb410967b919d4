/*
 * Bundles a registration name, the key stroke that triggers the action and the Swing Action. All
 * three fields are final and set only in the constructor, without null checks.
 */
package de.gardarix.cezanne;

import javax.swing.Action;
import javax.swing.KeyStroke;

/**
 * An action bound to a hotkey of the {@link HotkeyManager}, registered under a name.
 */
public class HotkeyAction {

	/** The name under which the action is registered. */
	protected final String name;

	/** The key stroke which triggers the action. */
	protected final KeyStroke keyStroke;

	/** The action. */
	protected final Action action;

	public HotkeyAction(String name, KeyStroke keyStroke, Action action) {
		this.name = name;
		this.keyStroke = keyStroke;
		this.action = action;
	}

	public String getName() {
		return name;
	}

	public KeyStroke getKeyStroke() {
		return keyStroke;
	}

	public Action getAction() {
		return action;
	}
}
