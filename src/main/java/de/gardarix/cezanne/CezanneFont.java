/*
 * Describes a font by name, style and size, all of which are serialized. The Font object itself is
 * built on first use and is transient, so after deserialization getFont builds it again. Through
 * the PropertyMap2 view, the key null reads the font, and setting a Font under null replaces all
 * three parts.
 */
package de.gardarix.cezanne;

import java.awt.Font;
import java.io.Serializable;

import javax.swing.plaf.FontUIResource;

/**
 * A font of a style, given by name, style and size. As a {@link PropertyMap2} it holds the font itself
 * under the key <code>null</code>.
 */
public class CezanneFont implements PropertyMap2, Serializable {

	private static final long serialVersionUID = 1L;

	protected String name;

	protected int style;

	protected int size;

	protected transient Font font;

	/**
	 * @param name the font name.
	 * @param style the style, as in {@link Font#getStyle()}.
	 * @param size the point size.
	 */
	public CezanneFont(String name, int style, int size) {
		this.name = name;
		this.style = style;
		this.size = size;
	}

	/**
	 * Returns the font.
	 */
	public Font getFont() {
		if (font == null) {
			// FontUIResource marks the font as set by the look and feel, so Swing replaces it on a
			// look and feel change but leaves fonts that a program set itself.
			font = new FontUIResource(name, style, size);
		}
		return font;
	}

	@Override
	public Object get(String key) {
		// Any key other than null reads as absent.
		return key == null ? getFont() : null;
	}

	@Override
	public void set(String key, Object value) {
		if (key == null && value instanceof Font) {
			Font f = (Font) value;
			name = f.getName();
			style = f.getStyle();
			size = f.getSize();
			// The cached font is dropped, so the next getFont builds one from the new parts. For
			// example, setting Font("Dialog", Font.BOLD, 12) makes toString "Dialog,1,12". Other
			// keys and values that are not Fonts are ignored.
			font = null;
		}
	}

	@Override
	public String toString() {
		return name + ',' + style + ',' + size;
	}
}
