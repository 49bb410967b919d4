/*
 * Both focus events lead to the same refresh of the one text component given at construction. The
 * event itself is never inspected, so the new state is read from the component.
 */
package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.util.CezanneUtil;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.text.JTextComponent;

/**
 * Repaints a text component in its new state when it gains or loses the focus: the focused
 * state is part of the region state its delegate paints.
 */
public class CezanneFocusListener implements FocusListener {

    protected final JTextComponent component;

    public CezanneFocusListener(JTextComponent component) {
        this.component = component;
    }

    @Override
    public void focusGained(FocusEvent e) {
        CezanneUtil.refreshContext(component);
    }

    @Override
    public void focusLost(FocusEvent e) {
        CezanneUtil.refreshContext(component);
    }
}
