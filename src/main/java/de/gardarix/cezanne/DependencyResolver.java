/*
 * Wraps an iterator over child values so that a visitor can take them one at a time with a type
 * check. resolve(Class) takes values in order, and resolve() is the last call, made to reject any
 * values left over. The theme locator is only carried along for visitors that need it.
 */
package de.gardarix.cezanne;

import de.gardarix.cezanne.theme.CezanneThemeLocator;

import java.util.Iterator;

/**
 * Hands the values of the child elements of a theme element, in order, to the component
 * created for the element.
 *
 * @see CezanneVisitor#visit(DependencyResolver)
 */
public class DependencyResolver {

	/**
	 * The locator of the theme that is parsed.
	 */
	protected CezanneThemeLocator themeLocator;

	/**
	 * The values not taken yet.
	 */
	protected Iterator<Object> values;

	/**
	 * Creates a resolver over the given values.
	 *
	 * @param themeLocator
	 *            the locator of the theme that is parsed
	 * @param values
	 *            the values of the child elements
	 */
	public DependencyResolver(CezanneThemeLocator themeLocator, Iterator<Object> values) {
		this.themeLocator = themeLocator;
		this.values = values;
	}

	/**
	 * Returns the locator of the theme that is parsed.
	 */
	public CezanneThemeLocator getThemeLocator() {
		return themeLocator;
	}

	/**
	 * Returns whether there are values left.
	 */
	public boolean hasNext() {
		return values.hasNext();
	}

	/**
	 * Takes the next value, which must be of the given type.
	 *
	 * @param type
	 *            the type of the value
	 * @return the value, or <code>null</code> if no values are left
	 * @throws IllegalArgumentException
	 *             if the next value is of another type
	 */
	public <T> T resolve(Class<T> type) {
		if (!values.hasNext()) {
			// When no values are left, a missing trailing child reads as null instead of failing.
			return null;
		}
		Object value = values.next();
		// A null element fails here too, because isInstance(null) is false; the value has already
		// been taken from the iterator when the exception is thrown.
		if (!type.isInstance(value)) {
			throw new IllegalArgumentException(String.valueOf(value));
		}
		return type.cast(value);
	}

	/**
	 * Checks that all values were taken.
	 *
	 * @throws IllegalArgumentException
	 *             naming the next value left, if there is one
	 */
	public void resolve() {
		if (values.hasNext()) {
			// Takes the first value left over and uses it as the message.
			throw new IllegalArgumentException(String.valueOf(values.next()));
		}
	}
}
