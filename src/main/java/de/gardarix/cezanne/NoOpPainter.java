package de.gardarix.cezanne;

import java.awt.Graphics;

/**
 * Painter which paints nothing.
 *
 */
public class NoOpPainter extends CezanneRenderer<ConditionalState>
{
	private static final long serialVersionUID = 1L;

	public static final Drawable INSTANCE = new NoOpPainter();

	/*
	 * 
	 * @see
	 * de.gardarix.cezanne.CezanneRenderer#paintModel(de.gardarix.cezanne.CezanneContext,
	 * java.awt.Graphics, int, int, int, int)
	 */
	@Override
	protected void paintModel(final CezanneContext<?> context, final Graphics g,
			final int x, final int y, final int width, final int height)
	{
	}
}
