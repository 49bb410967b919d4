/*
 * Mutable holder for per-usage colors, a background and a font. The colors live in an array
 * indexed by ColorUsage ordinal and sized to the number of enum constants, and reset sets every
 * slot back to null.
 */
package de.gardarix.cezanne;

import java.awt.Color;
import java.awt.Font;
import java.util.Arrays;

/**
 * Holds a color per color usage, a background color and a font.
 */
public class StyleValues {
	protected Color[] colors = new Color[ColorUsage.values().length];
	protected Color background;
	protected Font font;

	public void reset() {
		Arrays.fill(colors, null);
		background = null;
		font = null;
	}

	public Color getColor(ColorUsage colorUsage) {
		return colors[colorUsage.ordinal()];
	}

	public void setColor(ColorUsage colorUsage, Color color) {
		colors[colorUsage.ordinal()] = color;
	}

	public Color getBackground() {
		return background;
	}

	public void setBackground(Color background) {
		this.background = background;
	}

	public Font getFont() {
		return font;
	}

	public void setFont(Font font) {
		this.font = font;
	}
}
