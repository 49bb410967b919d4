/*
 * Styles a JIDE option pane and two of its direct children. On install it finds the PaintPanel
 * child, clears its border, gives it the UIManager border stored under strings[0] when one exists,
 * and sets a PaintPanelStyle UI on it. It then finds the ButtonPanel child and sets its border and
 * alignment from this styler's context. The pane's own border is replaced with OptionPaneBorder,
 * which paints the pane through the styler's refreshed context. The static initializer fills
 * strings when the class loads, so every method can index it.
 */
package de.gardarix.cezanne.jide.ui;

import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.JideOptionPane;
import com.jidesoft.swing.NullPanel;
import com.jidesoft.swing.PaintPanel;

import de.gardarix.cezanne.CezanneComponentDescriptor;
import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneUI;
import de.gardarix.cezanne.attached.AttachedComponentUI;
import de.gardarix.cezanne.swing.CezanneOptionPaneUI;
import de.gardarix.cezanne.swing.CezannePanelUI;
import de.gardarix.cezanne.swing.properties.CezannePropertiesOptionPane;
import de.gardarix.cezanne.util.CezanneUtil;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;
import javax.swing.plaf.UIResource;

public class OptionPaneStyler extends AttachedComponentUI<JideOptionPane> implements CezannePropertiesOptionPane {

    /**
     * Set by installUI only when a PaintPanel child is found, so it stays null otherwise.
     * uninstallUI clears it before the superclass uninstall runs.
     */
    protected CezannePanelUI panelUI;

    public OptionPaneStyler(final JideOptionPane component) {
        super(component);
    }

    @Override
    public String getCustomStyleBindingValue() {
        // Returns the last of the four slots that the static initializer fills.
        return strings[3];
    }

    @Override
    public void installUI(final JComponent component) {
        super.installUI(component);
        PaintPanel paintPanel = getPaintPanel();
        if (paintPanel != null) {
            // The border is cleared first so that, when the UIManager has no border under
            // strings[0], the panel is left without a border instead of keeping its earlier one.
            paintPanel.setBorder(null);
            Border defaultBorder = UIManager.getDefaults().getBorder(strings[0]);
            if (defaultBorder != null) {
                paintPanel.setBorder(defaultBorder);
            }
            // Each install creates a new PaintPanelStyle, and panelUI keeps a reference to it.
            panelUI = new PaintPanelStyle();
            paintPanel.setUI(panelUI);
        }
        ButtonPanel bp = getButtonPanel();
        if (bp != null) {
            // The button panel's current border is kept when CezanneOptionPaneUI returns null for
            // this styler.
            Border defaultBorder = CezanneOptionPaneUI.getDefaultBorder(this);
            if (defaultBorder != null) {
                bp.setBorder(defaultBorder);
            }
            // The alignment is the BUTTON_ALIGNMENT property evaluated against this styler's
            // context.
            bp.setAlignment(BUTTON_ALIGNMENT.getValue(getContext()));
        }
    }

    @Override
    protected void applyBorder(final CezanneContext<JideOptionPane> cz, final boolean force) {
        // The force flag plays no part here: each call installs a new OptionPaneBorder bound to
        // this styler and replaces whatever border the pane had.
        cz.getComponent().setBorder(new OptionPaneBorder(this));
    }

    /**
     * Returns the first direct child that is a PaintPanel, or null if there is none; nested
     * descendants are not searched. While layoutDebug is set, the loop stops after the first
     * child.
     */
    protected PaintPanel getPaintPanel() {
        boolean t = CezanneJideTabbedPaneAUI.layoutDebug;
        Component[] components = getJComponent().getComponents();
        for (Component component : components) {
            if (component instanceof PaintPanel) {
                return (PaintPanel) component;
            }
            if (t) {
                break;
            }
        }
        return null;
    }

    /**
     * Works like getPaintPanel but looks for a ButtonPanel among the direct children.
     */
    protected ButtonPanel getButtonPanel() {
        boolean t = CezanneJideTabbedPaneAUI.layoutDebug;
        Component[] components = getJComponent().getComponents();
        for (Component component : components) {
            if (component instanceof ButtonPanel) {
                return (ButtonPanel) component;
            }
            if (t) {
                break;
            }
        }
        return null;
    }

    @Override
    public void uninstallUI(final JComponent component) {
        // The reference is dropped before the superclass uninstall runs.
        panelUI = null;
        super.uninstallUI(component);
    }

