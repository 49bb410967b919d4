/*
 * Adapts an Iterator to the Enumeration interface by forwarding each call, so using the
 * enumeration advances the wrapped iterator.
 */
package de.gardarix.cezanne.util;

import java.util.Enumeration;
import java.util.Iterator;

public class IteratorEnumeration<T> implements Enumeration<T> {

    protected Iterator<T> iterator;

    public IteratorEnumeration(Iterator<T> iterator) {
        this.iterator = iterator;
    }

    public boolean hasMoreElements() {
        return iterator.hasNext();
    }

    public T nextElement() {
        return iterator.next();
    }
}
