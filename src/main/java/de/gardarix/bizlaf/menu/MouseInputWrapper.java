package de.gardarix.bizlaf.menu;

import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputListener;

/**
 * Hands the mouse events on to the menu item's own listener, except while a click is being
 * dispatched: the menu then stays as it is until the click is performed.
 */
public class MouseInputWrapper implements MouseInputListener {

    protected final MouseInputListener delegate;

    public MouseInputWrapper(MouseInputListener delegate) {
        this.delegate = delegate;
    }

    protected boolean isBlocked() {
        return delegate == null || MenuState.dispatcher.isBusy();
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (!isBlocked()) {
            delegate.mouseClicked(e);
        }
    }

    @Override
    public void mousePressed(MouseEvent e) {
        if (!isBlocked()) {
            delegate.mousePressed(e);
        }
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        if (!isBlocked()) {
            delegate.mouseReleased(e);
        }
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        if (!isBlocked()) {
            delegate.mouseEntered(e);
        }
    }

    @Override
    public void mouseExited(MouseEvent e) {
        if (!isBlocked()) {
            delegate.mouseExited(e);
        }
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        if (!isBlocked()) {
            delegate.mouseDragged(e);
        }
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        if (!isBlocked()) {
            delegate.mouseMoved(e);
        }
    }
}
