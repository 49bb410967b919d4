package de.gardarix.cezanne;

import java.awt.Color;

/**
 * Implementation of a fill painter which takes its fill color from the model, or
 * else the context's background color.
 *
 */
public class BackgroundFillPainter extends AbstractFillPainter
{
	private static final long serialVersionUID = 1L;

	/**
	 * Constructs a new {@link BackgroundFillPainter}.
	 *
	 * @param model
	 *            The model, describing the geometric and fill properties.
	 */
	public BackgroundFillPainter(final BackgroundFill model)
	{
		super(model);
	}

	/*
	 * 
	 * @see de.gardarix.cezanne.AbstractFillPainter#getFillColor(de.gardarix.cezanne.
	 * CezanneContext)
	 */
	@Override
	protected Color getFillColor(final CezanneContext<?> context)
	{
		final Color c = model.getStartColor();
		return c != null ? c : context.getColor(ColorUsage.BACKGROUND);
	}
}
