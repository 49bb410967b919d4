/*
 * Swing border whose insets and painting come from the theme. Insets are either fixed padding or
 * the painter's background info scaled by the component's context, and painting hands a refreshed
 * context to the painter. The context comes from the component's Cezanne UI when it has one,
 * otherwise from a single fallback context for the CEZANNE region that is created on first use.
 * setPainter must be called before painting, and before asking for insets when no padding was
 * given.
 */
package de.gardarix.cezanne;

import de.gardarix.cezanne.swing.CezanneSwingRegions;
import de.gardarix.cezanne.theme.CezanneTheme;
import de.gardarix.cezanne.util.CezanneUtil;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.border.AbstractBorder;
import javax.swing.plaf.UIResource;

/**
 * A border that paints through an {@link ImageBorderRenderer} and takes its
 * insets either from fixed padding or from the renderer's background info.
 */
public class RegionBorder extends AbstractBorder implements UIResource {

    private static final long serialVersionUID = 1L;

    /**
     * Theme used to create the fallback context
     */
    protected CezanneTheme themeSource;
    protected Insets padding;
    protected ImageBorderRenderer painter;
    /**
     * Transient, so after deserialization resolveContext rebuilds it on first use from the theme's
     * look and feel.
     */
    protected transient CezanneContext<?> fallbackContext;

    public RegionBorder(CezanneTheme themeSource, Insets padding) {
        this.themeSource = themeSource;
        this.padding = padding;
    }

    public void setPainter(final ImageBorderRenderer painter) {
        this.painter = painter;
    }

    @Override
    public Insets getBorderInsets(Component c) {
        return getBorderInsets(c, new Insets(0, 0, 0, 0));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Insets getBorderInsets(Component c, Insets insets) {
        // Fixed padding takes precedence and is copied unscaled; only the painter-based path goes
        // through the scaler.
        if (padding != null) {
            insets.top = padding.top;
            insets.left = padding.left;
            insets.bottom = padding.bottom;
            insets.right = padding.right;

            return insets;
        }

        CezanneBackgroundInfo info = painter.getModel();
        Insets borderInsets = info.getBorderInsets();
        // Border insets fall back to the margin insets when the background info defines none.
        if (borderInsets == null) {
            borderInsets = info.getMarginInsets();
        }
        CezanneContext<?> context = resolveContext(c);
        Insets result = context.getScaler().scale(borderInsets);

        // The values are written into the caller's Insets, and that same object is returned, as
        // the AbstractBorder two-argument contract expects.
        insets.left = result.left;
        insets.right = result.right;
        insets.top = result.top;
        insets.bottom = result.bottom;

        return insets;

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        // The context is refreshed on every paint, and the painter receives the context that
        // refresh returns.
        CezanneContext<?> context = resolveContext(c).refresh();

        painter.paint(context, g, x, y, width, height);
    }

    protected CezanneContext<?> resolveContext(Component c) {
        if (c instanceof JComponent) {
            CezanneUI<?> ui = CezanneUtil.getCezanneUI((JComponent) c);
            if (ui != null) {
                return ui.getContext();
            }
        }

        // Created once and cached, so all components without a Cezanne UI share this one fallback
        // context.
        if (fallbackContext == null) {
            fallbackContext = CezanneUtil.createContextForRegion(themeSource.getLookAndFeel(), CezanneSwingRegions.CEZANNE);

        }
        return fallbackContext;
    }
}
