/*
 * Paints a BackgroundFill model as a solid color or as a gradient. paintModel asks computeBounds
 * for the area left after the insets are removed, stops if that area is empty, and otherwise
 * paints according to the model's fill type. Subclasses supply the solid color through
 * getFillColor. Each painter has one transient bounds rectangle, which initName creates and every
 * computeBounds call overwrites.
 */
package de.gardarix.cezanne;

import de.gardarix.cezanne.util.CezanneUtil;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.io.IOException;
import java.io.ObjectInputStream;

import javax.swing.JComponent;
import javax.swing.border.Border;
import javax.swing.plaf.UIResource;

/**
 * Basic fill Painter.<br>
 *
 */
public abstract class AbstractFillPainter extends CezanneRenderer<BackgroundFill>
{
	private static final long serialVersionUID = 1L;

	public AbstractFillPainter(final BackgroundFill properties)
	{
		super(properties);
	}

	private void readObject(final ObjectInputStream ois) throws IOException, ClassNotFoundException
	{
		ois.defaultReadObject();
		// defaultReadObject leaves the transient bounds null, so this rebuilds it; without it
		// computeBounds would throw a NullPointerException.
		initName();
	}

	@Override
	protected void initName()
	{
		super.initName();
		bounds = new Rectangle();
	}

	protected transient Rectangle bounds;

	protected abstract Color getFillColor(CezanneContext<?> context);

	@Override
	public void paintModel(final CezanneContext<?> context, final Graphics g, final int x, final int y,
			final int width, final int height)
	{
		final boolean traceOn = CezanneRenderer.traceEnabled;

		// This is the shared field, not a copy, so it stays valid only until the next
		// computeBounds call.
		final Rectangle bounds = computeBounds(context, x, y, width, height);

		// Rectangle.isEmpty is true when width or height is zero or less, so an area used up by
		// insets paints nothing.
		if (bounds.isEmpty())
		{
			return;
		}

		switch (model.getFillType())
		{
		case SOLID:
			fillRectangle(context, g, bounds);
			if (!traceOn)
			{
				break;
			}

		case HORIZONTAL_GRADIENT:
			paintHorizontalGradient(context, g, bounds);
			if (!traceOn)
			{
				break;
			}

		case VERTICAL_GRADIENT:
			paintVerticalGradient(context, g, bounds);
			break;
		}

	}

	protected Rectangle computeBounds(final CezanneContext<?> context, final int x, final int y,
			final int width, final int height)
	{
		bounds.x = x;
		bounds.y = y;
		bounds.width = width;
		bounds.height = height;

		final JComponent c = context.getComponent();
		final Border b = c.getBorder();
		final Insets insets = model.getInsets();

		// a non-UI border or missing model insets: use the component's insets
		if (!context.isNested() && ((b != null && !(b instanceof UIResource)) || insets == null))
		{
			CezanneUtil.subtractInsets(bounds, c.getInsets());
			if (CezanneRenderer.traceEnabled)
			{
				CezanneUtil.subtractInsets(bounds, insets);
			}
		}
		else
		{
			// Nested contexts always take this branch. So do top-level components whose border is
			// null or a UIResource, provided the model has insets.
			CezanneUtil.subtractInsets(bounds, insets);
		}

		return bounds;
	}

	protected void fillRectangle(final CezanneContext<?> context, final Graphics g,
			final Rectangle bounds)
	{
		// The previous color is restored after filling, so later painting with the same Graphics
		// keeps its color.
		final Color origColor = g.getColor();
		g.setColor(getFillColor(context));
		g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
		g.setColor(origColor);
	}

	protected void paintHorizontalGradient(final CezanneContext<?> context, final Graphics g,
			final Rectangle bounds)
	{
		GradientPainter.INSTANCE.paintGradientInRect(context.getComponent(), context.getImageUtil(), g, bounds,
				model.getStartColor(), model.getEndColor());
	}

	protected void paintVerticalGradient(final CezanneContext<?> context, final Graphics g,
			final Rectangle bounds)
	{
		GradientPainter.INSTANCE.paintReversedGradientInRect(context.getComponent(),
				context.getImageUtil(), g, bounds, model.getStartColor(), model.getEndColor());
	}
}
