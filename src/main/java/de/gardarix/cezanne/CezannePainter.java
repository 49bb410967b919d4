package de.gardarix.cezanne;

import java.awt.Graphics2D;

import javax.swing.JComponent;

/**
 * Paints a component within a transition context.
 */
public interface CezannePainter {
    /**
     * Paints the part of the component corresponding to the given state.
     * @param <C> the type of the component
     * @param g2d the graphics object to paint to
     * @param t the transition-context
     * @param copy first flag passed by the caller
     * @param subPainting second flag passed by the caller
     * @return whether the state could be painted using this painter
     */
    public <C extends JComponent> boolean paintWithState(Graphics2D g2d,
            CezanneTransitionContext<C> t, boolean copy, boolean subPainting);

}
