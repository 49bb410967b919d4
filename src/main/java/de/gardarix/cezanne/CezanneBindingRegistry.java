/*
 * Collects the attributes of one theme element under lower case names. Consumers take each
 * attribute they know through unbind, which also lowercases, so lookups ignore case. assertEmpty
 * then reports whatever nobody took. The LinkedHashMap keeps the order in which attributes were
 * bound, so the error lists the leftovers in that order.
 */
package de.gardarix.cezanne;

import de.gardarix.cezanne.theme.CezanneThemeLocator;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds the attributes of a theme element by their lower case names, until the component
 * created for the element takes them.
 *
 * @see CezanneVisitor#visit(CezanneBindingRegistry)
 */
public class CezanneBindingRegistry {

	/**
	 * The locator of the theme that is parsed.
	 */
	protected CezanneThemeLocator themeLocator;

	/**
	 * The attribute values not taken yet, by their lower case names.
	 */
	protected Map<String, String> bindings;

	/**
	 * Creates an empty registry.
	 *
	 * @param themeLocator
	 *            the locator of the theme that is parsed
	 */
	public CezanneBindingRegistry(CezanneThemeLocator themeLocator) {
		this.themeLocator = themeLocator;
		this.bindings = new LinkedHashMap<String, String>();
	}

	/**
	 * Returns the locator of the theme that is parsed.
	 */
	public CezanneThemeLocator getThemeLocator() {
		return themeLocator;
	}

	/**
	 * Adds an attribute under its lower case name.
	 *
	 * @param name
	 *            the attribute name
	 * @param value
	 *            the attribute value
	 */
	public void bindLowercase(String name, String value) {
		// Names that differ only in case share one entry: binding "Width" and then "WIDTH" keeps
		// only the second value under "width".
		bindings.put(name.toLowerCase(), value);
	}

	/**
	 * Takes an attribute: returns its value and removes it from this registry.
	 *
	 * @param name
	 *            the attribute name
	 * @return the value, or <code>null</code> if there is no such attribute
	 */
	public String unbind(String name) {
		// Because the entry is removed, each attribute is taken once; a second unbind of the same
		// name returns null.
		return bindings.remove(name.toLowerCase());
	}

	/**
	 * Checks that all attributes were taken.
	 *
	 * @throws IllegalArgumentException
	 *             naming the attributes left, if there are any
	 */
	public void assertEmpty() {
		if (!bindings.isEmpty()) {
			// The message is the set of leftover names, such as "[color, size]".
			throw new IllegalArgumentException(bindings.keySet().toString());
		}
	}
}
