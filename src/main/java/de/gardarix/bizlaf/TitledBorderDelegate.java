/*
 * A single shared Border that forwards painting and insets to the current look and feel's
 * TitledBorder.border, or to a shared EtchedBorder when there is none. The delegate is looked up
 * again on every call, so a change of look and feel takes effect without building a new border.
 * get hands out the one instance, and the constructor is protected.
 */
package de.gardarix.bizlaf;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

/**
 * The inner border that BizLaf gives titled borders: it paints the titled border of the look
 * and feel in use (its defaults' "TitledBorder.border"), else an etched line. Panels whose
 * titled border wraps it are tagged with the BizLaf variant.
 */
public class TitledBorderDelegate implements Border {

    /**
     * The instance is created when the class loads; get returns it, so every caller shares this
     * object.
     */
    protected static final TitledBorderDelegate instance = new TitledBorderDelegate();

    protected static final Border fallback = new EtchedBorder();

    /** The shared instance. */
    public static Border get() {
        return instance;
    }

    protected TitledBorderDelegate() {
    }

    /**
     * Returns the titled border of the look and feel in use.
     */
    protected Border getDelegate() {
        Border border = UIManager.getBorder("TitledBorder.border");
        // The instanceof check stops the border from delegating to itself when the defaults hold
        // this border under TitledBorder.border, which would recurse without end. A missing entry
        // also leads to the etched border.
        return border != null && !(border instanceof TitledBorderDelegate) ? border : fallback;
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        // The delegate may change the Graphics color while painting; restoring it hands the caller
        // back the color it had set.
        Color old = g.getColor();
        getDelegate().paintBorder(c, g, x, y, width, height);
        g.setColor(old);
    }

    @Override
    public Insets getBorderInsets(Component c) {
        return getDelegate().getBorderInsets(c);
    }

    @Override
    public boolean isBorderOpaque() {
        // This is false whatever the delegate reports, so Swing still paints what lies beneath the
        // border.
        return false;
    }

    /**
     * The binding of the style of BizLaf's components.
     */
    public static class StyleBinding {

        /** Read but never set; stays false. */
        public static boolean toggled;
    }
}
