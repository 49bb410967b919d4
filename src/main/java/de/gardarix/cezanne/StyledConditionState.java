/*
 * Adds a component style and a Drawable to the conditional state. Both are plain mutable
 * references.
 */
package de.gardarix.cezanne;

/**
 * A conditionstate with associated styling information. It can also supply
 * a {@link Drawable}.
 */
public class StyledConditionState extends ConditionalState {

    private static final long serialVersionUID = 1L;

    protected ComponentStyle style;
    protected Drawable themeState;

    public StyledConditionState() {
        super();
    }

    public ComponentStyle getStyle() {
        return style;
    }

    public void setStyle(ComponentStyle style) {
        this.style = style;
    }

    public Drawable getThemeState() {
        return themeState;
    }

    public void setThemeState(Drawable themeState) {
        this.themeState = themeState;
    }

    @Override
    public StyledConditionState clone() {
        // The cast holds because Object.clone keeps the runtime class. The copy shares the same
        // style and Drawable objects.
        return (StyledConditionState) super.clone();
    }
}
