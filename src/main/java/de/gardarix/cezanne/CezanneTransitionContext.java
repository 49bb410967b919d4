/*
 * Bundles a component, its look and feel and a list of animation steps for a painter to blend. A
 * null list is replaced by an empty one, so getTransitions never returns null. The look and feel
 * is looked up on first request from the component and then cached.
 */
package de.gardarix.cezanne;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

/**
 * A component together with the steps of a transition that a {@link CezannePainter} blends.
 *
 * @param <T> the type of the component
 */
public class CezanneTransitionContext<T extends JComponent> {

    protected T component;

    protected CezanneLookAndFeel lookAndFeel;

    protected List<CezanneAnimationStep> transitions;

    public CezanneTransitionContext(T component, CezanneLookAndFeel lookAndFeel, List<CezanneAnimationStep> transitions) {
        this.component = component;
        this.lookAndFeel = lookAndFeel;
        // A list that is given is stored as is, so later changes the caller makes to it show here.
        this.transitions = transitions != null ? transitions : new ArrayList<CezanneAnimationStep>();
    }

    public T getComponent() {
        return component;
    }

    /**
     * @return the look and feel, by default the one serving the component
     */
    public CezanneLookAndFeel getLookAndFeel() {
        if (lookAndFeel == null) {
            // The result is cached; if the lookup gives null, it is repeated on the next call.
            lookAndFeel = CezanneLookAndFeel.get(component);
        }
        return lookAndFeel;
    }

    public List<CezanneAnimationStep> getTransitions() {
        return transitions;
    }
}
