/*
 * Converts CSS lengths to whole pixels and turns them into coordinates along one axis. locate
 * always calls toPixels with the area's extent, so a percentage is taken of that extent. It then
 * offsets the result from the start, the centre or the far end of the area, depending on the
 * anchor.
 */
package de.gardarix.cezanne;

import de.gardarix.cezanne.util.CssLength;

/**
 * Places a coordinate given as a {@link CssLength} along one axis of an area.
 */
public final class Position {

	/**
	 * The point of an area the coordinates are measured from.
	 */
	public enum Anchor {
		/**
		 * Coordinates are measured from the top left corner towards the bottom right corner.
		 */
		ABSOLUTE,
		/**
		 * Coordinates are measured from the centre of the area.
		 */
		CENTER,
		/**
		 * Coordinates are measured from the bottom right corner towards the top left corner.
		 */
		OPPOSITE
	}

	private Position() {
	}

	/**
	 * Returns the length in pixels: a percentage (unit <code>%</code>) of the extent, any other
	 * length as it is.
	 *
	 * @param length
	 *            the length
	 * @param extent
	 *            the extent of the area along the axis
	 * @return the length in pixels
	 */
	public static int toPixels(CssLength length, int extent) {
		if ("%".equals(length.getUnit())) {
			// The multiplication is done in float before rounding, so 25% of an extent of 130
			// gives 32.5, which Math.round makes 33.
			return Math.round(length.getValue() * extent / 100f);
		}
		return Math.round(length.getValue());
	}

	/**
	 * Returns the coordinate of a length along one axis of an area.
	 *
	 * @param anchor
	 *            the point the length is measured from
	 * @param length
	 *            the length
	 * @param start
	 *            the start of the area along the axis
	 * @param extent
	 *            the extent of the area along the axis
	 * @return the coordinate
	 */
	public static int locate(Anchor anchor, CssLength length, int start, int extent) {
		int pixels = toPixels(length, extent);
		switch (anchor) {
		case CENTER:
			// With start 10, extent 200 and 20 pixels, CENTER gives 10 + 100 + 20 = 130, OPPOSITE
			// gives 10 + 200 - 20 = 190 and ABSOLUTE gives 30. The halving is integer division, so
			// an odd extent drops its half pixel.
			return start + extent / 2 + pixels;
		case OPPOSITE:
			return start + extent - pixels;
		default:
			return start + pixels;
		}
	}
}
