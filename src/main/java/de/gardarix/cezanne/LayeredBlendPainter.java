/*
 * Paints a component as a weighted blend of all its transition steps, using three pooled offscreen
 * images. Each step is rendered into img0 and blended with the running result in img1, with the
 * output going into img2. img1 and img2 then swap, so img1 always holds the accumulated image. The
 * final image reaches the target only if no image lost its contents. The method returns false when
 * images could not be acquired or were lost, and it releases all three back to the pool in every
 * case.
 */
package de.gardarix.cezanne;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.RenderingHints;
import java.awt.image.VolatileImage;
import java.util.List;

import javax.swing.JComponent;

public class LayeredBlendPainter implements CezannePainter {
	protected static final Color transparent = new Color(0, true);

	@Override
	public <T extends JComponent> boolean paintWithState(Graphics2D g,
			CezanneTransitionContext<T> context, boolean isRollover, boolean state4) {
		boolean debugMode = CezanneAnimationStep.debugMode;
		
		JComponent l = context.getComponent();
		GraphicsConfiguration config = l.getGraphicsConfiguration();
		int w = l.getWidth();
		int h = l.getHeight();

		VolatileImagePool imageUtil = context.getLookAndFeel().getVolatileImagePool();
		VolatileImage img0 = imageUtil.acquire(config, w, h, 3);
		VolatileImage img1 = imageUtil.acquire(config, w, h, 3);
		VolatileImage img2 = imageUtil.acquire(config, w, h, 3);

		try {
			if (img0 != null && img1 != null && img2 != null) {
				Graphics2D g0 = img0.createGraphics();
				Graphics2D g1 = img1.createGraphics();
				Graphics2D g2 = img2.createGraphics();
				
				if (CezanneNativeLoader.getInstance().isCustomDecorated()) {
					g0.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				}
				
				try {
					g0.clipRect(0, 0, w, h);
					g1.clipRect(0, 0, w, h);
					g2.clipRect(0, 0, w, h);
					// The accumulator starts fully transparent so the first blend has an empty
					// base.
					g1.setBackground(transparent);
					g1.clearRect(0, 0, w, h);

					double sum = 0;
					List<CezanneAnimationStep> transitions = context.getTransitions();
					for (int i = 0, n = transitions.size(); i < n; i++) {
						CezanneAnimationStep step = transitions.get(i);
						g0.setBackground(transparent);
						// Clearing before each step keeps the previous step's pixels out of this
						// one.
						g0.clearRect(0, 0, w, h);
						step.getContext().paint(g0, isRollover, state4);

						double weight = step.getWeight();
						sum += weight;
						// alpha is this step's share of the weight seen so far: weights 1, 1, 2
						// give sums 1, 2, 4 and alphas 1.0, 0.5, 0.5.
						float alpha = (float) (weight / sum);
						context.getLookAndFeel().getImageUtil().blend(img0,
								img1, g2, w, h, alpha);

						// the blended result becomes the base for the next step
						Graphics2D temp = g1;
						// The graphics objects swap together with the images so g1 stays bound to
						// img1; the finally block still disposes all three.
						g1 = g2;
						g2 = temp;

						VolatileImage temp2 = img1;
						img1 = img2;
						img2 = temp2;
						if (debugMode) {
							return ((i + 1) & 1) != 0;
						}
					}

					if (!img0.contentsLost() && !img1.contentsLost()
							&& !img2.contentsLost()) {
						g.drawImage(img1, 0, 0, null);
						// If contents are lost during the draw, a repaint is scheduled so a new
						// frame replaces the damaged one.
						if (img1.contentsLost()) {
							l.repaint();
						}
						RepaintBatcher.getInstance().mergeIntoPending(l, 0, 0, l.getWidth(), l.getHeight());
					} else {
						return false;
					}
				} finally {
					g0.dispose();
					g1.dispose();
					g2.dispose();
				}
			} else {
				return false;
			}
		} finally {
			imageUtil.release(img0);
			imageUtil.release(img1);
			imageUtil.release(img2);
		}
		return true;
	}
}
