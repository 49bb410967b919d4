/*
 * Region state for one of a split pane's two child areas. It reports its side as a compass
 * direction, derived from the split orientation, the component orientation and whether it is the
 * first child. It also keeps the insets that the style context supplies.
 */
package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.CezanneRegionState;
import de.gardarix.cezanne.swing.properties.CezannePropertiesSplitPaneChild;

import java.awt.Insets;

import javax.swing.JSplitPane;

public class CezanneSplitPaneChild extends CezanneRegionState<CezanneSplitPaneUI, JSplitPane> implements CezannePropertiesSplitPaneChild {
    protected Insets insets;
    /** Wether we represent the 'first' (left/top) or second (right/bottom) region. */
    protected boolean first;

    /**
     * Constructor.
     * @param ui The Cezanne UI.
     * @param first Wether this represents the first (true) or second (false) region.
     */
    public CezanneSplitPaneChild(final CezanneSplitPaneUI ui, final boolean first) {
        super(ui, CezanneSwingRegions.SPLIT_PANE_CHILD);
        this.first = first;
        // Zero insets give getInsets a non-null value before any style is installed.
        this.insets = new Insets(0, 0, 0, 0);
    }

    @Override
    public CezanneDirection getRegionDirection() {
        final JSplitPane pane = ui.getJComponent();
        // In a right-to-left horizontal split the first child is on the east. Any orientation
        // other than HORIZONTAL_SPLIT is treated as vertical, with the first child on the north.
        switch (pane.getOrientation()) {
            case JSplitPane.HORIZONTAL_SPLIT:
                if (pane.getComponentOrientation().isLeftToRight()) {
                    return first ? CezanneDirection.WEST : CezanneDirection.EAST;
                } else {
                    return first ? CezanneDirection.EAST : CezanneDirection.WEST;
                }
            default:
                return first ? CezanneDirection.NORTH : CezanneDirection.SOUTH;
        }
    }

    @Override
    public void installStyle(final CezanneContext<JSplitPane> context, final boolean isArmed) {
        // The current Insets object is handed to the context, and whatever the context returns
        // replaces it.
        insets = context.getInsets(insets);
    }

    public Insets getInsets() {
        return insets;
    }
}
