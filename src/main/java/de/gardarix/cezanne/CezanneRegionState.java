/*
 * Keeps the per-region state that a UI hands to a CezanneContext: bounds, an optional state
 * override, a direction override, a style binding value and a rollover flag. The constructor
 * creates the context at once, and the life-cycle, hit-test and painting methods call it without a
 * null check. Setters that change what the style depends on (direction, binding) invalidate the
 * context, while a rollover change only repaints. paintRegion(Graphics, Rectangle, int) forces a
 * combined state for one paint and then puts the previous override back.
 */
package de.gardarix.cezanne;

import de.gardarix.cezanne.util.CezanneUtil;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;

/**
 * A region inside the component of a UI - a tab, a thumb, a divider - with a context of its own.
 * The region state is the UI of that context: the context installs the style of the region
 * through {@link #installStyle(CezanneContext, boolean)} and paints the content of the region
 * through {@link #paintContent(CezanneContext, Graphics)}. The bounds are set before the region is
 * painted; the state is the one of the component, unless it is overridden.
 *
 * @param <U> the type of the UI that owns the region
 * @param <C> the type of the component
 */
public class CezanneRegionState<U extends CezanneUI<C>, C extends JComponent> implements CezanneComponentDescriptor<C>, Toggleable {

    /** The UI that owns the region. */
    protected U ui;

    protected CezanneRegion region;

    protected CezanneContext<C> context;

    /**
     * Mutated in place by setBounds; getPreferredBounds hands out a copy, so callers cannot change
     * it.
     */
    protected Rectangle regionBounds = new Rectangle();

    /**
     * The value and the flag are kept apart so that an override of 0 can be told from no override
     * at all.
     */
    protected int regionStateOverride;

    protected boolean regionStateOverridden;

    protected CezanneDirection regionDirectionOverride;

    protected String customStyleBinding;

    protected boolean rollover;

    public CezanneRegionState(U ui, CezanneRegion region) {
        this.ui = ui;
        this.region = region;
        createContext(region);
    }

    /**
     * Creates the context of the region.
     */
    protected void createContext(CezanneRegion region) {
        // With no UI the context is created with a null component, and getJComponent then falls
        // back to the context's component.
        context = CezanneUtil.createRegionContext(this, ui != null ? ui.getJComponent() : null, region);
    }

    @Override
    public CezanneContext<C> getContext() {
        return context;
    }

    @Override
    public C getJComponent() {
        if (ui != null) {
            return ui.getJComponent();
        }
        // Used only when there is no UI; returns null when there is no context either.
        return context != null ? context.getComponent() : null;
    }

    // ----- life cycle -----

    /**
     * Installs the style of the region.
     */
    public void install() {
        context.finishInstall();
    }

    public void uninstall() {
        context.uninstallStyle();
    }

    /**
     * Looks up and installs the style of the region if that has not been done yet.
     */
    public void update() {
        context.prepare();
    }

    /**
     * Looks up the style again.
     *
     * @return whether a new style was installed
     */
    public boolean reloadStyle() {
        return context.updateStyle();
    }

    public void dispose() {
        context.dispose();
    }

    // ----- state -----

    /**
     * Returns the overriding state if one is set, else the state of the component with the
     * rollover of this region.
     */
    @Override
    public int getRegionState() {
        if (regionStateOverridden) {
            return regionStateOverride;
        }
        // With no component there is nothing to derive a state from, so the region counts as
        // enabled.
        if (getJComponent() == null) {
            return CezanneState.ENABLED;
        }
        return CezanneState.getComponentState(this);
    }

    public void setRegionStateOverride(int state) {
        regionStateOverride = state;
        // clearRegionStateOverride only resets this flag; the old value stays but is ignored while
        // the flag is false.
        regionStateOverridden = true;
    }

    public void clearRegionStateOverride() {
        regionStateOverridden = false;
    }

    public boolean hasRegionStateOverride() {
        return regionStateOverridden;
    }

    @Override
    public CezanneDirection getRegionDirection() {
        return regionDirectionOverride;
    }

    /**
     * Sets the direction of the region; the style is looked up again.
     */
    public void setRegionDirectionOverride(CezanneDirection direction) {
        regionDirectionOverride = direction;
        context.invalidate();
    }

    @Override
    public String getCustomStyleBindingValue() {
        return customStyleBinding;
    }

    /**
     * Sets the value the style of the region is bound to; the style is looked up again.
     */
    public void setCustomStyleBinding(String binding) {
        customStyleBinding = binding;
        context.invalidate();
    }

    @Override
    public boolean isRollover() {
        return rollover;
    }

    @Override
    public void setRollover(boolean rollover) {
        // Setting the same value again returns early and does not repaint.
        if (rollover == this.rollover) {
            return;
        }
        this.rollover = rollover;
        context.repaint();
    }

    @Override
    public String getStyleName() {
        C c = getJComponent();
        return c != null ? c.getName() : null;
    }

    @Override
    public String getIdentifier() {
        C c = getJComponent();
        return c != null ? CezanneUtil.getClientPropertiesTag(c) : null;
    }

    // ----- geometry and painting -----

    public void setBounds(int x, int y, int width, int height) {
        regionBounds.setBounds(x, y, width, height);
    }

    public void setBounds(Rectangle bounds) {
        regionBounds.setBounds(bounds);
    }

    @Override
    public Rectangle getPreferredBounds() {
        // A copy, so changing the result does not move the region.
        return new Rectangle(regionBounds);
    }

    @Override
    public boolean contains(JComponent c, int x, int y) {
        // The component argument is ignored; the hit test is left entirely to the context.
        return context.contains(x, y);
    }

    /**
     * Paints the region within its bounds.
     */
    public void paintRegion(Graphics g) {
        // Every paint goes through refresh(), and the context it returns does the painting.
        context.refresh().paint(g, true, false);
    }

    /**
     * Paints the region within the given bounds, with the given state bits added to its state.
     */
    public void paintRegion(Graphics g, Rectangle bounds, int state) {
        // Saves the flag and the value so the override can be put back exactly as it was after
        // this one paint.
        final boolean overridden = regionStateOverridden;
        final int oldState = regionStateOverride;
        // getRegionState runs before the override is set, so it yields the current effective
        // state. Example: with no override, component state S and bit F, the region paints with S
        // | F and the override is cleared afterwards. With an override V, it paints V | F and V is
        // restored.
        setRegionStateOverride(getRegionState() | state);
        // The bounds are not restored afterwards; they stay at the given rectangle.
        setBounds(bounds);
        paintRegion(g);
        if (overridden) {
            regionStateOverride = oldState;
        } else {
            clearRegionStateOverride();
        }
    }

    /**
     * Both hooks do nothing here; a subclass whose region has its own style or content overrides
     * them.
     */
    @Override
    public void installStyle(CezanneContext<C> cc, boolean bind) {
    }

    @Override
    public void paintContent(CezanneContext<C> context, Graphics g) {
    }
}
