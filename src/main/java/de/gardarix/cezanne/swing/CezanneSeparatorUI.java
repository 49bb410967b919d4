/*
 * Paints a JSeparator as a one-line stroke through its middle, using the context's foreground
 * colour and line painter. Its size comes from the THICKNESS style property. The context is
 * created before the Basic installation, so installDefaults can update its style, and it is
 * disposed after the Basic uninstall. installListeners and uninstallListeners attach and remove
 * only this delegate's property listener, which updates the context on a style change.
 * getMaximumSize builds on getPreferredSize, so both follow the same thickness.
 */
package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.CezanneState;
import de.gardarix.cezanne.CezanneUI;
import de.gardarix.cezanne.ColorUsage;
import de.gardarix.cezanne.swing.properties.CezannePropertiesSeparator;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.ReflectionTarget;
import de.gardarix.util.integrated.UnclarifiedRequirement;

import java.awt.Dimension;
import java.awt.Graphics;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JSeparator;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicSeparatorUI;

/**
 * A Cezanne Laf implementation of a separator. The region has the direction of the separator's
 * orientation; its thickness comes from the style.
 * <br>
 * Implements the properties defined by {@link CezannePropertiesSeparator}.
 */
@ReflectionTarget
public class CezanneSeparatorUI
    extends BasicSeparatorUI
    implements CezanneUI<JSeparator>, CezannePropertiesSeparator, PropertyChangeListener {

    /**
     * Valid only between installUI and uninstallUI; null outside that span.
     */
    protected CezanneContext<JSeparator> context;

    @ReflectionTarget
    public static ComponentUI createUI(final JComponent c) {
        return new CezanneSeparatorUI();
    }

    @Override
    public void installUI(final JComponent c) {
        context = CezanneUtil.createContext(this, (JSeparator) c);
        super.installUI(c);
    }

    @Override
    public void uninstallUI(final JComponent c) {
        // The Basic uninstall runs first so that uninstallDefaults can still reach the context; it
        // is disposed afterwards.
        super.uninstallUI(c);
        context.dispose();
        context = null;
    }

    @Override
    protected void installDefaults(final JSeparator s) {
        super.installDefaults(s);
        context.updateStyle();
    }

    @Override
    protected void uninstallDefaults(final JSeparator s) {
        getContext().uninstallStyle();
        super.uninstallDefaults(s);
    }

    @Override
    protected void installListeners(final JSeparator s) {
        s.addPropertyChangeListener(this);
    }

    @Override
    protected void uninstallListeners(final JSeparator s) {
        s.removePropertyChangeListener(this);
    }

    /**
     * Nothing is cached at install; the thickness and colour are read from the context each time a
     * size or a paint is asked for.
     */
    @Override
    public void installStyle(final CezanneContext<JSeparator> context, final boolean bind) {
    }

    @Override
    public void propertyChange(final PropertyChangeEvent evt) {
        if (CezanneUtil.isStyleChange(evt)) {
            context.updateStyle();
        }
    }

    @Override
    @UnclarifiedRequirement
    public JSeparator getJComponent() {
        return context.getComponent();
    }

    @Override
    public CezanneContext<JSeparator> getContext() {
        return context;
    }

    @Override
    public int getRegionState() {
        return CezanneState.getComponentState(this);
    }

    /**
     * @return the direction of the separator's orientation
     */
    @Override
    public CezanneDirection getRegionDirection() {
        return getJComponent().getOrientation() == JSeparator.VERTICAL ? CezanneDirection.VERTICAL
                : CezanneDirection.HORIZONTAL;
    }

    @Override
    public void update(final Graphics g, final JComponent c) {
        getContext().refresh().paint(g, true, false);
    }

    @Override
    public void paint(final Graphics g, final JComponent c) {
        getContext().refresh().paint(g, false, false);
    }

    /**
     * Paints the separator line along the orientation, in the foreground colour of the context.
     */
    @Override
    public void paintContent(final CezanneContext<JSeparator> context, final Graphics g) {
        JSeparator separator = context.getComponent();

        // The colour is set on the Graphics before the line is drawn, so the line painter draws in
        // it.
        g.setColor(context.getColor(ColorUsage.FOREGROUND));

        if (separator.getOrientation() == JSeparator.VERTICAL) {
            // The line sits on the middle pixel column: for a width of 5, x = (5 - 1) / 2 = 2; for
            // an even width of 4, integer division gives 1, one pixel left of centre.
            int x = (separator.getWidth() - 1) / 2;
            // The line runs from row 0 to height - 1, the last pixel row inside the component.
            context.getGraphicsUtils().paintLine(context, context.getStyle(), g, x, 0, x, separator.getHeight() - 1);
        } else {
            // Same rule across the height: a height of 7 puts the line on row 3, and it runs from
            // column 0 to width - 1.
            int y = (separator.getHeight() - 1) / 2;
            context.getGraphicsUtils().paintLine(context, context.getStyle(), g, 0, y, separator.getWidth() - 1, y);
        }
    }

    @Override
    public Dimension getPreferredSize(final JComponent c) {
        // Only the cross size comes from the style; the length along the orientation is 0 and is
        // left to the layout. For example, a thickness of 3 on a horizontal separator gives 0 x 3.
        int thickness = THICKNESS.getValueOrDefault(getContext());
        if (((JSeparator) c).getOrientation() == JSeparator.VERTICAL) {
            return new Dimension(thickness, 0);
        }
        return new Dimension(0, thickness);
    }

    /**
     * A separator stretches along its orientation only.
     */
    @Override
    public Dimension getMaximumSize(final JComponent c) {
        Dimension size = getPreferredSize(c);
        if (((JSeparator) c).getOrientation() == JSeparator.VERTICAL) {
            // Short.MAX_VALUE lets the separator stretch as far as a layout allows along its
            // orientation, while the cross size stays the thickness.
            return new Dimension(size.width, Short.MAX_VALUE);
        }
        return new Dimension(Short.MAX_VALUE, size.height);
    }

    @Override
    public boolean isRollover() {
        return false;
    }

    @Override
    public boolean contains(final JComponent c, final int x, final int y) {
        // Hit testing is left to the context's shape, not to the Basic bounds.
        return getContext().contains(x, y);
    }

    @Override
    public String getCustomStyleBindingValue() {
        return null;
    }
}
