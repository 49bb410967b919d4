/*
 * A Point subtype, so equality, hashing and the x and y fields all come from Point.
 */
package de.gardarix.cezanne.util;

import java.awt.Point;

/**
 * A pair of ints parsed from a theme, used where a {@link Point} is expected.
 */
public class IntPair extends Point {

	private static final long serialVersionUID = 1L;

	public IntPair(int x, int y) {
		super(x, y);
	}
}
