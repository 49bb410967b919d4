package de.gardarix.cezanne;

/**
 * The interface that gives size estimation ability to objects.
 * 
 * @param <T>
 *            the type of objects to be measured.
 */
public interface SizeEstimator<T> {
    /**
     * Estimates the size of an object. The actual size and the estimated size may vary.
     * 
     * @param object
     *           the object to be measured.
     * 
     * @return the object's size in bytes.
     */
    long estimateSize(T object);
}
