/*
 * Shares one static hovered tab between all titled tabs. The listener from createHoverListener
 * sets and clears it on InfoNode hover events and repaints the tab, and isHovered answers for that
 * tab and everything inside it.
 */
package de.gardarix.cezanne.infonode;

import java.awt.Component;

import javax.swing.SwingUtilities;

import net.infonode.gui.hover.HoverEvent;
import net.infonode.gui.hover.HoverListener;

/**
 * Tracks the titled tab the mouse is over, so that its parts are painted in the rollover state.
 */
public class TabHoverSupport {

    /** The tab the mouse is over, or null. */
    protected static Component hovered;

    /**
     * Creates the hover listener of the titled tabs.
     */
    public static HoverListener createHoverListener() {
        return new TabHoverListener();
    }

    /**
     * Tells whether the mouse is over the component or over the tab it belongs to.
     */
    public static boolean isHovered(Component c) {
        Component tab = hovered;
        // The field is read once into a local, so the null check and the comparison see the same
        // tab.
        return tab != null && c != null && (tab == c || SwingUtilities.isDescendingFrom(c, tab));
    }

    protected static class TabHoverListener implements HoverListener {

        @Override
        public void mouseEntered(HoverEvent event) {
            hovered = event.getSource();
            hovered.repaint();
        }

        @Override
        public void mouseExited(HoverEvent event) {
            Component source = event.getSource();
            // Cleared only if this tab is still the stored one, so an exit that arrives after the
            // next tab's enter keeps the new tab.
            if (hovered == source) {
                hovered = null;
            }
            source.repaint();
        }
    }
}
