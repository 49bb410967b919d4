package de.gardarix.cezanne;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

/**
 * A composite painter paints multiple painters one by one, in order; the hit test
 * returns as soon as one painter reports a hit.<br>
 *
 */
public class CompositePainter extends CezanneRenderer<ConditionalState>
{
	private static final long serialVersionUID = 1L;

	protected List<Drawable> painters;

	/**
	 * Constructs a new {@link CompositePainter}.
	 */
	public CompositePainter()
	{
		super(null);
		painters = new ArrayList<Drawable>();
	}

	/**
	 * Constructs a composite painter by the list of painters.
	 * 
	 * @param painters
	 *            The painters to copy in this composites list (as a duplicate).
	 */
	public CompositePainter(List<Drawable> painters)
	{
		this();
		this.painters.addAll(painters);
	}

	/**
	 * Adds the specified painter to this composite {@link Drawable}.
	 * 
	 * @param painter
	 *            The painter; <code>null</code> is ignored.
	 */
	public void add(final Drawable painter)
	{
		if (painter == null)
		{
			return;
		}
		painters.add(painter);
	}

	/*
	 * 
	 * @see de.gardarix.cezanne.CezanneRenderer#clone()
	 */
	@Override
	public CompositePainter clone()
	{
		final CompositePainter copy = (CompositePainter) super.clone();

		if (painters != null)
		{
			copy.painters = new ArrayList<Drawable>(painters);
		}

		return copy;
	}

	/*
	 * 
	 * @see de.gardarix.cezanne.CezanneRenderer#paintModel(de.gardarix.cezanne.CezanneContext,
	 * java.awt.Graphics, int, int, int, int)
	 */
	@Override
	public void paintModel(final CezanneContext<?> context, final Graphics g, final int x,
			final int y, final int width, final int height)
	{
		final boolean traceOn = CezanneRenderer.traceEnabled;

		for (Drawable painter : painters)
		{
			painter.paint(context, g, x, y, width, height);
			if (traceOn)
			{
				break;
			}
		}
	}

	/*
	 * Tests all sub painters for contains
	 * 
	 * @see
	 * de.gardarix.cezanne.CezanneRenderer#contains(de.gardarix.cezanne.CezanneContext
	 * , java.awt.Rectangle, int, int)
	 */
	@Override
	public Boolean contains(final CezanneContext<?> ctx,
			final Rectangle bounds, final int x, final int y)
	{
		final boolean traceOn = CezanneRenderer.traceEnabled;

		Boolean result = null;

		if (painters != null)
		{
			for (Drawable painter : painters)
			{
				final Boolean hit = painter.contains(ctx, bounds, x, y);
				if (traceOn)
				{
					return hit;
				}

				if (hit == Boolean.TRUE)
				{
					return hit;
				}

				if (hit == Boolean.FALSE)
				{
					result = hit;
				}
			}
		}

		return result;
	}
}
