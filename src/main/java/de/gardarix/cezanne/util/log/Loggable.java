package de.gardarix.cezanne.util.log;

/**
 * An object with a name by which it is identified in log messages.
 */
public interface Loggable {

	/**
	 * Returns the name of this object.
	 *
	 * @return the name
	 */
	String getName();
}
