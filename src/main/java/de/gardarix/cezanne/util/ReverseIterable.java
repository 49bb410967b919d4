package de.gardarix.cezanne.util;

import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * This iterable holds a reference to a list and iterates through the members in
 * reverse order
 */
public class ReverseIterable<T> implements Iterable<T> {
	/** The reference to the original list */
	protected List<T> list;

	/**
	 * Creates a new reverse iterable list
	 * @param list
	 *            the list to iterate
	 */
	public ReverseIterable(List<T> list) {
		this.list = list;
	}

	/**
	 * Returns an iterator for iteration of this list in reverse order
	 * 
	 * @return the iterator
	 */
	public Iterator<T> iterator() {
		return new ReverseIterator<T>(list);
	}

	/**
	 * This iterator iterates through a list in <em>reverse order</em>.
	 */
	protected static class ReverseIterator<T> implements Iterator<T> {
		/** A list iterator for iterating through the list reversely */
		protected ListIterator<T> listIterator;

		/**
		 * Creates a new reverse iterator instance
		 * @param list
		 *            the list to iterate over (in reverse order)
		 */
		public ReverseIterator(List<T> list) {
			this.listIterator = list.listIterator(list.size());
		}

		/**
		 * Returns if there is a previous iteration element
		 * 
		 * @return <code>true</code> if there is something more for iteration
		 */
		public boolean hasNext() {
			return listIterator.hasPrevious();
		}

		/**
		 * The next iteration element
		 * 
		 * @return the next element
		 */
		public T next() {
			return listIterator.previous();
		}

		/**
		 * Removes the last returned element from the list
		 */
		public void remove() {
			listIterator.remove();
		}
	}
}
