package de.gardarix.cezanne;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;

import javax.swing.RepaintManager;

/**
 * Repaint manager that can disable volatile buffers and enlarges offscreen buffers.
 */
public class CezanneRepaintManager extends RepaintManager {
    protected boolean volatileBufferDisabled;

    /**
     * Constructs a repaint manager
     * @param volatileBufferDisabled whether volatile images should be disabled
     */
    public CezanneRepaintManager(boolean volatileBufferDisabled) {
        super();
        this.volatileBufferDisabled = volatileBufferDisabled;
    }

    /**
     * Gets an volatile offscreen buffer
     * @param c the component that the buffer belong to
     * @param proposedWidth the width of the buffer
     * @param proposedHeight the height of the buffer
     * @return the new buffer, or null if volatile buffers are disabled
     */
    @Override
    public Image getVolatileOffscreenBuffer(Component c, int proposedWidth, int proposedHeight) {
        if (volatileBufferDisabled) {
            return null;
        }

        return super.getVolatileOffscreenBuffer(c, proposedWidth, proposedHeight);
    }

    /**
     * Gets an offscreen buffer
     * @param c the component that the buffer belong to
     * @param proposedWidth the width of the buffer
     * @param proposedHeight the height of the buffer
     * @return the new buffer
     */
    @Override
    public Image getOffscreenBuffer(Component c, int proposedWidth, int proposedHeight) {
        Dimension preferredSize = getDoubleBufferMaximumSize();

        int width = roundBufferSize(proposedWidth, preferredSize.width);
        int height = roundBufferSize(proposedHeight, preferredSize.height);

        width = (width * 3) / 2;
        height = (height * 3) / 2;

        return super.getOffscreenBuffer(c, width, height);
    }

    /**
     * Rounds a buffer dimension up to the next multiple of a quarter of the preferred dimension
     * @param dimension the dimension to round
     * @param preferred the preferred dimension
     * @return the next step
     */
    protected int roundBufferSize(int dimension, int preferred) {
        int fourth = preferred / 4;

        return ((dimension + fourth - 1) / fourth) * fourth;
    }
}
