/*
 * Composites a component's transition steps into one frame. Each step is painted over the
 * graphics' backing image into a composing buffer, then folded into an accumulation buffer with a
 * weight relative to the weights seen so far. Three pooled volatile buffers are acquired up front
 * and released in the finally block, and the accumulation and a spare buffer swap roles after each
 * step. The result reaches the target only if no buffer lost its contents, and a full-component
 * repaint is then merged into the pending batch.
 */
package de.gardarix.cezanne;

import de.gardarix.cezanne.sun.CezanneSunInternals;

import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.awt.image.VolatileImage;
import java.util.List;

import javax.swing.JComponent;

/**
 * Implements a simple transition painter which performs a weighted linear
 * blend between its transitions.
 */
public class BlendingPainter implements CezannePainter {

    @Override
    public <T extends JComponent> boolean paintWithState(Graphics2D g, CezanneTransitionContext<T> transitionContext, boolean delegateState, boolean pushThrough) {
    boolean debugFlag = CezanneAnimationStep.debugMode;
    Object hints = CezanneSunInternals.get().getGraphicsHints(g);
    // Painting needs the image behind the graphics; when the hints are not an Image the method
    // returns false before any buffer is acquired.
    if (!(hints instanceof Image)) { return false; }
    Image contextImage = (Image)hints;
    // Flush buffered images so their data does not wait for garbage collection.
    if (contextImage instanceof BufferedImage) { ((BufferedImage)contextImage).flush(); }
    Point textOrigin = new Point();
    // The point is handed to the internals and then used, negated, as the offset at which the
    // context image is drawn into each composing buffer.
    CezanneSunInternals.get().setTextOrigin(g, textOrigin);
    boolean retVal = false;
    JComponent component = transitionContext.getComponent();
    GraphicsConfiguration gc = component.getGraphicsConfiguration();
    int w = component.getWidth();
    int h = component.getHeight();
    VolatileImagePool iu = transitionContext.getLookAndFeel().getVolatileImagePool();
    VolatileImage composing;
    VolatileImage accumulation = null;
    VolatileImage shadow = null;
    Graphics2D ag = null;
    int index;
    double opacitySum = 0.0;
    List<CezanneAnimationStep> transitions = transitionContext.getTransitions();
    // All three buffers are sized to the component; if any comes back null nothing is painted and
    // false is returned, though all three still go through release.
    composing = iu.acquire(gc, w, h, 1);
    accumulation = iu.acquire(gc, w, h, 1);
    shadow = iu.acquire(gc, w, h, 1);
    try {
        if (composing != null && accumulation != null && shadow != null) {
        for(index = 0 ; index < transitions.size(); index++) {
            CezanneAnimationStep step = transitions.get(index);
            Graphics2D cg = composing.createGraphics();
            try {
            cg.setRenderingHints(g.getRenderingHints());
            cg.clipRect(0, 0, w, h);
            cg.drawImage(contextImage, textOrigin.x * (-1), textOrigin.y * (-1), null);
            step.getContext().paint(cg, delegateState, pushThrough);
            }
            finally {
            cg.dispose();
            }
            // In debug mode only the first step is painted and the method returns at once, where
            // index 0 gives false.
            if (debugFlag) return index != 0;
            ag = shadow.createGraphics();
            try {
            ag.clipRect(0, 0, w, h);
            double opacity = step.getWeight();
            opacitySum += opacity;
            if (index == 0) {
                // The first step is copied as it is.
                ag.drawImage(composing, 0, 0, null);
            }
            else {
                // The fraction is this step's weight over the sum so far: weights 1, 1, 1 give 0.5
                // for the second step and about 0.333 for the third. The result is drawn into the
                // spare buffer while the previous accumulation is read.
                transitionContext.getLookAndFeel().getImageUtil().blend(composing, accumulation, ag, w, h, (float)(opacity / opacitySum));
            }
            }
            finally {
            ag.dispose();
            }
            // Swap the accumulated result and the spare buffer.
            VolatileImage toggle = accumulation;
            accumulation = shadow;
            shadow = toggle;
            if (debugFlag) { break; }
        }
        if (!composing.contentsLost() && !accumulation.contentsLost() && !shadow.contentsLost()) {
            g.drawImage(accumulation, 0, 0, null);
            // Contents can be lost during the draw itself; the component is then asked to repaint
            // so a later pass redraws it.
            if (accumulation.contentsLost()) {
            component.repaint();
            }
            RepaintBatcher.getInstance().mergeIntoPending(component, 0, 0, component.getWidth(), component.getHeight());
            retVal = true;
        }
        }
    }
    finally {
        iu.release(composing);
        iu.release(accumulation);
        iu.release(shadow);
    }
    return retVal;
    }

}
