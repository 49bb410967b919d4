/*
 * Wraps a menu item's MenuDragMouseListener and forwards each of the four drag events to it unless
 * the wrapper is blocked. It is blocked when there is no delegate, or while MenuState.dispatcher
 * reports that it is busy. So drag events do not reach the item while a delayed click is running.
 */
package de.gardarix.bizlaf.menu;

import javax.swing.event.MenuDragMouseEvent;
import javax.swing.event.MenuDragMouseListener;

/**
 * Hands the menu drag events on to the menu item's own listener, except while a click is being
 * dispatched.
 */
public class MenuDragWrapper implements MenuDragMouseListener {

    protected final MenuDragMouseListener delegate;

    public MenuDragWrapper(MenuDragMouseListener delegate) {
        this.delegate = delegate;
    }

    protected boolean isBlocked() {
        // The null check lets a wrapper be built without a listener; such a wrapper silently drops
        // every event instead of failing.
        return delegate == null || MenuState.dispatcher.isBusy();
    }

    @Override
    public void menuDragMouseEntered(MenuDragMouseEvent e) {
        if (!isBlocked()) {
            delegate.menuDragMouseEntered(e);
        }
    }

    @Override
    public void menuDragMouseExited(MenuDragMouseEvent e) {
        if (!isBlocked()) {
            delegate.menuDragMouseExited(e);
        }
    }

    @Override
    public void menuDragMouseDragged(MenuDragMouseEvent e) {
        if (!isBlocked()) {
            delegate.menuDragMouseDragged(e);
        }
    }

    @Override
    public void menuDragMouseReleased(MenuDragMouseEvent e) {
        if (!isBlocked()) {
            delegate.menuDragMouseReleased(e);
        }
    }
}
