/*
 * Pairs a menu item UI with its MenuSelectionManager for dispatch.
 */
package de.gardarix.bizlaf.menu;

public class ClickRequest<T, U> {
    protected T owner;
    protected U manager;

    public ClickRequest(T owner, U manager) {
        int count = DelayedDispatcher.count;
        this.owner = owner;
        this.manager = manager;
        // While DelayedDispatcher.count is nonzero, each new request raises MenuState.pending, and
        // DelayedDispatcher.actionPerformed then raises count after dispatching.
        if (count != 0) {
            ++MenuState.pending;
        }
    }

    public T getOwner() {
        return owner;
    }

    public U getManager() {
        return manager;
    }
}
