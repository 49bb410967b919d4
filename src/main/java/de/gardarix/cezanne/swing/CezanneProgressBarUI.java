/*
 * Paints a JProgressBar through a CezanneContext, and draws the filled part or the indeterminate
 * box with a separate ProgressBarProgressRegion. installUI creates the context and the region
 * before the Basic installation runs, because the Basic installUI calls installDefaults and
 * installListeners, and both use them. paint and update pass the drawing to the refreshed context.
 * paintContent runs the Basic paint, which picks paintDeterminate or paintIndeterminate. These two
 * set the region to the progress rectangle just before painting it. A style change updates the
 * context first and then reloads the region.
 */
package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.CezanneState;
import de.gardarix.cezanne.CezanneUI;
import de.gardarix.cezanne.swing.properties.CezannePropertiesProgressBar;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JProgressBar;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicProgressBarUI;

/**
 * The UI delegate for a {@link JProgressBar}. The filled part - or the bouncing box of an
 * indeterminate bar - is painted as the progress region.
 */
@ReflectionTarget
public class CezanneProgressBarUI extends BasicProgressBarUI implements CezanneUI<JProgressBar>,
        CezannePropertiesProgressBar, PropertyChangeListener {

    /**
     * Created in installUI and set to null in uninstallUI; every method that reads it assumes the
     * delegate is installed.
     */
    protected CezanneContext<JProgressBar> context;

    /**
     * Holds no layout of its own between paints: its bounds are set again right before each
     * paintRegion call.
     */
    protected ProgressBarProgressRegion progressRegion;

    @ReflectionTarget
    public static ComponentUI createUI(JComponent c) {
        return new CezanneProgressBarUI();
    }

    //
    // Installing / Uninstalling.
    //

    @Override
    public void installUI(JComponent c) {
        context = CezanneUtil.createContext(this, (JProgressBar) c);
        progressRegion = new ProgressBarProgressRegion(this);
        super.installUI(c);
    }

    @Override
    public void uninstallUI(JComponent c) {
        // The Basic uninstall runs first so that uninstallDefaults can still reach the context;
        // the region and the context are disposed only after it.
        super.uninstallUI(c);
        progressRegion.dispose();
        progressRegion = null;
        context.dispose();
        context = null;
    }

    @Override
    protected void installDefaults() {
        super.installDefaults();
        // The region updates only after the context has read its style.
        context.updateStyle();
        progressRegion.update();
    }

    @Override
    protected void uninstallDefaults() {
        context.uninstallStyle();
        super.uninstallDefaults();
    }

    @Override
    protected void installListeners() {
        super.installListeners();
        progressBar.addPropertyChangeListener(this);
    }

    @Override
    protected void uninstallListeners() {
        progressBar.removePropertyChangeListener(this);
        super.uninstallListeners();
    }

    @Override
    public void installStyle(CezanneContext<JProgressBar> context, boolean inDefaults) {
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if (CezanneUtil.isStyleChange(evt)) {
            context.updateStyle();
            progressRegion.reloadStyle();
        }
    }

    @Override
    protected Dimension getPreferredInnerHorizontal() {
        // Returns a new Dimension copied from the style's bar size, so a caller that changes the
        // result does not change the style value.
        return new Dimension(BAR_SIZE.getValueOrDefault(context));
    }

    @Override
    protected Dimension getPreferredInnerVertical() {
        return new Dimension(BAR_SIZE.getValueOrDefault(context));
    }

    //
    // Painting.
    //

    @Override
    public void update(Graphics g, JComponent c) {
        // update and paint differ only in the first flag passed to the context's paint.
        context.refresh().paint(g, true, false);
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        context.refresh().paint(g, false, false);
    }

    @Override
    public void paintContent(CezanneContext<JProgressBar> context, Graphics g) {
        super.paint(g, context.getComponent());
    }

    @Override
    protected void paintDeterminate(Graphics g, JComponent c) {
        // The bar rectangle is the component minus its insets; when nothing is left, nothing is
        // painted, not even the string.
        Insets b = progressBar.getInsets();
        int barRectWidth = progressBar.getWidth() - (b.right + b.left);
        int barRectHeight = progressBar.getHeight() - (b.top + b.bottom);
        if (barRectWidth <= 0 || barRectHeight <= 0) {
            return;
        }
        // getAmountFull, from the Basic delegate, gives the filled length along the bar from the
        // model's percent complete; for example, a 200 wide bar with insets of 2 has barRectWidth
        // 196, and at 50 percent about 98 is full.
        int amountFull = getAmountFull(b, barRectWidth, barRectHeight);
        Rectangle r;
        if (progressBar.getOrientation() == JProgressBar.HORIZONTAL) {
            if (progressBar.getComponentOrientation().isLeftToRight()) {
                r = new Rectangle(b.left, b.top, amountFull, barRectHeight);
            } else {
                // Right to left fills from the right edge: with the numbers above, x = 2 + 196 -
                // 98 = 100, so the region spans from 100 to 198.
                r = new Rectangle(b.left + barRectWidth - amountFull, b.top, amountFull, barRectHeight);
            }
        } else {
            // A vertical bar fills upward from the bottom inset, and its component orientation
            // plays no part.
            r = new Rectangle(b.left, b.top + barRectHeight - amountFull, barRectWidth, amountFull);
        }
        // An empty bar paints no region, but its string is still drawn.
        if (amountFull > 0) {
            progressRegion.setBounds(r);
            progressRegion.paintRegion(g);
        }
        if (progressBar.isStringPainted()) {
            paintString(g, b.left, b.top, barRectWidth, barRectHeight, amountFull, b);
        }
    }

    @Override
    protected void paintIndeterminate(Graphics g, JComponent c) {
        Insets b = progressBar.getInsets();
        int barRectWidth = progressBar.getWidth() - (b.right + b.left);
        int barRectHeight = progressBar.getHeight() - (b.top + b.bottom);
        if (barRectWidth <= 0 || barRectHeight <= 0) {
            return;
        }
        // getBox stores the box for the current animation frame in the reused boxRect, or returns
        // null when no box is to be drawn; in that case neither the region nor the string is
        // painted.
        boxRect = getBox(boxRect);
        if (boxRect != null) {
            progressRegion.setBounds(boxRect);
            progressRegion.paintRegion(g);
            if (progressBar.isStringPainted()) {
                // The string gets the box length along the bar as its amount.
                int amount = progressBar.getOrientation() == JProgressBar.HORIZONTAL ? boxRect.width : boxRect.height;
                paintString(g, b.left, b.top, barRectWidth, barRectHeight, amount, b);
            }
        }
    }

    //
    // CezanneUI.
    //

    @Override
    public JProgressBar getJComponent() {
        return context.getComponent();
    }

    @Override
    public CezanneContext<JProgressBar> getContext() {
        return context;
    }

    @Override
    public int getRegionState() {
        return CezanneState.getComponentState(this);
    }

    @Override
    public CezanneDirection getRegionDirection() {
        return getJComponent().getOrientation() == JProgressBar.HORIZONTAL ? CezanneDirection.HORIZONTAL
                : CezanneDirection.VERTICAL;
    }

    @Override
    public boolean isRollover() {
        // The bar itself never reports rollover.
        return false;
    }

    @Override
    public boolean contains(JComponent c, int x, int y) {
        return context.contains(x, y);
    }

    @Override
    public String getCustomStyleBindingValue() {
        return null;
    }
}
