/*
 * Pairs a queued item with the delay in milliseconds that DelayedDispatcher waits before the next
 * item; a delay of zero or less ends the run.
 */
package de.gardarix.bizlaf.menu;

public class TimedItem<T> {
    protected T item;
    protected int delay;

    public TimedItem(T item, int delay) {
        this.item = item;
        this.delay = delay;
    }

    public T getItem() {
        return item;
    }

    public int getDelay() {
        return delay;
    }
}
