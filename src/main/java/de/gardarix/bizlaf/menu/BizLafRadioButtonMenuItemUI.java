/*
 * Menu radio-button UI that routes clicks on enabled items through the shared MenuState.dispatcher
 * and wraps the inherited mouse and menu-drag listeners.
 */
package de.gardarix.bizlaf.menu;

import de.gardarix.cezanne.swing.CezanneRadioButtonMenuItemUI;
import de.gardarix.util.integrated.ReflectionTarget;

import javax.swing.JComponent;
import javax.swing.MenuSelectionManager;
import javax.swing.event.MenuDragMouseListener;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.ComponentUI;

/**
 * BizLaf specific MenuItemUI for RadioButtons in menu.
 */
@ReflectionTarget
public class BizLafRadioButtonMenuItemUI extends CezanneRadioButtonMenuItemUI {

    /** Returns a new instance of this UI. */
    @ReflectionTarget
    public static ComponentUI createUI(JComponent c) {
        return new BizLafRadioButtonMenuItemUI();
    }

    @Override
    protected void doClick(MenuSelectionManager msm) {
        if (getJComponent().isEnabled()) {
            // While the dispatcher is still working through its queue, further clicks are dropped
            // rather than queued.
            if (MenuState.dispatcher.isBusy()) {
                // pressed while dispatching -> ignore
                return;
            }

            MenuState.dispatcher.dispatch(new ClickRequest<BizLafRadioButtonMenuItemUI, MenuSelectionManager>(this, msm));

            // While DelayedDispatcher.count is zero, the dispatched request replaces the inherited
            // click. Once count is nonzero, super.doClick runs as well. Disabled items always go
            // straight to super.doClick.
            if (DelayedDispatcher.count == 0) {
                return;
            }
        }
        super.doClick(msm);
    }

    @Override
    protected MouseInputListener createMouseInputListener(JComponent c) {
        return new MouseInputWrapper(super.createMouseInputListener(c));
    }

    @Override
    protected MenuDragMouseListener createMenuDragMouseListener(JComponent c) {
        return new MenuDragWrapper(super.createMenuDragMouseListener(c));
    }
}
