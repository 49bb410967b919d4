/*
 * Swing delegate for a JToolTip that paints the tip text through a CezanneContext and reserves
 * room for an accelerator drawn by CezanneToolTipAccelerator. installUI creates the context and
 * the helper before the basic installer runs, then installs the helper and registers with
 * CezanneNativeLoader; uninstallUI undoes these steps and disposes of the context last. paintText
 * and getPreferredSize share one layout, in which the helper's preferred width is kept beside the
 * text area. Text is drawn from an HTML View stored as a client property when one is present, and
 * otherwise as a plain string.
 */
package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.CezanneNativeLoader;
import de.gardarix.cezanne.CezanneState;
import de.gardarix.cezanne.CezanneUI;
import de.gardarix.cezanne.ColorUsage;
import de.gardarix.cezanne.swing.properties.CezannePropertiesToolTip;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.ReflectionTarget;
import de.gardarix.util.integrated.UnclarifiedRequirement;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JToolTip;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.plaf.basic.BasicToolTipUI;
import javax.swing.text.View;

/**
 * Cezanne UI implementation for JToolTips.
 */
@ReflectionTarget
public class CezanneToolTipUI extends BasicToolTipUI implements CezanneUI<JToolTip>, CezannePropertiesToolTip, PropertyChangeListener {

    /**
     * Null before installUI and after uninstallUI, like helper.
     */
    protected CezanneContext<JToolTip> context;
    /**
     * Created on each install; it supplies the accelerator width, paints the accelerator and
     * reloads its style when the style changes.
     */
    protected CezanneToolTipAccelerator helper;

    /**
     * Creates a new instance of CezanneToolTipUI.
     *
     * @param c the component the UI is created for
     * @return the new CezanneToolTipUI
     */
    @ReflectionTarget
    public static ComponentUI createUI(JComponent c) {
        return new CezanneToolTipUI();
    }

    /**
     * Installs the Cezanne context, the accelerator helper and the UI on the given tool tip.
     */
    @Override
    public void installUI(JComponent c) {
        // Context and helper must exist before super.installUI, because the basic installer calls
        // installDefaults and installListeners, which use them.
        context = CezanneUtil.createContext(this, (JToolTip) c);
        helper = new CezanneToolTipAccelerator(this);
        super.installUI(c);

        helper.install();

        CezanneNativeLoader.getInstance().installUI(this);
    }

    @Override
    public void uninstallUI(JComponent c) {
        // The basic uninstaller runs first so that uninstallDefaults and uninstallListeners still
        // reach the context; the helper and the native loader registration are released next, and
        // the context goes last.
        super.uninstallUI(c);

        helper.uninstall();
        helper = null;

        CezanneNativeLoader.getInstance().uninstallUI(this);

        context.dispose();
        context = null;
    }

    @Override
    protected void installDefaults(JComponent c) {
        // Replaces the basic defaults installation, so the style comes only from the context.
        context.updateStyle();
    }

    @Override
    protected void uninstallDefaults(JComponent c) {
        getContext().uninstallStyle();
    }

    @Override
    protected void installListeners(JComponent c) {
        getJComponent().addPropertyChangeListener(this);
    }

    @Override
    protected void uninstallListeners(JComponent c) {
        getJComponent().removePropertyChangeListener(this);
    }

    /**
     * Tool tips need no style-specific installation.
     */
    @Override
    public void installStyle(CezanneContext<JToolTip> context, boolean re) {
    }

    @Override
    @UnclarifiedRequirement
    public JToolTip getJComponent() {
        return context.getComponent();
    }

    @Override
    public CezanneContext<JToolTip> getContext() {
        return context;
    }

    @Override
    public int getRegionState() {
        JToolTip t = getJComponent();
        JComponent comp = t.getComponent();
        // A disabled target component gives state 1 whatever the tool tip's own state is; a null
        // target falls through to the computed component state.
        if (comp != null && !comp.isEnabled()) {
            return 1;
        }
        return CezanneState.getComponentState(this);
    }

    /**
     * @return null
     */
    @Override
    public CezanneDirection getRegionDirection() {
        return null;
    }

    @Override
    public void update(Graphics g, JComponent c) {
        // update passes true as the first paint flag and paint passes false; both refresh the
        // context first.
        getContext().refresh().paint(g, true, false);
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        getContext().refresh().paint(g, false, false);
    }

    /**
     * Paints the tip text and the accelerator.
     *
     * @param g the graphics context
     */
    @Override
    public void paintContent(CezanneContext<JToolTip> context, Graphics g) {
        // All content painting goes through paintText.
        paintText(context, g);
    }

    /**
     * Names of the properties that require the HTML renderer to be updated, and the client property key of the HTML view.
     */
    private static final String[] keys;

