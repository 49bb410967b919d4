package de.gardarix.cezanne.util;

/**
 * This is a trimmed-down interface for entities which can be copied. It is
 * similar to the standard Java "Clonable" interface, but it does not incur a
 * forced declaration of a throws clause.
 */
public interface Copyable extends Cloneable {
	/**
	 * Clones/copies this object instance.
	 * 
	 * @return the copy of the cloned object
	 */
	public Object clone();
}
