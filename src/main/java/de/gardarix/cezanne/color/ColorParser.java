/*
 * Turns theme text into colours and derives new colours and images from them, all through static
 * methods that keep no state between calls. parse reads a colour from a string, and adjust sends
 * one ARGB value through an HSBFilter. replaceChannels first draws an image into an ARGB buffer.
 * It then remaps each pixel's red, green and blue weights onto three given colours and copies the
 * result into an image for a graphics configuration.
 */
package de.gardarix.cezanne.color;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;

import de.gardarix.cezanne.image.CezanneImageFilterHSB.HSBFilter;

/**
 * Reads colours from theme values and derives colours and images from them.
 */
public class ColorParser {

	/**
	 * Only static methods; no instances are made.
	 */
	private ColorParser() {
	}

	/**
	 * Parses a colour: hexadecimal <code>#RRGGBB</code> or <code>#AARRGGBB</code> (also with the
	 * prefix <code>0x</code>), or the decimal components <code>r, g, b</code> or
	 * <code>r, g, b, a</code>.
	 *
	 * @param text
	 *            the colour text
	 * @return the colour
	 * @throws NumberFormatException
	 *             if the text is no colour
	 */
	public static Color parse(String text) {
		String s = text.trim();
		// A comma selects the decimal form; anything else is read as hexadecimal after the blanks
		// around it are dropped.
		if (s.indexOf(',') >= 0) {
			StringTokenizer tok = new StringTokenizer(s, ",");
			int[] c = new int[tok.countTokens()];
			// StringTokenizer skips empty tokens, so "1,,2,3" counts three; fewer than three or
			// more than four components fail with the whole text in the message.
			if (c.length < 3 || c.length > 4) {
				throw new NumberFormatException(text);
			}
			for (int i = 0; i < c.length; i++) {
				c[i] = Integer.parseInt(tok.nextToken().trim());
			}
			// A missing alpha means opaque: "10, 20, 30" gives Color(10, 20, 30, 255). A component
			// outside 0..255 makes the Color constructor throw IllegalArgumentException rather
			// than NumberFormatException.
			return new Color(c[0], c[1], c[2], c.length == 4 ? c[3] : 255);
		}
		if (s.startsWith("#")) {
			s = s.substring(1);
		} else if (s.startsWith("0x") || s.startsWith("0X")) {
			s = s.substring(2);
		}
		if (s.length() == 6) {
			return new Color(Integer.parseInt(s, 16));
		}
		if (s.length() == 8) {
			// Eight digits are parsed as a long because values from 80000000 up overflow
			// Integer.parseInt; the cast keeps the low 32 bits, so "80FF0000" is red with alpha
			// 0x80.
			return new Color((int) Long.parseLong(s, 16), true);
		}
		throw new NumberFormatException(text);
	}

	/**
	 * Shifts the hue and scales saturation and brightness of a colour; the alpha value is
	 * kept.
	 *
	 * @param base
	 *            the colour, or <code>null</code>
	 * @param hueShift
	 *            added to the hue (0..1)
	 * @param saturationScale
	 *            the factor of the saturation
	 * @param brightnessScale
	 *            the factor of the brightness
	 * @return the adjusted colour, or <code>null</code> if there is no colour
	 */
	public static Color adjust(Color base, float hueShift, float saturationScale, float brightnessScale) {
		if (base == null) {
			return null;
		}
		HSBFilter filter = new HSBFilter(hueShift, saturationScale, brightnessScale);
		// The result is built with hasAlpha true, so the alpha of base survives the filtered
		// packed value.
		return new Color(filter.filterRGB(0, 0, base.getRGB()), true);
	}

	/**
	 * Replaces the red, green and blue channel of an image by colours: each pixel becomes the
	 * sum of the three colours weighted by its channel values; its alpha value is kept. A
	 * missing colour keeps its channel.
	 *
	 * @param config
	 *            the configuration to create the image for, or <code>null</code>
	 * @param image
	 *            the source image
	 * @param red
	 *            the colour for the red channel, or <code>null</code>
	 * @param green
	 *            the colour for the green channel, or <code>null</code>
	 * @param blue
	 *            the colour for the blue channel, or <code>null</code>
	 * @return the new image, or <code>null</code> if there is no source image
	 */
	public static Image replaceChannels(GraphicsConfiguration config, Image image, Color red, Color green, Color blue) {
		if (image == null) {
			return null;
		}
		// wait until the image is loaded
		new ImageIcon(image);
		int w = image.getWidth(null);
		int h = image.getHeight(null);
		// A width or height of zero or less, including -1 while the size is unknown, returns the
		// image itself rather than a copy.
		if (w <= 0 || h <= 0) {
			return image;
		}
		BufferedImage src = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = src.createGraphics();
		g.drawImage(image, 0, 0, null);
		g.dispose();

		// The defaults map each channel onto itself, so a null colour leaves that channel as it
		// was.
		Color[] colors = { red != null ? red : Color.RED, green != null ? green : Color.GREEN,
				blue != null ? blue : Color.BLUE };
		int[] pixels = src.getRGB(0, 0, w, h, null, 0, w);
		for (int i = 0; i < pixels.length; i++) {
			int p = pixels[i];
			int[] channel = { (p >>> 16) & 0xFF, (p >>> 8) & 0xFF, p & 0xFF };
			float r = 0, gr = 0, b = 0;
			for (int c = 0; c < 3; c++) {
				// Each channel value becomes a weight in 0..1. For example, red 255 and blue 128
				// with colours (200,100,0) and (0,0,255) give 200, 100 and about 128. Sums above
				// 255 are clamped by toByte.
				float weight = channel[c] / 255f;
				r += weight * colors[c].getRed();
				gr += weight * colors[c].getGreen();
				b += weight * colors[c].getBlue();
			}
			pixels[i] = (p & 0xFF000000) | (toByte(r) << 16) | (toByte(gr) << 8) | toByte(b);
		}

		BufferedImage result = config != null ? config.createCompatibleImage(w, h, Transparency.TRANSLUCENT)
				: new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		// An ARGB result takes the pixels directly; any other compatible type gets them drawn from
		// src, so Java 2D converts the format.
		if (result.getType() == BufferedImage.TYPE_INT_ARGB) {
			result.setRGB(0, 0, w, h, pixels, 0, w);
		} else {
			src.setRGB(0, 0, w, h, pixels, 0, w);
			Graphics2D rg = result.createGraphics();
			rg.drawImage(src, 0, 0, null);
			rg.dispose();
		}
		return result;
	}

	private static int toByte(float value) {
		int i = Math.round(value);
		return i < 0 ? 0 : i > 255 ? 255 : i;
	}
}
