package de.gardarix.bizlaf.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.Timer;

/**
 * A generic listener and dispatcher for {@code TimedItem}s.
 *
 * Items are performed by being dispatched to the provided
 * {@code DispatchTarget}. Dispatching is done via a Swing timer.
 * Dispatching stops after an item without a positive delay.
 *
 * @see TimedItem
 * @param <T> delayed items
 * @param <U> 'current' objects
 */
public class DelayedDispatcher<T, U> implements ActionListener {
    protected DispatchTarget<T, U> listener;

    protected List<TimedItem<T>> queue;
    protected U current;

    protected Iterator<TimedItem<T>> iterator;
    protected Timer timer;

    public static int count = 0;

    /**
     * Constructor.
     *
     * @param listener actual dispatch target
     * @param queue the queue of items and delays
     */
    public DelayedDispatcher(DispatchTarget<T, U> listener, List<TimedItem<T>> queue) {
        this.listener = listener;
        this.queue = queue;
        this.timer = new Timer(1000, this);
        this.timer.setRepeats(false);
        this.timer.setCoalesce(false);
    }

    /**
     * Dispatches all TimedItems.
     *
     * @param current the object passed along with each dispatched item
     */
    public void dispatch(U current) {
        if (isBusy()) {
            return;
        }

        this.current = current;
        this.iterator = queue.iterator();

        actionPerformed(null);
    }

    /**
     * Whether there are items queued at the moment.
     *
     * These items may either be dispatched at the moment or be waiting
     * for the next wake-up.
     *
     * @return {@code true} if there are unserved items waiting; {@code false} otherwise.
     */
    public boolean isBusy() {
        return iterator != null;
    }

    /**
     * Dispatches one item if the queue isn't empty. The timer is used to
     * postpone the next dispatch (and repeat this method) if there is
     * another item afterwards and the current item has a positive delay
     * (&gt; 0).
     */
    @Override
    public void actionPerformed(ActionEvent event) {
        int currentCount = count;

        if (iterator.hasNext()) {
            TimedItem<T> timedItem = iterator.next();
            if (iterator.hasNext() && timedItem.getDelay() > 0) {
                timer.setInitialDelay(timedItem.getDelay());
                timer.start();

                if (currentCount != 0) {
                    // clear queue
                    iterator = null;
                }
            } else {
                iterator = null;
            }
            listener.dispatch(timedItem, current);

            if (MenuState.pending != 0) {
                count = currentCount + 1;
            }
        } else {
            iterator = null;
        }
    }
}
