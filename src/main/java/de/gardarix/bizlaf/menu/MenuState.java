/*
 * Holds the single dispatcher that all BizLaf radio button menu items share for their clicks,
 * together with the target that carries the clicks out. Each request runs the queue from
 * createQueue. The target first arms and repaints the item, then clears the menu selection and
 * clicks the item. Because the dispatcher is a static final field, one instance serves every menu.
 */
package de.gardarix.bizlaf.menu;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.MenuSelectionManager;

/**
 * The state the BizLaf menus share: the dispatcher through which a click on a radio button menu
 * item is performed. The clicked item is shown armed for {@link #CLICK_DELAY} milliseconds; then
 * the menu closes and the item is clicked.
 */
public class MenuState {

    /** The steps of a dispatched click. */
    public enum Step {
        /** Shows the item armed while the delay runs. */
        SHOW_ARMED,
        /** Closes the menu and clicks the item. */
        CLICK
    }

    /** How long the clicked item is shown before the click is performed, in milliseconds. */
    public static final int CLICK_DELAY = 150;

    /** Read but never set; they stay 0. */
    public static int pending, mode;

    /** Dispatches the clicks of the radio button menu items. */
    public static final DelayedDispatcher<Step, ClickRequest<BizLafRadioButtonMenuItemUI, MenuSelectionManager>> dispatcher =
            new DelayedDispatcher<Step, ClickRequest<BizLafRadioButtonMenuItemUI, MenuSelectionManager>>(new ClickTarget(),
                    createQueue());

    /**
     * The queue lists SHOW_ARMED with CLICK_DELAY, which is 150, and then CLICK with 0, so arming
     * comes before the click.
     */
    protected static List<TimedItem<Step>> createQueue() {
        List<TimedItem<Step>> queue = new ArrayList<TimedItem<Step>>();
        queue.add(new TimedItem<Step>(Step.SHOW_ARMED, CLICK_DELAY));
        queue.add(new TimedItem<Step>(Step.CLICK, 0));
        return queue;
    }

    /**
     * Performs the steps of a click on the item of the request. The click itself goes to the
     * menu item, not to its UI, which would dispatch it again.
     */
    protected static class ClickTarget
            implements DispatchTarget<Step, ClickRequest<BizLafRadioButtonMenuItemUI, MenuSelectionManager>> {

        @Override
        public void dispatch(TimedItem<Step> item, ClickRequest<BizLafRadioButtonMenuItemUI, MenuSelectionManager> request) {
            // Both steps act on the menu item of the UI that the request names as its owner.
            JMenuItem menuItem = request.getOwner().getJComponent();
            if (item.getItem() == Step.SHOW_ARMED) {
                menuItem.getModel().setArmed(true);
                // Repainting shows the armed highlight right away, rather than at some later
                // repaint.
                menuItem.repaint();
            } else {
                MenuSelectionManager msm = request.getManager();
                // A request without a manager falls back to the shared default
                // MenuSelectionManager.
                if (msm == null) {
                    msm = MenuSelectionManager.defaultManager();
                }
                // Clearing the selected path first closes the open menus, so the action runs after
                // they are gone. doClick(0) presses and releases with no hold time, because the
                // armed look was already shown.
                msm.clearSelectedPath();
                menuItem.doClick(0);
            }
        }
    }
}
