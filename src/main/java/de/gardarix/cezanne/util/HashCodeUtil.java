/*
 * Combines fields into a hash with the 37 * h + field pattern, seeded from the class name's hash
 * so that equal fields in different classes tend to give different results.
 */
package de.gardarix.cezanne.util;

import java.util.Arrays;

/**
 * Builds hash codes field by field: start with {@link #seed(Class)} and combine the result
 * with each significant field through {@link #hash(int, int)} and its overloads.
 */
public class HashCodeUtil {

	/** The factor applied to the running hash before a field is added. */
	protected static final int PRIME = 37;

	protected HashCodeUtil() {
		super();
	}

	/**
	 * Returns the initial hash for objects of the given class.
	 *
	 * @param clazz the class
	 * @return the seed
	 */
	public static int seed(Class<?> clazz) {
		return clazz.getName().hashCode();
	}

	public static int hash(int seed, int value) {
		// Seed 5 with field 2 gives 37 * 5 + 2 = 187; int overflow simply wraps, which hashing
		// tolerates.
		return PRIME * seed + value;
	}

	public static int hash(int seed, double value) {
		return PRIME * seed + Double.hashCode(value);
	}

	/**
	 * Adds an object; <code>null</code> counts as 0, arrays by their elements.
	 *
	 * @param seed the running hash
	 * @param value the object
	 * @return the new hash
	 */
	public static int hash(int seed, Object value) {
		int h;
		if (value == null) {
			h = 0;
		} else if (value instanceof Object[]) {
			// deepHashCode hashes array contents, so equal but distinct arrays give the same hash.
			h = Arrays.deepHashCode((Object[]) value);
		} else {
			h = value.hashCode();
		}
		return PRIME * seed + h;
	}
}
