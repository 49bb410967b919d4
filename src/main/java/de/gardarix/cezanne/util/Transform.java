/*
 * Declares a single-method function that maps a value to another value of the same type.
 */
package de.gardarix.cezanne.util;

public interface Transform<T> {

    T apply(final T input);

}
