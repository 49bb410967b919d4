/*
 * Region state for a split pane's divider bar. The UI paints it through paintDivider, which stores
 * the interactive flag and bounds and then paints the region. getRegionState adds rollover and
 * pressed flags from the split bar and the drag position, but only when the flag is set.
 * installStyle pushes two settings onto components through LookAndFeel.installProperty. Divider
 * size and inset are read from the context on every call.
 */
package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.CezanneRegionState;
import de.gardarix.cezanne.CezanneState;
import de.gardarix.cezanne.swing.properties.CezannePropertiesSplitPaneDivider;

import java.awt.Graphics;

import javax.swing.JSplitPane;
import javax.swing.LookAndFeel;

public class CezanneSplitPaneDivider extends CezanneRegionState<CezanneSplitPaneUI, JSplitPane> implements CezannePropertiesSplitPaneDivider {
    protected boolean interactive;

    public CezanneSplitPaneDivider(final CezanneSplitPaneUI ui) {
        super(ui, CezanneSwingRegions.SPLIT_PANE_DIVIDER);
    }

    @Override
    public CezanneDirection getRegionDirection() {
        // A horizontal split places the panes side by side, so the divider runs vertically. Any
        // other orientation gives a horizontal divider.
        switch (ui.getOrientation()) {
            case JSplitPane.HORIZONTAL_SPLIT:
                return CezanneDirection.VERTICAL;
            default:
                return CezanneDirection.HORIZONTAL;
        }
    }

    @Override
    public int getRegionState() {
        int state = ui.getRegionState();
        // A non-interactive divider shows the pane's own state with no hover or press feedback.
        // The flag holds whatever the latest paintDivider call set.
        if (!interactive) {
            return state;
        }
        if (isRollover()) {
            state |= CezanneState.ROLLOVER;
        }
        if (ui.getSplitBar().isPressed()) {
            state |= CezanneState.PRESSED;
        }
        // A drag location other than -1 marks a drag in progress, which shows the divider both
        // hovered and pressed.
        if (ui.getLastDragLocation() != -1) {
            state |= CezanneState.ROLLOVER | CezanneState.PRESSED;
        }
        return state;
    }

    @Override
    public void installStyle(final CezanneContext<JSplitPane> context, final boolean isArmed) {
        // A zero-length key skips its property. The first setting goes onto the split pane and is
        // read with this region's own context. The second goes onto getJComponent and is read with
        // the context passed in.
        if (propertyKeys[0].length() != 0) {
            LookAndFeel.installProperty(ui.getJComponent(), propertyKeys[0], SPLIT_PANE_SETTING.getValueOrDefault(getContext()));
        }
        if (propertyKeys[1].length() != 0) {
            LookAndFeel.installProperty(getJComponent(), propertyKeys[1], DIVIDER_SETTING.getValueOrDefault(context));
        }
    }

    public int getDividerSize() {
        return DIVIDER_SIZE.getValueOrDefault(getContext()).intValue();
    }

    public int getDividerInset() {
        return DIVIDER_INSET.getValueOrDefault(getContext()).intValue();
    }

    public void paintDivider(final Graphics g, final int x, final int y, final int width, final int height, final boolean interactive) {
        // The flag and bounds are stored before paintRegion so that the state and geometry it uses
        // belong to this call.
        this.interactive = interactive;
        setBounds(x, y, width, height);
        paintRegion(g);
    }

    @Override
    public boolean isRollover() {
        return ui.getSplitBar().isRollover();
    }

    @Override
    public void setRollover(final boolean rollover) {
        // Rollover comes only from the split bar, so setting it here is rejected.
        throw new UnsupportedOperationException();
    }

    /**
     * Both keys are computed once, when the class loads.
     */
    private static final String[] propertyKeys = new String[] {
            decode(""), decode("")
    };

    /** Reverses the XOR scrambling of the stored property keys. */
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            // The XOR key repeats every five characters, chosen by index modulo 5, and the result
            // is interned.
            switch (i % 5) {
                case 0:
                    key = 70;
                    break;
                case 1:
                    key = 97;
                    break;
                case 2:
                    key = 9;
                    break;
                case 3:
                    key = 27;
                    break;
                default:
                    key = 38;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
