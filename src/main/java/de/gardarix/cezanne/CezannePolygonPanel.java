/*
 * Paints one polygon scaled and centered in a component that is not opaque, so the parent shows
 * through around it. The constructor stores the polygon and the fill mode. paintComponent builds a
 * grid from the border insets plus the polygon's far corner, and takes the smaller of the width
 * and height ratios as the scale. It then transforms a copy of the graphics, so the caller's
 * graphics keeps its transform, and fills or outlines the polygon.
 */
package de.gardarix.cezanne;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.JComponent;

/**
 * Paints a polygon in the foreground color, scaled to fill the panel. The polygon and the
 * insets of the border are taken in the same units: the grid made of the insets and the
 * polygon (from the origin to its far corner) is scaled uniformly to fit the panel and
 * centered in it.
 */
public class CezannePolygonPanel extends JComponent {

	private static final long serialVersionUID = 1L;

	/** The polygon to paint. */
	protected Polygon polygon;

	/** Whether the polygon is filled; otherwise its outline is drawn. */
	protected boolean filled;

	/**
	 * Creates a panel.
	 *
	 * @param polygon the polygon to paint
	 * @param filled <code>true</code> to fill the polygon, <code>false</code> to draw its outline
	 */
	public CezannePolygonPanel(Polygon polygon, boolean filled) {
		this.polygon = polygon;
		this.filled = filled;
		setOpaque(false);
	}

	@Override
	protected void paintComponent(Graphics g) {
		Insets insets = getInsets();
		Rectangle bounds = polygon.getBounds();
		// Example: insets of 2 on the left and right, with bounds x 0 and width 10, give a grid
		// width of 14.
		int gridWidth = insets.left + bounds.x + bounds.width + insets.right;
		int gridHeight = insets.top + bounds.y + bounds.height + insets.bottom;
		// An empty polygon with zero insets gives a zero grid, which would make the scale
		// infinite.
		if (gridWidth <= 0 || gridHeight <= 0) {
			return;
		}
		// Example: a 140x70 panel and a 14x10 grid give min(10, 7) = 7, so the height limits the
		// size.
		double scale = Math.min(getWidth() / (double) gridWidth, getHeight() / (double) gridHeight);
		Graphics2D g2d = (Graphics2D) g.create();
		try {
			g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			// Splits the unused space evenly; with the numbers above, (140 - 98) / 2 = 21 pixels
			// on each side.
			g2d.translate((getWidth() - gridWidth * scale) / 2, (getHeight() - gridHeight * scale) / 2);
			g2d.scale(scale, scale);
			// Applied after scaling, so the insets are in grid units and the polygon coordinates
			// start inside them.
			g2d.translate(insets.left, insets.top);
			g2d.setColor(getForeground());
			if (filled) {
				g2d.fill(polygon);
			} else {
				g2d.draw(polygon);
			}
		} finally {
			g2d.dispose();
		}
	}
}
