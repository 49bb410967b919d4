package de.gardarix.cezanne;

import de.gardarix.util.integrated.PrivateAPI;

import java.awt.Component;
import java.awt.Rectangle;

/**
 * Forwards all <code>RegionAccessor</code> calls to a delegate
 */
@PrivateAPI
public class CezanneDelegatingRegionAccessor implements CezanneRegionAccessor {

    /**
     * The forwarding object, the delegate
     */
    @PrivateAPI
    protected CezanneRegionAccessor delegate;

    /**
     * Sets the delegate
     * @param delegate The delegate to forward requests to
     */
    public CezanneDelegatingRegionAccessor(final CezanneRegionAccessor delegate) {
        this.delegate = delegate;
    }

    /**
     * Forwards to the delegate
     * @param lookAndFeel The look and feel
     * @param component The component
     * @param ui The component UI
     * @return The bounds
     */
    @Override
    public Rectangle getBounds(final CezanneLookAndFeel lookAndFeel, final Component component,
            final CezanneUI<?> ui) {
        return delegate.getBounds(lookAndFeel, component, ui);
    }

    /**
     * Forwards to the delegate
     * @param lookAndFeel The look and feel
     * @param component The component
     * @param ui The component UI
     * @return The binding value
     */
    @Override
    public String getCustomStyleBindingValue(final CezanneLookAndFeel lookAndFeel, final Component component,
            final CezanneUI<?> ui) {
        return delegate.getCustomStyleBindingValue(lookAndFeel, component, ui);
    }

    /**
     * Forwards to the delegate
     * @param lookAndFeel The look and feel
     * @param component The component
     * @param ui The component UI
     * @return The direction
     */
    @Override
    public CezanneDirection getDirection(final CezanneLookAndFeel lookAndFeel, final Component component,
            final CezanneUI<?> ui) {
        return delegate.getDirection(lookAndFeel, component, ui);
    }

    /**
     * Forwards to the delegate
     * @param lookAndFeel The look and feel
     * @param component The component
     * @param ui The component UI
     * @return The name
     */
    @Override
    public String getName(final CezanneLookAndFeel lookAndFeel, final Component component, final CezanneUI<?> ui) {
        return delegate.getName(lookAndFeel, component, ui);
    }

    /**
     * Forwards to the delegate
     * @param lookAndFeel The look and feel
     * @param component The component
     * @param ui The component UI
     * @return The orientation
     */
    @Override
    public CezanneOrientation getOrientation(final CezanneLookAndFeel lookAndFeel, final Component component,
            final CezanneUI<?> ui) {
        return delegate.getOrientation(lookAndFeel, component, ui);
    }

    /**
     * Forwards to the delegate
     * @param lookAndFeel The look and feel
     * @param component The component
     * @param ui The component UI
     * @return The region
     */
    @Override
    public CezanneRegion getRegion(final CezanneLookAndFeel lookAndFeel, final Component component,
            final CezanneUI<?> ui) {
        return delegate.getRegion(lookAndFeel, component, ui);
    }

    /**
     * Forwards to the delegate
     * @param lookAndFeel The look and feel
     * @param component The component
     * @param ui The component UI
     * @return The state
     */
    @Override
    public int getState(final CezanneLookAndFeel lookAndFeel, final Component component, final CezanneUI<?> ui) {
        return delegate.getState(lookAndFeel, component, ui);
    }

    /**
     * Forwards to the delegate
     * @param lookAndFeel The look and feel
     * @param component The component
     * @param ui The component UI
     * @return The tag
     */
    @Override
    public String getTag(final CezanneLookAndFeel lookAndFeel, final Component component, final CezanneUI<?> ui) {
        return delegate.getTag(lookAndFeel, component, ui);
    }

}
