/*
 * Bridges a component painted by some other UI delegate to a Cezanne context. The constructor
 * builds the context; installUI prepares it and installs listeners, colours, font, opacity and
 * border. Property changes that CezanneUtil reports as style changes make it look the style up
 * again. Every value it puts into the component is wrapped as a UI resource and remembered, so
 * uninstall can take back exactly those values and leave the ones the application set. Painting
 * goes through context.refresh(), using any bounds or state override set just before.
 */
package de.gardarix.cezanne.attached;

import de.gardarix.cezanne.CezanneBorder;
import de.gardarix.cezanne.CezanneComponentDescriptor;
import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.CezanneLookAndFeel;
import de.gardarix.cezanne.CezanneRegion;
import de.gardarix.cezanne.CezanneState;
import de.gardarix.cezanne.ColorUsage;
import de.gardarix.cezanne.util.CezanneUtil;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.LookAndFeel;
import javax.swing.border.Border;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.InsetsUIResource;
import javax.swing.plaf.UIResource;

/**
 * A Cezanne UI attached to a component whose own UI delegate is another one - mostly a UI of a
 * component library that paints through a painter the look and feel provides. The attached UI
 * keeps a context for the component (or for a region over it), installs the style into the
 * component and paints the region when it is asked to: by the painter, by a border, or as a
 * {@link ComponentUI} of its own.
 * <p>
 * Its bounds and state can be overridden for a single painting; its style name, binding value
 * and direction are set by the subclasses and make the context look up its style again.
 *
 * @param <T> the type of the component
 */