    @Override
    public void propertyChange(final PropertyChangeEvent evt) {
        boolean t = CezanneJideTabbedPaneAUI.layoutDebug;
        // Only the property named by strings[1] triggers the renaming. For each NullPanel directly
        // inside the paint panel, each direct JLabel child is named strings[2]; deeper labels are
        // not reached. While layoutDebug is set, the method returns before any rename and also
        // skips super.propertyChange.
        if (strings[1].equals(evt.getPropertyName())) {
            PaintPanel paintPanel = getPaintPanel();
            if (paintPanel != null) {
                Component[] components = paintPanel.getComponents();
                for (Component component : components) {
                    if (t) {
                        return;
                    }
                    if (component instanceof NullPanel) {
                        Component[] comps2 = ((NullPanel) component).getComponents();
                        for (Component component2 : comps2) {
                            if (component2 instanceof JLabel) {
                                component2.setName(strings[2]);
                            }
                        }
                    }
                }
            }
        }
        // Every event, including the one handled above, is still passed to the superclass.
        super.propertyChange(evt);
    }

    /**
     * Marked UIResource so Swing treats this border as UI-installed. AbstractBorder's default
     * insets are zero, so the border takes up no layout space and only paints.
     */
    public static class OptionPaneBorder extends AbstractBorder implements UIResource {
        private static final long serialVersionUID = 1L;

        protected CezanneUI<?> owner;

        public OptionPaneBorder(final CezanneUI<?> owner) {
            this.owner = owner;
        }

        @Override
        public void paintBorder(final Component c, final Graphics g, final int x, final int y, final int width, final int height) {
            // The context is refreshed before each paint. The x, y, width and height arguments are
            // not passed on; the context decides the painted area.
            owner.getContext().refresh().paint(g, true, true);

        }
    }

    /**
     * Panel UI given to the option pane's PaintPanel. It reports the panel's current size as its
     * preferred bounds and takes its identifier from the panel's client-properties tag.
     */
    protected static class PaintPanelStyle extends CezannePanelUI implements CezanneComponentDescriptor<JPanel> {

        /**
         * Computed once by the static block below and returned unchanged by getStyleName.
         */
        private static final String styleName;

        // Decodes the obfuscated style name.
        static {
            char[] cs = "".toCharArray();
            // Each character is XORed with one of five fixed keys chosen by its index modulo 5;
            // for example, index 7 gives 7 % 5 = 2 and uses the case 2 key.
            for (int l1 = 0; l1 < cs.length; ++l1) {
                switch (l1 % 5) {
                case 0:
                    cs[l1] = (char) (cs[l1] ^ 63);
                    break;
                case 1:
                    cs[l1] = (char) (cs[l1] ^ 14);
                    break;
                case 2:
                    cs[l1] = (char) (cs[l1] ^ 67);
                    break;
                case 3:
                    cs[l1] = (char) (cs[l1] ^ 32);
                    break;
                default:
                    cs[l1] = (char) (cs[l1] ^ 109);
                }
            }
            styleName = new String(cs).intern();
        }

        @Override
        public String getStyleName() {
            return styleName;
        }

        @Override
        public Rectangle getPreferredBounds() {
            // The rectangle sits at the origin. For example, a 300 by 120 panel yields (0, 0, 300,
            // 120).
            return new Rectangle(getJComponent().getWidth(), getJComponent().getHeight());
        }

        @Override
        public String getIdentifier() {
            return CezanneUtil.getClientPropertiesTag(getJComponent());
        }

    }

    /**
     * Four entries: [0] is the UIManager border key, [1] the watched property name, [2] the name
     * given to labels, and [3] the custom style binding.
     */
    private static final String[] strings;


    // Decodes the obfuscated string constants.
    static {
        // c0 works as a step counter. It starts at -1, so the default branch fills index 0, then
        // cases 0, 1 and 2 fill indexes 1, 2 and 3 in that order.
        int n0 = -1;
        String s1 = "";
        String[] target = new String[4];
        int i = 0;
        String p0 = s1;
        int c0 = n0;
        for (;;) {
            char[] cs = p0.toCharArray();
            int l0 = cs.length, l1 = -1;
            for (l1 = 0; l1 < l0; ++l1) {
                switch (l1 % 5) {
                case 1:
                    cs[l1] = (char) (cs[l1] ^ 56);
                    break;
                case 2:
                    cs[l1] = (char) (cs[l1] ^ 100);
                    break;
                case 3:
                    cs[l1] = (char) (cs[l1] ^ 111);
                    break;
                case 0:
                    cs[l1] = (char) (cs[l1] ^ 97);
                    break;
                default:
                    cs[l1] = (char) (cs[l1] ^ 103);
                }
            }
            // Each pass applies the five-key XOR cycle to p0 and stores the result in target[i];
            // the branch then picks the next slot and input.
            String iNT = new String(cs).intern();
            switch (c0) {
            case 1:
                target[i] = iNT;
                i = 3;
                p0 = "";
                c0 = 2;
                continue;
            case 2:
                target[i] = iNT;
                // The field is assigned only after all four slots are filled, so it is set exactly
                // once. The break at the end then leaves the loop, which the continue branches
                // skip.
                strings = target;
                break;
            case 0:
                target[i] = iNT;
                i = 2;
                p0 = "";
                c0 = 1;
                continue;
            default:
                target[i] = iNT;
                i = 1;
                p0 = "";
                c0 = 0;
                continue;
            }
            break;
        }
    }
}
