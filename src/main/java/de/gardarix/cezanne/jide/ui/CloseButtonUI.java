/*
 * Paints JIDE tabbed-pane control buttons. The inherited arrow-button painting comes first; then,
 * for TabCloseButton instances only, a symbol chosen by the button's type is drawn around the
 * centre in a colour taken from the enabled state.
 */
package de.gardarix.cezanne.jide.ui;

import com.jidesoft.plaf.basic.BasicJideTabbedPaneUI;

import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * UI of the close, scroll and list buttons of a JIDE tabbed pane, which leave all their painting
 * to it: the Cezanne arrow button, with the symbol of the button's type drawn over it in the
 * foreground colour.
 */
@ReflectionTarget
public class CloseButtonUI extends ArrowButtonUI {

    public CloseButtonUI() {
        super();
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        super.paint(g, c);
        // Other components get only the inherited painting.
        if (c instanceof BasicJideTabbedPaneUI.TabCloseButton) {
            paintSymbol(g, c, ((BasicJideTabbedPaneUI.TabCloseButton) c).getType());
        }
    }

    /**
     * Draws the symbol of a button type centred in the button: a cross, an arrow or a list mark.
     */
    protected void paintSymbol(Graphics g, JComponent c, int type) {
        // A third of the shorter side, at least 3. A 16x14 button gives 14/3 = 4, so with centre
        // (8,7) the cross runs from (4,3) to (12,11). A 6x6 button would give 2, which is raised
        // to 3.
        int size = Math.max(3, Math.min(c.getWidth(), c.getHeight()) / 3);
        int cx = c.getWidth() / 2;
        int cy = c.getHeight() / 2;
        // Disabled buttons take a darkened background colour instead of the foreground.
        g.setColor(c.isEnabled() ? c.getForeground() : c.getBackground().darker());
        if (type == BasicJideTabbedPaneUI.TabCloseButton.CLOSE_BUTTON) {
            g.drawLine(cx - size, cy - size, cx + size, cy + size);
            g.drawLine(cx - size, cy + size, cx + size, cy - size);
        } else if (type == BasicJideTabbedPaneUI.TabCloseButton.EAST_BUTTON) {
            // A right-pointing triangle 2*size high; the +1 stretches the tip by one pixel. For
            // example, size 4 at (8,7) puts the base at x 6 and the tip at (11,7).
            g.fillPolygon(new int[] { cx - size / 2, cx + size / 2 + 1, cx - size / 2 }, new int[] { cy - size, cy, cy + size }, 3);
        } else if (type == BasicJideTabbedPaneUI.TabCloseButton.WEST_BUTTON) {
            g.fillPolygon(new int[] { cx + size / 2, cx - size / 2 - 1, cx + size / 2 }, new int[] { cy - size, cy, cy + size }, 3);
        } else if (type == BasicJideTabbedPaneUI.TabCloseButton.NORTH_BUTTON) {
            g.fillPolygon(new int[] { cx - size, cx, cx + size }, new int[] { cy + size / 2, cy - size / 2 - 1, cy + size / 2 }, 3);
        } else if (type == BasicJideTabbedPaneUI.TabCloseButton.SOUTH_BUTTON
                || type == BasicJideTabbedPaneUI.TabCloseButton.LIST_BUTTON) {
            g.fillPolygon(new int[] { cx - size, cx, cx + size }, new int[] { cy - size / 2, cy + size / 2 + 1, cy - size / 2 }, 3);
            // The list button is the down arrow plus a bar at cy - size, above the triangle's top
            // edge at cy - size/2. A type not matched above draws no symbol.
            if (type == BasicJideTabbedPaneUI.TabCloseButton.LIST_BUTTON) {
                g.drawLine(cx - size, cy - size, cx + size, cy - size);
            }
        }
    }
}
