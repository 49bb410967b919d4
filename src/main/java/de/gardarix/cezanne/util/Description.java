/*
 * Accumulates key-value pairs in two parallel lists and renders them after the owner's simple
 * class name and its identity hash in hex. Keys may repeat, and entries print in the order of the
 * add and addAll calls.
 */
package de.gardarix.cezanne.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Collects the properties of an object for its string representation:
 * <code>SimpleName#hash[key=value, ...]</code>.
 */
public class Description {

	/** The described object. */
	protected final Object owner;

	/** The property names, parallel to {@link #values}. */
	protected final List<String> keys = new ArrayList<String>();

	/** The property values. */
	protected final List<Object> values = new ArrayList<Object>();

	/**
	 * Creates an empty description.
	 *
	 * @param owner the described object
	 */
	public Description(Object owner) {
		this.owner = owner;
	}

	/**
	 * Adds a property.
	 *
	 * @param key the property name
	 * @param value the value, may be <code>null</code>
	 * @return this description
	 */
	public Description add(String key, Object value) {
		keys.add(key);
		values.add(value);
		return this;
	}

	/**
	 * Adds all properties of another description.
	 *
	 * @param other the description to copy from; <code>null</code> adds nothing
	 * @return this description
	 */
	public Description addAll(Description other) {
		// Comparing with this skips adding a description to itself; adding the same other
		// description twice duplicates its entries.
		if (other != null && other != this) {
			keys.addAll(other.keys);
			values.addAll(other.values);
		}
		return this;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// A null owner prints as null, giving text such as null[a=1].
		if (owner == null) {
			sb.append(owner);
		} else {
			sb.append(owner.getClass().getSimpleName());
			sb.append('#');
			// The identity hash is used, not hashCode, so the text never calls into the owner's
			// own hashCode.
			sb.append(Integer.toHexString(System.identityHashCode(owner)).toUpperCase());
		}
		sb.append('[');
		for (int i = 0; i < keys.size(); i++) {
			if (i > 0) {
				sb.append(", ");
			}
			sb.append(keys.get(i));
			sb.append('=');
			Object value = values.get(i);
			// Object arrays go through deepToString so nested arrays show their contents;
			// primitive arrays are not Object[] and print in their default form.
			if (value instanceof Object[]) {
				sb.append(Arrays.deepToString((Object[]) value));
			} else {
				sb.append(value);
			}
		}
		sb.append(']');
		return sb.toString();
	}
}
