package de.gardarix.cezanne;

public interface PropertyMap2
{
	/**
	 * Gets the object for the specified key.
	 * 
	 * @param key
	 *            The key to look for.
	 * @return The object for the key.
	 */
	Object get(String key);

	/**
	 * Sets the object for the specified key to the given object.
	 * 
	 * @param key
	 *            The key to set.
	 * @param value
	 *            The value to put to the map, or <code>null</code>.
	 */
	void set(String key, Object value);
}
