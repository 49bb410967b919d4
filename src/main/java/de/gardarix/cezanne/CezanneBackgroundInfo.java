/*
 * A mutable holder for the settings of an image border renderer: the image, its placement, three
 * sets of insets, slice positions, the stretch-or-repeat flags and a flag for the whole-image
 * shortcuts. It inherits the condition handling of ConditionalState. The setters store the objects
 * they are given, and the getters return those same objects. clone adds nothing to the superclass
 * copy beyond narrowing the return type.
 */
package de.gardarix.cezanne;

import de.gardarix.cezanne.image.CezanneImage;

import java.awt.Insets;

/**
 * Model of an {@link ImageBorderRenderer}: the image, how it is placed, the insets of its slices
 * and how the slices fill their area.
 */
public class CezanneBackgroundInfo extends ConditionalState {

    private static final long serialVersionUID = 1L;

    protected CezanneImage image;

    protected ImagePlacement fillMode;

    /** Space left free around the painted area. */
    protected Insets paddingInsets;

    /** The slice margins in the source image. */
    protected Insets marginInsets;

    /** The slice margins in the painted area; null means the margin insets. */
    protected Insets borderInsets;

    protected int[] horizontalSlices;

    protected int[] verticalSlices;

    /** Stretch (true) or repeat (false) along the x axis. */
    protected boolean verticalFill;

    /** Stretch (true) or repeat (false) along the y axis. */
    protected boolean horizontalFill;

    /** Whether the whole-image shortcuts may be used; null counts as true. */
    protected Boolean borderFlag;

    public CezanneBackgroundInfo() {
        super();
    }

    public CezanneImage getImage() {
        return image;
    }

    public void setImage(CezanneImage image) {
        this.image = image;
    }

    public ImagePlacement getFillMode() {
        return fillMode;
    }

    public void setFillMode(ImagePlacement fillMode) {
        this.fillMode = fillMode;
    }

    public Insets getPaddingInsets() {
        return paddingInsets;
    }

    public void setPaddingInsets(Insets paddingInsets) {
        // The Insets object is stored as given, not copied. A caller that changes it afterwards
        // changes this info too, and the same holds for the other Insets setters.
        this.paddingInsets = paddingInsets;
    }

    public Insets getMarginInsets() {
        return marginInsets;
    }

    public void setMarginInsets(Insets marginInsets) {
        this.marginInsets = marginInsets;
    }

    public Insets getBorderInsets() {
        return borderInsets;
    }

    public void setBorderInsets(Insets borderInsets) {
        this.borderInsets = borderInsets;
    }

    public int[] getHorizontalSlices() {
        return horizontalSlices;
    }

    public void setHorizontalSlices(int[] horizontalSlices) {
        // The array is stored as given, so later writes to it by the caller show through.
        // getHorizontalSlices returns the same array.
        this.horizontalSlices = horizontalSlices;
    }

    public int[] getVerticalSlices() {
        return verticalSlices;
    }

    public void setVerticalSlices(int[] verticalSlices) {
        this.verticalSlices = verticalSlices;
    }

    public boolean isVerticalFill() {
        return verticalFill;
    }

    public void setVerticalFill(boolean verticalFill) {
        this.verticalFill = verticalFill;
    }

    public boolean isHorizontalFill() {
        return horizontalFill;
    }

    public void setHorizontalFill(boolean horizontalFill) {
        this.horizontalFill = horizontalFill;
    }

    public Boolean getBorderFlag() {
        return borderFlag;
    }

    public void setBorderFlag(Boolean borderFlag) {
        this.borderFlag = borderFlag;
    }

    @Override
    public CezanneBackgroundInfo clone() {
        // The cast only narrows the return type; any copying of fields is left to
        // ConditionalState.clone.
        return (CezanneBackgroundInfo) super.clone();
    }
}
