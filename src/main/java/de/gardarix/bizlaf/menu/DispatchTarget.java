package de.gardarix.bizlaf.menu;

/**
 * The target a {@link DelayedDispatcher} hands its items to.
 *
 * @param <T> delayed items
 * @param <U> 'current' objects
 */
public interface DispatchTarget<T, U> {

    /**
     * Performs one item.
     *
     * @param item the item with its delay
     * @param current the object the items are dispatched for
     */
    void dispatch(TimedItem<T> item, U current);
}
