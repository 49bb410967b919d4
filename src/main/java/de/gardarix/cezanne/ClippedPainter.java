/*
 * Paints the model's theme state clipped to the shape that the model's style derives from the
 * painted rectangle, then restores the caller's clip; hit testing and visibility use the same
 * shape.
 */
package de.gardarix.cezanne;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;

public class ClippedPainter extends CezanneRenderer<StyledConditionState> {
	private static final long serialVersionUID = 1L;

	public ClippedPainter(StyledConditionState state) {
		super(state);
	}

	@Override
	public void paintModel(CezanneContext<?> context, Graphics g, int x, int y,
			int w, int h) {
		Shape shape = model.getStyle().getShape(context,
				new Rectangle(x, y, w, h));
		Shape origClip = g.getClip();
		Rectangle bounds = null;

		if (g instanceof Graphics2D) {
			Graphics2D g2 = (Graphics2D) g;
			// Graphics2D can clip to the exact shape; when tracing is on, the shape's bounding box
			// is also intersected into the clip.
			g2.clip(shape);
			if (CezanneRenderer.traceEnabled) {
				bounds = shape.getBounds();
				g.clipRect(bounds.x, bounds.y, bounds.width, bounds.height);
			}
		} else {
			// Fall back for non-Graphics2D use-case(s)
			bounds = shape.getBounds();
			// Plain Graphics only clips to rectangles, so the bounding box of the shape stands in
			// for the shape itself.
			g.clipRect(bounds.x, bounds.y, bounds.width, bounds.height);
		}

		if (model.getThemeState() != null) {
			model.getThemeState().paint(context, g, x, y, w, h);
		}
		// Restores the clip so later painting with the same Graphics is not confined to the shape.
		g.setClip(origClip);
	}

	@Override
	public Boolean contains(CezanneContext<?> context, Rectangle r, int x, int y) {
		Boolean ret = super.contains(context, r, x, y);
		// A definite false from the superclass is final; otherwise a non-null answer from the
		// theme state overrides it, and null keeps the superclass answer.
		if (ret == Boolean.FALSE) {
			return ret;
		}

		if (model.getThemeState() == null) {
			// No theme state to forward to
			return ret;
		}

		Boolean forward = model.getThemeState().contains(context, r, x, y);
		if (forward != null) {
			ret = forward;
		}
		return ret;
	}

	@Override
	protected boolean computeVisibility(CezanneContext<?> context, Rectangle bounds,
			int x, int y) {
		return model.getStyle().getShape(context, bounds).contains(x, y);
	}
}
