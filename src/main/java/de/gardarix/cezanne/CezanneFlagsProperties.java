/*
 * A mutable holder for a drawable and its two flip settings, with the condition handling inherited
 * from ConditionalState. The horizontal flip lives in enabled2 and the vertical one in selected,
 * so code that reads the flips goes through isEnabled2 and isSelected. clone only narrows the type
 * of the superclass copy and copies nothing itself.
 */
package de.gardarix.cezanne;

/**
 * Model of a {@link FlipAwareRenderer}: the drawable to paint and whether it is flipped
 * horizontally (x) and vertically (y).
 */
public class CezanneFlagsProperties extends ConditionalState {

    private static final long serialVersionUID = 1L;

    /** Flip along the x axis. */
    protected boolean enabled2;

    /** Flip along the y axis. */
    protected boolean selected;

    protected Drawable model;

    public CezanneFlagsProperties() {
        super();
    }

    /**
     * @return whether the drawable is flipped horizontally
     */
    public boolean isEnabled2() {
        return enabled2;
    }

    public void setEnabled2(boolean enabled2) {
        this.enabled2 = enabled2;
    }

    /**
     * @return whether the drawable is flipped vertically
     */
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public Drawable getModel() {
        return model;
    }

    public void setModel(Drawable model) {
        // The drawable is stored as given, not copied.
        this.model = model;
    }

    @Override
    public CezanneFlagsProperties clone() {
        return (CezanneFlagsProperties) super.clone();
    }
}