    static {
        // Each of the four strings is XORed character by character with a mask chosen by position
        // modulo 5 (93, 15, 4, 22 and 104), then interned. Index 3 is read as the client property
        // key of the HTML View, and indexes 0 to 2 as property names.
        String[] strings = new String[]{"", "", "", ""};
        for (int index = 0; index < strings.length; index++) {
            char[] chars = strings[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int mask;
                switch (pos % 5) {
                    case 0:
                        mask = 93;
                        break;
                    case 1:
                        mask = 15;
                        break;
                    case 2:
                        mask = 4;
                        break;
                    case 3:
                        mask = 22;
                        break;
                    default:
                        mask = 104;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
            }
            strings[index] = new String(chars).intern();
        }
        keys = strings;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if (CezanneUtil.isStyleChange(evt)) {
            context.updateStyle();
            // The helper reloads its style as well, so the accelerator follows the new style
            // together with the text.
            helper.reloadStyle();
        }

        String key = evt.getPropertyName();
        // A change of any of the three names rebuilds the HTML renderer from the current tip text;
        // BasicHTML.updateRenderer stores a View as a client property when the text is HTML.
        if (keys[1].equals(key) || keys[2].equals(key) || keys[0].equals(key)) {
            BasicHTML.updateRenderer(getJComponent(), getJComponent().getTipText());
        }
    }

    @Override
    public boolean isRollover() {
        return false;
    }

    @Override
    public boolean contains(JComponent c, int x, int y) {
        return getContext().contains(x, y);
    }

    @Override
    public String getCustomStyleBindingValue() {
        return null;
    }

    protected void paintText(CezanneContext<JToolTip> context, Graphics g) {
        JToolTip tip = getJComponent();
        int prefWidth = helper.getPreferredWidth();

        Dimension size = tip.getSize();
        Insets insets = tip.getInsets();

        // The text area excludes the insets and the helper's width. For example, size 200x30, all
        // insets 2 and a preferred width of 40 give x=2, y=2, width 200-4-40=156 and height 26.
        Rectangle paintTextR = new Rectangle(
                insets.left, insets.top,
                size.width - (insets.left + insets.right) - prefWidth,
                size.height - (insets.top + insets.bottom));

        if (!CezanneUtil.isLeftToRight(tip)) {
            // In right-to-left the area is pushed against the right inset; with the numbers above,
            // x becomes 200-156-2=42, so the reserved space is on the left.
            paintTextR.x = tip.getWidth() - paintTextR.width - insets.right;
        }

        View v = (View) tip.getClientProperty(keys[3]);

        int yOffset = 0;

        // With an HTML View, the view paints the text and its baseline is used as the
        // accelerator's y offset. If controlFlag is zero the method returns here; otherwise it
        // goes on and also draws the tip text as a plain string.
        if (v != null) {
            v.paint(g, paintTextR);

            yOffset = BasicHTML.getHTMLBaseline(v, paintTextR.width, paintTextR.height);
            if (CezannePanelUI.controlFlag == 0) {
                helper.paintAccelerator(g, size, insets, paintTextR, yOffset);
                return;
            }
        }

        g.setColor(context.getColor(ColorUsage.FOREGROUND));
        g.setFont(context.getFont());

        // no HTML, but printing of simple string
        context.getGraphicsUtils().drawText(context, g, tip.getTipText(), paintTextR.x, paintTextR.y, -1);

        // For plain text, the font ascent is used as the baseline offset for the accelerator.
        yOffset = context.getFontMetrics().getAscent();

        helper.paintAccelerator(g, size, insets, paintTextR, yOffset);
    }

    @Override
    public Dimension getPreferredSize(JComponent c) {
        CezanneContext context = getContext().refresh();

        Insets insets = c.getInsets();
        // The size starts from the insets alone; a null tip text adds nothing more than the
        // accelerator width.
        Dimension prefSize = new Dimension(insets.left + insets.right, insets.top + insets.bottom);

        String text = ((JToolTip) c).getTipText();

        if (text != null) {
            View v = (c != null) ? (View) c.getClientProperty(keys[3]) : null;
            // An HTML View adds its preferred spans. When controlFlag is non-zero, the plain
            // string width and the font height are added on top, which matches paintText drawing
            // both.
            if (v != null) {
                prefSize.width += (int) v.getPreferredSpan(View.X_AXIS);
                prefSize.height += (int) v.getPreferredSpan(View.Y_AXIS);
                if (CezannePanelUI.controlFlag != 0) {
                    FontMetrics mets = context.getFontMetrics();
                    prefSize.width += context.getGraphicsUtils().stringWidth(context.getComponent(), mets, text);
                    prefSize.height += mets.getHeight();
                }
            } else {
                FontMetrics mets = context.getFontMetrics();
                prefSize.width += context.getGraphicsUtils().stringWidth(context.getComponent(), mets, text);
                prefSize.height += mets.getHeight();
            }
        }

        // The accelerator width is added in every case, matching the width that paintText
        // subtracts from the text area.
        prefSize.width += helper.getPreferredWidth();

        return prefSize;
    }
}