public class AttachedComponentUI<T extends JComponent> extends ComponentUI implements CezanneAttachedUI<T>,
        CezanneComponentDescriptor<T>, PropertyChangeListener {

    /**
     * Fixed at construction. The lifecycle and ComponentUI methods ignore their component argument
     * and always work on this one.
     */
    protected T component;

    /**
     * Replaced only by setRegionName, which disposes the old context first.
     */
    protected CezanneContext<T> context;

    protected String styleName;

    protected String styleBinding;

    protected CezanneDirection regionDirection;

    /**
     * Null means the region covers the whole component; see getPreferredBounds.
     */
    protected Rectangle boundsOverride;

    /**
     * Read only while stateOverridden is true. Clearing the override leaves the old value here
     * unused.
     */
    protected int stateOverride;

    protected boolean stateOverridden;

    /** The values this UI put into the component, taken back on uninstall. */
    protected Color installedBackground;

    protected Color installedForeground;

    protected Font installedFont;

    protected Border installedBorder;

    public AttachedComponentUI(T c) {
        this(c, null);
    }

    /**
     * @param c the component the UI is attached to
     * @param region the region of the context; null for the region registered for the component
     */
    public AttachedComponentUI(T c, CezanneRegion region) {
        this.component = c;
        // The context is built here rather than in installUI, so the setters that invalidate it
        // work even before the UI is installed.
        this.context = CezanneUtil.createContext(this, c, region);
    }

    // ----- life cycle -----

    @Override
    public void installUI(JComponent c) {
        // The context is prepared before the steps that use it. The style lookup runs last, once
        // the listener and the component settings are in place.
        installDefaults();
        installComponents();
        installLayout();
        installListeners();
        installComponentSettings();
        updateStyles();
    }

    @Override
    public void uninstallUI(JComponent c) {
        // Listeners go first, so property changes made while taking values back do not start a new
        // style lookup. The context is disposed last, after uninstallStyle has used it.
        uninstallListeners();
        uninstallLayout();
        uninstallComponents();
        uninstallComponentSettings();
        uninstallStyle();
        uninstallDefaults();
    }

    protected void installDefaults() {
        context.prepare();
    }

    protected void uninstallDefaults() {
        context.dispose();
    }

    protected void installComponents() {
    }

    protected void uninstallComponents() {
    }

    protected void installLayout() {
    }

    protected void uninstallLayout() {
    }

    protected void installListeners() {
        component.addPropertyChangeListener(this);
    }

    protected void uninstallListeners() {
        component.removePropertyChangeListener(this);
    }

    /**
     * Puts the font and colours of the style into the component where it holds UI resources.
     */
    protected void installComponentSettings() {
        // Passes force as false; the base applyDefaults ignores it and leaves the choice to
        // context.apply.
        applyDefaults(context, false);
    }

    protected void uninstallComponentSettings() {
    }

    /**
     * Looks up the styles of the UI again; the style is installed if it changed.
     */
    protected void updateStyles() {
        context.updateStyle();
    }

    /**
     * Takes back the values the style put into the component.
     */
    protected void uninstallStyle() {
        // The component values are taken back first, each compared against what this UI recorded,
        // and only then does the context take back its own style.
        uninstallBackground(context, false);
        uninstallForeground(context, false);
        uninstallFont(context, false);
        uninstallBorder(context, false);
        context.uninstallStyle();
    }

    /**
     * Drops the context, so that a new one can be made.
     */
    protected void reset() {
        // The null check lets this run when no context exists. It leaves the recorded installed
        // values and the listener in place.
        if (context != null) {
            context.uninstallStyle();
            context.dispose();
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if (CezanneUtil.isStyleChange(evt)) {
            updateStyles();
        }
    }

    // ----- style -----

    @Override
    public void installStyle(CezanneContext<T> cc, boolean bind) {
        // bind is not used. force is false, so values the application set in the component stay.
        applyStyle(cc, false);
    }

    /**
     * Applies the style: colours, font, opacity and border.
     *
     * @param force whether values set on the component are replaced too
     */
    protected void applyStyle(CezanneContext<T> cc, boolean force) {
        installColors(cc, force);
        installFont(cc, force);
        installOpacity(cc, force);
        applyBorder(cc, force);
    }

    /**
     * Gives the component the border of the UI; none by default (the subclasses whose region is
     * painted by a border give it one).
     *
     * @param force whether a border set on the component is replaced too
     */
    protected void applyBorder(CezanneContext<T> cc, boolean force) {
    }

    /**
     * Lets the context put its font and colours into the component where it holds UI resources.
     */
    protected void applyDefaults(CezanneContext<T> cc, boolean force) {
        cc.apply();
    }

    /**
     * A value counts as replaceable when forced, unset or a UIResource. A plain Color set by the
     * application stays, while a ColorUIResource from a look and feel is replaced.
     */
    protected static boolean replaceable(Object value, boolean force) {
        return force || value == null || value instanceof UIResource;
    }

    public void installColors(CezanneContext<T> cc, boolean force) {
        installBackground(cc, force);
        installForeground(cc, force);
    }

    public void installBackground(CezanneContext<T> cc, boolean force) {
        T c = cc.getComponent();
        Color color = cc.getColor(ColorUsage.BACKGROUND);
        // An equal colour is skipped, which leaves both the component and installedBackground as
        // they are.
        if (c != null && color != null && replaceable(c.getBackground(), force) && !color.equals(c.getBackground())) {
            // Wrapping as a UI resource lets later installs replace it and lets
            // uninstallBackground recognise it by identity.
            installedBackground = color instanceof UIResource ? color : new ColorUIResource(color);
            c.setBackground(installedBackground);
        }
    }

    public void installForeground(CezanneContext<T> cc, boolean force) {
        T c = cc.getComponent();
        Color color = cc.getColor(ColorUsage.FOREGROUND);
        if (c != null && color != null && replaceable(c.getForeground(), force) && !color.equals(c.getForeground())) {
            installedForeground = color instanceof UIResource ? color : new ColorUIResource(color);
            c.setForeground(installedForeground);
        }
    }

    public void installFont(CezanneContext<T> cc, boolean force) {
        T c = cc.getComponent();
        Font font = cc.getFont();
        if (c != null && font != null && replaceable(c.getFont(), force) && !font.equals(c.getFont())) {
            installedFont = font instanceof UIResource ? font : new FontUIResource(font);
            c.setFont(installedFont);
        }
    }

    /**
     * Gives the component a border that paints the border layer of the context and takes its
     * insets from it.
     */
    public void installBorder(CezanneContext<T> cc, boolean force) {
        T c = cc.getComponent();
        // An existing CezanneBorder is kept even when force is set.
        if (c != null && replaceable(c.getBorder(), force) && !(c.getBorder() instanceof CezanneBorder)) {
            installedBorder = new CezanneBorder(cc);
            c.setBorder(installedBorder);
        }
    }

    /**
     * Gives a button the insets of the context as its margin.
     */
    public void installInsets(CezanneContext<T> cc, boolean force) {
        T c = cc.getComponent();
        if (c instanceof AbstractButton && replaceable(((AbstractButton) c).getMargin(), force)) {
            // The cast picks the getInsets overload that takes an Insets. The margin is wrapped as
            // InsetsUIResource, so a later call without force may replace it again.
            Insets insets = cc.getInsets((Insets) null);
            ((AbstractButton) c).setMargin(new InsetsUIResource(insets.top, insets.left, insets.bottom, insets.right));
        }
    }

    public void installOpacity(CezanneContext<T> cc, boolean force) {
        T c = cc.getComponent();
        if (c == null) {
            return;
        }
        if (force) {
            c.setOpaque(cc.isOpaque());
        } else {
            // Without force, LookAndFeel.installProperty leaves opacity alone if the application
            // has set it on the component.
            LookAndFeel.installProperty(c, "opaque", Boolean.valueOf(cc.isOpaque()));
        }
    }

    public void uninstallBackground(CezanneContext<T> cc, boolean force) {
        T c = cc.getComponent();
        // The test is identity, not equals: the colour is reset only if the component still holds
        // the very object installed here, so a colour the application set since then survives.
        // Setting null lets the component take its parent's background, and the record is cleared
        // either way.
        if (c != null && installedBackground != null && (force || c.getBackground() == installedBackground)) {
            c.setBackground(null);
        }
        installedBackground = null;
    }

    public void uninstallForeground(CezanneContext<T> cc, boolean force) {
        T c = cc.getComponent();
        if (c != null && installedForeground != null && (force || c.getForeground() == installedForeground)) {
            c.setForeground(null);
        }
        installedForeground = null;
    }

    public void uninstallFont(CezanneContext<T> cc, boolean force) {
        T c = cc.getComponent();
        if (c != null && installedFont != null && (force || c.getFont() == installedFont)) {
            c.setFont(null);
        }
        installedFont = null;
    }

    public void uninstallBorder(CezanneContext<T> cc, boolean force) {
        T c = cc.getComponent();
        if (c != null && installedBorder != null && (force || c.getBorder() == installedBorder)) {
            c.setBorder(null);
        }
        installedBorder = null;
    }

    /**
     * Sets the name under which the style is looked up; null for the component's name.
     *
     * @return whether the name changed
     */
    public boolean setStyleName(String name) {
        // An unchanged name returns without invalidating, so repeated calls trigger no new lookup.
        if (CezanneUtil.equals(name, styleName)) {
            return false;
        }
        styleName = name;
        context.invalidate();
        return true;
    }

    /**
     * Sets the value the style is bound to.
     */
    public void setStyleBinding(String binding) {
        if (!CezanneUtil.equals(binding, styleBinding)) {
            styleBinding = binding;
            context.invalidate();
        }
    }

    /**
     * Sets the direction of the region.
     *
     * @return whether the direction changed
     */
    public boolean setRegionDirection(CezanneDirection direction) {
        // Directions are compared by identity.
        if (direction == regionDirection) {
            return false;
        }
        regionDirection = direction;
        context.invalidate();
        return true;
    }

    /**
     * Makes the context use the region of the given name, if the look and feel knows it.
     */
    public void setRegionName(String name) {
        CezanneLookAndFeel laf = CezanneLookAndFeel.get(component);
        // Without a Cezanne look and feel or a region registry, the region is null and the call
        // does nothing; an unknown name does the same.
        CezanneRegion region = laf != null && laf.getRegionRegistry() != null ? laf.getRegionRegistry().getRegion(name) : null;
        if (region != null && region != context.getRegion()) {
            // The old context takes back its style and is disposed before a new one for the region
            // replaces it.
            reset();
            context = CezanneUtil.createContext(this, component, region);
        }
    }

    // ----- overrides for one painting -----

    public boolean hasBoundsOverride() {
        return boundsOverride != null;
    }

    public Rectangle getBoundsOverride() {
        // Returns a copy, so callers cannot change the override through the returned rectangle.
        return boundsOverride == null ? null : new Rectangle(boundsOverride);
    }

    /**
     * Sets the bounds the region is painted in.
     */
    public void setBounds(Rectangle bounds) {
        // The rectangle is copied, so later changes to the caller's rectangle do not move the
        // region. bounds must not be null.
        boundsOverride = new Rectangle(bounds);
    }

    public void clearBoundsOverride() {
        boundsOverride = null;
    }

    public boolean hasStateOverride() {
        return stateOverridden;
    }

    /**
     * Sets the state the region is painted in, instead of the component's state.
     */
    public void setRegionState(int state) {
        stateOverride = state;
        stateOverridden = true;
    }

    public void clearStateOverride() {
        stateOverridden = false;
    }

    // ----- CezanneUI -----

    @Override
    public T getJComponent() {
        return component;
    }

    @Override
    public CezanneContext<T> getContext() {
        return context;
    }

    @Override
    public int getRegionState() {
        // An override wins; otherwise the state comes from CezanneState.getComponentState for this
        // descriptor.
        if (stateOverridden) {
            return stateOverride;
        }
        return CezanneState.getComponentState(this);
    }

    @Override
    public CezanneDirection getRegionDirection() {
        return regionDirection;
    }

    @Override
    public void paintContent(CezanneContext<T> cc, Graphics g) {
    }

    @Override
    public boolean isRollover() {
        return false;
    }

    @Override
    public boolean contains(JComponent c, int x, int y) {
        return context.contains(x, y);
    }

    @Override
    public String getCustomStyleBindingValue() {
        return styleBinding;
    }

    @Override
    public String getStyleName() {
        // Falls back to the component's name, which may itself be null.
        return styleName != null ? styleName : component.getName();
    }

    @Override
    public String getIdentifier() {
        return CezanneUtil.getClientPropertiesTag(component);
    }

    @Override
    public Rectangle getPreferredBounds() {
        if (boundsOverride != null) {
            return new Rectangle(boundsOverride);
        }
        // Without an override, the region starts at 0,0 and takes the component's current size.
        return new Rectangle(component.getWidth(), component.getHeight());
    }

    // ----- ComponentUI -----

    @Override
    public void update(Graphics g, JComponent c) {
        // Overriding update skips ComponentUI's default background fill and its call to paint.
        // Both methods refresh the context and paint what refresh returns; update passes true as
        // the second argument and paint passes false.
        context.refresh().paint(g, true, false);
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        context.refresh().paint(g, false, false);
    }
}
