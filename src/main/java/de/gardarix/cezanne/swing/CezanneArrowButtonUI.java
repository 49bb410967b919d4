/*
 * Supplies the look of arrow buttons by reusing the button delegate's context, painting and
 * listeners, and changing only the region, state, direction, binding value and sizes. The context
 * is created with the arrow button region. Direction and binding value are read from the
 * CezanneArrowButton the delegate is installed on. A property change whose name matches the
 * decoded constant restyles and repaints. The size comes from the style alone: minimum and
 * preferred both equal ARROW_BUTTON_SIZE, and the maximum is unbounded.
 */
package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.swing.properties.CezannePropertiesArrowButton;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Container;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * Default UI delegate for <code>CezanneArrowButton</code>. 
 *
 * <br>
 * See: {@link CezanneArrowButton}.
 */
@ReflectionTarget
public class CezanneArrowButtonUI
    extends CezanneButtonUI
    implements CezannePropertiesArrowButton {

    @ReflectionTarget
    public static ComponentUI createUI(JComponent c) {
        return new CezanneArrowButtonUI();
    }

    /**
     * Gives the arrow button the arrow button region; its UI class ID names no region.
     */
    @Override
    protected void installContext(final AbstractButton c) {
        context = CezanneUtil.createContext(this, c, CezanneSwingRegions.ARROW_BUTTON);
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // The superclass handling runs first, so its style update and revalidate for its own
        // properties happen before this delegate's extra restyle and repaint.
        super.propertyChange(evt);
        String prop = evt.getPropertyName();
        if (strings.equals(prop)) {
            context.updateStyle();
            getJComponent().repaint();
        }
    }

    public void updateStyle() {
        context.updateStyle();
    }

    @Override
    public int getRegionState() {
        int state = super.getRegionState();
        JComponent c = getJComponent();

        Container parent = c.getParent();
        // Bit 8 records that the parent container has focus, so the arrow can be styled by its
        // parent's focus; for example, a superclass state of 2 with a focused parent gives 10.
        if ((parent != null) && parent.hasFocus()) {
            // the parent has the focus
            state |= 8;
        }

        return state;
    }

    @Override
    public CezanneDirection getRegionDirection() {
        // The cast requires the delegate to be installed on a CezanneArrowButton; any other button
        // throws ClassCastException here and in getCustomStyleBindingValue.
        return ((CezanneArrowButton) getJComponent()).getDirection();
    }

    @Override
    public String getCustomStyleBindingValue() {
        return ((CezanneArrowButton) getJComponent()).getCustomStyleBindingValue();
    }
    
    @Override
    public Dimension getPreferredSize(JComponent c) { 
        // Preferred equals minimum, so the arrow keeps its styled size whatever text or icon the
        // button holds.
        Dimension dim = this.getMinimumSize(c);
        return dim;
    }

    @Override
    public Dimension getMaximumSize(JComponent c) { 
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    @Override
    public Dimension getMinimumSize(JComponent c) { 
        // A new Dimension is built from the style value, so callers that change the returned
        // object do not alter the style's instance.
        return new Dimension(ARROW_BUTTON_SIZE.getValue(getContext()));
    }

    private static final String strings;

    // Decodes the obfuscated string constant.
    static {
        // Each character is XORed with a key picked by its position modulo 5, so position 7 uses
        // the key for case 2, and the result is interned.
        char[] chars = "".toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int key;
            switch (pos % 5) {
                case 0:
                    key = 99;
                    break;
                case 1:
                    key = 85;
                    break;
                case 2:
                    key = 75;
                    break;
                case 3:
                    key = 46;
                    break;
                default:
                    key = 78;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ key);
        }
        strings = new String(chars).intern();
    }
}
