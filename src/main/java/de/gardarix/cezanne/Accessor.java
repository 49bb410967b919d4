/*
 * Reads and writes a typed value on an untyped model object.
 */
package de.gardarix.cezanne;

public interface Accessor<T>
{
	T get(Object model);

	void set(Object model, T value);
}
