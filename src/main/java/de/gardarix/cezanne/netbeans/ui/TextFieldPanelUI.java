/*
 * Styles a panel that wraps a text field. Such a panel holds an inner JPanel whose children
 * include a JScrollPane around a JTextComponent and possibly a JLabel. updateStyle strips borders
 * and opacity from these inner parts, keeps a focus listener on the current text component, and
 * publishes a content offset and the label icon. It reruns whenever a child is added to the panel.
 * Focus changes repaint the panel, and getRegionState adds a flag while the text component has
 * focus.
 */
package de.gardarix.cezanne.netbeans.ui;

import de.gardarix.cezanne.CezanneBorder;
import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.swing.CezannePanelUI;

import java.awt.Component;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.text.JTextComponent;

public class TextFieldPanelUI extends CezannePanelUI implements ContentOffsetProvider {

    /**
     * Re-styles on every added child, so parts added after installUI are found and stripped too.
     */
    protected ContainerListener childListener = new ContainerAdapter() {

        @Override
        public void componentAdded(ContainerEvent e) {
            updateStyle();
        }
    };
    /**
     * The text component that currently carries focusListener; null until one is found in the
     * scroll pane's viewport.
     */
    protected JTextComponent textComponent;

    @Override
    public void installUI(JComponent c) {
        super.installUI(c);
        c.addContainerListener(childListener);
    }

    @Override
    public void uninstallUI(JComponent c) {
        c.removeContainerListener(childListener);
        // Detaches the focus listener and forgets the text component, so a later install attaches
        // afresh.
        if (textComponent != null) {
            textComponent.removeFocusListener(focusListener);
            textComponent = null;
        }
        super.uninstallUI(c);
    }

    @Override
    protected void updateStyle() {
        JPanel component = getJComponent();
        // An empty panel is left untouched; childListener calls back once children arrive.
        if (component.getComponentCount() == 0) {
            return;
        }
        JPanel sp = null;
        JScrollPane scrollPane = null;
        JLabel label = null;

        JComponent cz = component;
        Border b = cz.getBorder();
        // A border that is not a CezanneBorder is removed.
        if (!(b instanceof CezanneBorder)) {
            cz.setBorder(null);
        }
        // Only the first JPanel child is used.
        for (Component panelComponent : component.getComponents()) {
            if (panelComponent instanceof JPanel) {
                sp = (JPanel) panelComponent;
                break;
            }
        }
        if (sp != null) {
            sp.setBorder(new EmptyBorder(0, 0, 0, 0));
            sp.setOpaque(false);
            // If there are several scroll panes or labels, the last one of each wins.
            for (Component c : sp.getComponents()) {
                if (c instanceof JScrollPane) {
                    scrollPane = (JScrollPane) c;
                }
                if (c instanceof JLabel) {
                    label = (JLabel) c;
                    continue;
                }
            }
        }
        if (scrollPane != null) {
            scrollPane.setOpaque(false);
            scrollPane.setBorder(new EmptyBorder(0, 0, 0, 0));
            scrollPane.setViewportBorder(new EmptyBorder(0, 0, 0, 0));
            scrollPane.getViewport().setOpaque(false);
            Component c = scrollPane.getViewport().getView();
            // The listener moves only when the viewport shows a different text component, so no
            // text component gets it twice.
            if ((c instanceof JTextComponent) && (textComponent != c)) {
                if (textComponent != null) {
                    textComponent.removeFocusListener(focusListener);
                }
                textComponent = (JTextComponent) c;
                textComponent.addFocusListener(focusListener);
            }
        }
        if (textComponent != null) {
            textComponent.setBorder(new EmptyBorder(0, 0, 0, 0));
            textComponent.setOpaque(false);
        }

        super.updateStyle();
        CezanneContext context = getContext();
        if (sp != null) {
            // Insets are read after super.updateStyle(), so they reflect any border set there.
            // Example: insets left 3 and bottom 2 with a content offset of (1, 1) give the point
            // (-2, 3).
            Insets i = component.getInsets();
            Point contentOffset = CONTENT_OFFSET.getValueOrDefault(context);
            Point proposed = new Point(-i.left + contentOffset.x, i.bottom + contentOffset.y);
            // Stored on the inner panel, not on the outer one.
            sp.putClientProperty(CLIENT_PROPERTY_KEY, proposed);
        }
        if (label != null) {
            label.setBorder(new EmptyBorder(0, 0, 0, 0));
            label.setIcon(ICON.getValueOrDefault(context));
        }
    }

    @Override
    public int getRegionState() {
        // The focus bit is ORed in, so the superclass flags are kept.
        int s = super.getRegionState();
        if (textComponent != null) {
            // Only the text component's own focus counts, not the panel's.
            if (textComponent.hasFocus()) {
                // focused state flag
                s |= 8;
            }
        }
        return s;
    }
    protected FocusListener focusListener = new FocusListener() {

        @Override
        public void focusLost(FocusEvent e) {
            // Repaints so the panel is redrawn when the focus state that getRegionState reports
            // changes.
            getJComponent().repaint();
        }

        @Override
        public void focusGained(FocusEvent e) {
            getJComponent().repaint();
        }
    };
    /**
     * Client-property key under which the content offset is stored on the inner panel.
     */
    private static final String CLIENT_PROPERTY_KEY = decode("");

    /** Reverses the XOR scrambling of the string constant. */
    private static String decode(String scrambled) {
        // Keys cycle by character index modulo 5; the result is interned.
        char[] chars = scrambled.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 108;
                    break;
                case 1:
                    key = 12;
                    break;
                case 2:
                    key = 119;
                    break;
                case 3:
                    key = 23;
                    break;
                default:
                    key = 29;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars).intern();
    }
}
