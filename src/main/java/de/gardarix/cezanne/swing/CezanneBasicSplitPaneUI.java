/*
 * Extends Basic's split pane delegate with two divider components and a right-to-left check.
 * BoolStyler repaints the divider when the mouse crosses its edge and reports whether it is being
 * dragged. BooleanStyleKeyC and BooleanStyleKeyA hand their painting to the divider handler of a
 * CezanneSplitPaneUI. The first of them also falls back to that handler's size when the split pane
 * gives the divider none.
 */
package de.gardarix.cezanne.swing;

import java.awt.Canvas;
import java.awt.Graphics;

import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

/**
 * The base of the Cezanne split pane delegate: the basic split pane behaviour, with the divider
 * and the dragged divider of the non-continuous layout as components that the Cezanne delegate
 * paints through its divider region.
 */
public class CezanneBasicSplitPaneUI extends BasicSplitPaneUI {

    /**
     * Tells whether the divider dragged in a split pane without continuous layout is painted
     * mirrored, as a right-to-left split pane has it.
     */
    public boolean isDividerPaintable() {
        // False until the delegate has a split pane and false for any left-to-right orientation,
        // so only a right-to-left pane answers true.
        return splitPane != null && !splitPane.getComponentOrientation().isLeftToRight();
    }

    /**
     * The divider component: a basic divider that repaints when the mouse enters or leaves it.
     */
    public static class BoolStyler extends BasicSplitPaneDivider {

        private static final long serialVersionUID = 1L;

        public BoolStyler(BasicSplitPaneUI ui) {
            super(ui);
        }

        @Override
        protected void setMouseOver(boolean mouseOver) {
            // The old state is read before the super call overwrites it, so repeated enter or exit
            // events that change nothing cause no repaint.
            boolean old = isMouseOver();
            super.setMouseOver(mouseOver);
            if (old != mouseOver) {
                repaint();
            }
        }

        /**
         * Tells whether the divider is being dragged.
         */
        public boolean isPressed() {
            // Basic's divider holds a dragger only while a drag started by a mouse press is in
            // progress, and drops it on release.
            return dragger != null;
        }
    }

    /**
     * The divider of the Cezanne split pane. It is painted by the divider region of the delegate;
     * where the split pane sets no divider size, the region's size is used.
     */
    public static class BooleanStyleKeyC extends BoolStyler {

        private static final long serialVersionUID = 1L;

        protected CezanneSplitPaneUI ui;

        public BooleanStyleKeyC(CezanneSplitPaneUI ui) {
            super(ui);
            this.ui = ui;
        }

        @Override
        public int getDividerSize() {
            int size = super.getDividerSize();
            // Example: a split pane whose divider size is 0 gets the handler's size, say 6, while
            // a positive size from the pane always wins.
            if (size <= 0 && ui != null && ui.getDividerHandler() != null) {
                size = ui.getDividerHandler().getDividerSize();
            }
            return size;
        }

        public boolean isRollover() {
            return isMouseOver();
        }

        @Override
        public void paint(Graphics g) {
            if (ui.getDividerHandler() != null) {
                // The handler paints the whole divider area first, and the basic painting of super
                // then draws on top of it.
                ui.getDividerHandler().paintDivider(g, 0, 0, getWidth(), getHeight(), true);
            }
            super.paint(g);
        }
    }

    /**
     * The divider shown while a heavyweight split pane is dragged without continuous layout;
     * painted by the divider region of the delegate.
     */
    public static class BooleanStyleKeyA extends Canvas {

        private static final long serialVersionUID = 1L;

        protected CezanneSplitPaneUI ui;

        public BooleanStyleKeyA(CezanneSplitPaneUI ui) {
            this.ui = ui;
        }

        @Override
        public void paint(Graphics g) {
            if (ui.getDividerHandler() != null) {
                ui.getDividerHandler().paintDivider(g, 0, 0, getWidth(), getHeight(), true);
            }
        }
    }
}
