/*
 * Stores theme values in a HashMap keyed by ParseContext, and a value that is itself a
 * ParseContext counts as a reference to another entry. get returns the raw binding, while resolve
 * follows references until it reaches a value of another type, an unbound key or a loop.
 */
package de.gardarix.cezanne.util;

import de.gardarix.cezanne.ParseContext;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Maps the keys of theme elements to their values. A value may itself be the key of another
 * element; {@link #resolve(ParseContext)} follows such references.
 *
 * @param <T> the type of the values
 */
public class ElementMapping<T> implements Serializable {

	private static final long serialVersionUID = 1L;

	/** The values by key. */
	protected final Map<ParseContext, T> values = new HashMap<ParseContext, T>();

	public ElementMapping() {
		super();
	}

	/**
	 * Returns the value bound to the key.
	 *
	 * @param key the key
	 * @return the value or <code>null</code>
	 */
	public T get(ParseContext key) {
		return values.get(key);
	}

	/**
	 * Tells whether a value is bound to the key.
	 *
	 * @param key the key
	 * @return <code>true</code> if the key is bound
	 */
	public boolean contains(ParseContext key) {
		return values.containsKey(key);
	}

	/**
	 * Binds a value to the key.
	 *
	 * @param key the key
	 * @param value the value
	 * @return the value bound before, or <code>null</code>
	 */
	public T put(ParseContext key, T value) {
		return values.put(key, value);
	}

	/**
	 * Returns the value bound to the key, following values which are keys of other elements.
	 *
	 * @param key the key
	 * @return the final value, or <code>null</code> if the key or a reference is unbound or the
	 *         references form a cycle
	 */
	public T resolve(ParseContext key) {
		// visited holds each reference already followed; for a bound to b and b bound to a, the
		// walk adds b, then a, then fails to add b again and returns null.
		Set<ParseContext> visited = new HashSet<ParseContext>();
		T value = values.get(key);
		// A value of another type, or null from an unbound key, ends the loop and is returned as
		// it is.
		while (value instanceof ParseContext) {
			ParseContext next = (ParseContext) value;
			if (!visited.add(next)) {
				return null;
			}
			value = values.get(next);
		}
		return value;
	}
}
