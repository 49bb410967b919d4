/*
 * A mutable holder for one fill: its kind, a start colour, an end colour and the insets of the
 * filled area, with the condition handling inherited from ConditionalState. All fields start as
 * null, and the setters store what they are given. clone gives the copy its own Insets, so
 * changing the copy's insets later leaves the original alone.
 */
package de.gardarix.cezanne;

import java.awt.Color;
import java.awt.Insets;

/**
 * Model of a fill painter: the type of fill, its colours and the insets of the filled area.
 */
public class BackgroundFill extends ConditionalState {

    private static final long serialVersionUID = 1L;

    /**
     * The kinds of fill.
     */
    public enum FillType {
        SOLID, HORIZONTAL_GRADIENT, VERTICAL_GRADIENT
    }

    protected FillType fillType;

    protected Color startColor;

    protected Color endColor;

    protected Insets insets;

    public BackgroundFill() {
        super();
    }

    public FillType getFillType() {
        return fillType;
    }

    public void setFillType(FillType fillType) {
        this.fillType = fillType;
    }

    public Color getStartColor() {
        return startColor;
    }

    public void setStartColor(Color startColor) {
        this.startColor = startColor;
    }

    public Color getEndColor() {
        return endColor;
    }

    public void setEndColor(Color endColor) {
        this.endColor = endColor;
    }

    public Insets getInsets() {
        return insets;
    }

    public void setInsets(Insets insets) {
        this.insets = insets;
    }

    @Override
    public BackgroundFill clone() {
        // Insets is mutable and is the only field copied by hand here. A null insets stays null in
        // the copy, and the colours are not copied because Color objects do not change.
        final BackgroundFill copy = (BackgroundFill) super.clone();
        if (insets != null) {
            copy.insets = (Insets) insets.clone();
        }
        return copy;
    }
}
