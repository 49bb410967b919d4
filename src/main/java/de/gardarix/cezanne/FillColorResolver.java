/*
 * Builds a shape for given bounds from corner points, each a pair of lengths resolved through
 * Position.locate against one shared anchor. The points come from the constructor, which copies
 * them, or later from a flat list of lengths in x, y order. getShape returns a copy of the bounds
 * when there are no points, and otherwise a new Polygon.
 */
package de.gardarix.cezanne;

import de.gardarix.cezanne.Position.Anchor;
import de.gardarix.cezanne.util.CssLength;

import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.util.ArrayList;
import java.util.List;

/**
 * A polygon shape whose corners are given as pairs of lengths, placed in the bounds of a
 * component. Without corners the shape is the bounds themselves.
 *
 * @see Position
 */
public class FillColorResolver implements ComponentStyle {

	private static final long serialVersionUID = 1L;

	/**
	 * The point of the bounds the corners are measured from.
	 */
	protected Anchor anchor;

	/**
	 * The corners, x as first and y as second length.
	 */
	protected List<PairKey> points;

	/**
	 * Creates a shape without corners.
	 *
	 * @param anchor
	 *            the point of the bounds the corners are measured from
	 */
	public FillColorResolver(Anchor anchor) {
		this(anchor, new ArrayList<PairKey>());
	}

	/**
	 * Creates a shape with the given corners.
	 *
	 * @param anchor
	 *            the point of the bounds the corners are measured from
	 * @param points
	 *            the corners
	 */
	public FillColorResolver(Anchor anchor, List<PairKey> points) {
		this.anchor = anchor;
		// Copied, so later changes to the caller's list do not move the corners.
		this.points = new ArrayList<PairKey>(points);
	}

	/**
	 * Sets the corners from a list of lengths, taken as x and y in turn.
	 *
	 * @param lengths
	 *            the lengths
	 * @throws IllegalArgumentException
	 *             if the number of lengths is odd
	 */
	public void setLengths(List<CssLength> lengths) {
		// An odd count is rejected before anything is built, so the old points stay. Example:
		// lengths [a, b, c, d] give the corners (a, b) and (c, d).
		if (lengths.size() % 2 != 0) {
			throw new IllegalArgumentException(String.valueOf(lengths));
		}
		List<PairKey> list = new ArrayList<PairKey>();
		for (int i = 0; i < lengths.size(); i += 2) {
			list.add(new PairKey(lengths.get(i), lengths.get(i + 1)));
		}
		points = list;
	}

	/**
	 * Returns the number of corners.
	 */
	public int getCount() {
		return points.size();
	}

	/**
	 * Returns the point of the bounds the corners are measured from.
	 */
	public Anchor getAnchor() {
		return anchor;
	}

	@Override
	public Shape getShape(CezanneContext<?> context, Rectangle bounds) {
		if (points.isEmpty()) {
			// A fresh rectangle, so changing the shape does not touch the caller's bounds.
			return new Rectangle(bounds);
		}
		Polygon polygon = new Polygon();
		for (PairKey point : points) {
			// x comes from the first length with the x origin and width, and y from the second
			// length with the y origin and height.
			polygon.addPoint(Position.locate(anchor, point.getFirst(), bounds.x, bounds.width),
					Position.locate(anchor, point.getSecond(), bounds.y, bounds.height));
		}
		return polygon;
	}
}
