/*
 * Styles the small buttons of a NetBeans tab control: close, pin, maximize, restore, slide,
 * drop-down and scroll arrows. The ButtonMetrics passed in reports each button's type.
 * applyStateName maps that type onto the component's name and requests a style update when the
 * name changes. paint and update rerun this mapping, so a change of type is picked up on the next
 * repaint. The preferred size comes from the ARROW_BUTTON_SIZE style property, and the region
 * direction starts at NORTH.
 */
package de.gardarix.cezanne.netbeans.ui;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.swing.CezanneButtonUI;
import de.gardarix.cezanne.swing.CezanneSwingRegions;
import de.gardarix.cezanne.swing.properties.CezannePropertiesArrowButton;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.cezanne.util.NullSafeStrings;

import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.JComponent;

import org.netbeans.swing.tabcontrol.plaf.TabControlButton;

public class ArrowButtonUI extends CezanneButtonUI {

    /**
     * Reports the button type for getButtonType; it is consulted on every paint and update.
     */
    protected ButtonMetrics stateProvider;
    protected CezanneDirection direction;
    /**
     * Eight constants: indices 0 to 6 are component names chosen by applyStateName, and index 7 is
     * the custom style binding value.
     */
    private static final String[] STRINGS = {
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode("")
    };

    public ArrowButtonUI(ButtonMetrics stateProvider) {
        this.stateProvider = stateProvider;
    }

    /** Reverses the XOR scrambling of the string constants. */
    private static String decode(String scrambled) {
        char[] chars = scrambled.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 93;
                    break;
                case 1:
                    key = 84;
                    break;
                case 2:
                    key = 65;
                    break;
                case 3:
                    key = 106;
                    break;
                default:
                    key = 33;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars).intern();
    }

    @Override
    protected void installContext(AbstractButton button) {
        // Replaces the superclass context setup with one for the ARROW_BUTTON region.
        context = CezanneUtil.createContext(this, button, CezanneSwingRegions.ARROW_BUTTON);
    }

    @Override
    protected void installDefaults(AbstractButton b) {
        // The button never takes focus and reacts to rollover.
        b.setFocusable(false);
        b.setRolloverEnabled(true);
        b.setContentAreaFilled(true);
        b.setBorderPainted(true);
        setDirection(CezanneDirection.NORTH);
        // Passing false only sets the name here; this call requests no style update.
        applyStateName(false);
        super.installDefaults(b);
    }

    protected void applyStateName(boolean refreshStyle) {
        String stateName = null;
        // All three slide types share one name, as do both scroll types; any other type leaves the
        // name null.
        switch (getButtonType()) {
            case TabControlButton.ID_CLOSE_BUTTON:
                stateName = STRINGS[0];
                break;
            case TabControlButton.ID_PIN_BUTTON:
                stateName = STRINGS[4];
                break;
            case TabControlButton.ID_MAXIMIZE_BUTTON:
                stateName = STRINGS[6];
                break;
            case TabControlButton.ID_RESTORE_BUTTON:
                stateName = STRINGS[5];
                break;
            case TabControlButton.ID_SLIDE_LEFT_BUTTON:
                stateName = STRINGS[1];
                break;
            case TabControlButton.ID_SLIDE_RIGHT_BUTTON:
                stateName = STRINGS[1];
                break;
            case TabControlButton.ID_SLIDE_DOWN_BUTTON:
                stateName = STRINGS[1];
                break;
            case TabControlButton.ID_DROP_DOWN_BUTTON:
                stateName = STRINGS[2];
                break;
            case TabControlButton.ID_SCROLL_LEFT_BUTTON:
            case TabControlButton.ID_SCROLL_RIGHT_BUTTON:
                stateName = STRINGS[3];
                break;
        }
        // Returning early when the name is unchanged stops the per-paint calls from renaming and
        // restyling the button every time.
        if (NullSafeStrings.equalsNullSafe(getJComponent().getName(), stateName)) {
            return;
        }
        getJComponent().setName(stateName);
        if (refreshStyle) {
            getContext().updateStyle();
        }
    }

    @Override
    public void installStyle(CezanneContext<AbstractButton> ctx, boolean force) {
        super.installStyle(ctx, force);
        // Runs after the superclass style, so this preferred size is the one left in place.
        getJComponent().setPreferredSize(CezannePropertiesArrowButton.ARROW_BUTTON_SIZE.getValue(ctx));
    }

    @Override
    public TabControlButton getJComponent() {
        // Any component other than a TabControlButton makes this cast fail with
        // ClassCastException.
        return (TabControlButton) super.getJComponent();
    }

    public boolean isFirstArrow() {
        return getButtonType() == TabControlButton.ID_SCROLL_LEFT_BUTTON;
    }

    public boolean isLastArrow() {
        return getButtonType() == TabControlButton.ID_SCROLL_RIGHT_BUTTON;
    }

    /** Returns the button's type, one of TabControlButton's IDs, as reported by the state provider. */
    protected int getButtonType() {
        return stateProvider.getButtonType(getJComponent());
    }

    public void setDirection(CezanneDirection direction) {
        // The identity check skips the style update when the direction is unchanged.
        if (this.direction == direction) {
            return;
        }
        this.direction = direction;
        getContext().updateStyle();
    }

    @Override
    public CezanneDirection getRegionDirection() {
        return this.direction;
    }

    @Override
    public String getCustomStyleBindingValue() {
        return STRINGS[7];
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        // Set style before repaint
        applyStateName(true);
        super.paint(g, c);
    }

    @Override
    public void update(Graphics g, JComponent c) {
        // Set style before repaint
        applyStateName(true);
        super.update(g, c);
    }

}
