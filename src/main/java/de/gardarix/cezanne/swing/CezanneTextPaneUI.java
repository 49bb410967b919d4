/*
 * Extends the editor pane UI for JTextPane by copying the host's foreground and font into a style
 * of its StyledDocument. installUI copies both once after the superclass install. propertyChange
 * copies them again when a watched property changes, always after the superclass has handled the
 * event. applyForeground and applyFont look up the style by the first stored name and do nothing
 * if the document has no such style.
 */
package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.swing.properties.CezannePropertiesTextPane;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Color;
import java.awt.Font;
import java.beans.PropertyChangeEvent;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

/**
 * ComponentUI for Cezanne JTextPanes
 */
@ReflectionTarget
public class CezanneTextPaneUI extends CezanneEditorPaneUI implements CezannePropertiesTextPane {

	@ReflectionTarget
	public static ComponentUI createUI(final JComponent toHostUI) {

		return new CezanneTextPaneUI();
	}

	@Override
	public void installUI(final JComponent host) {

		super.installUI(host);

		this.applyForeground(host.getForeground());
		this.applyFont(host.getFont());

		this.getContext().refresh().apply();
	}

	/**
	 * Four names built once at class load; the first names the document style, and the other three
	 * are the property names that propertyChange checks.
	 */
	private final static String[] names;

	static {
		// decodes the obfuscated string constants
		final String[] encoded = { "", "", "", "" };
		final String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			final char[] chars = encoded[n].toCharArray();
			int index = 0;
			// Each character is XORed with one of five keys picked by its index modulo 5, then the
			// string is interned.
			while (index < chars.length) {
				final int key;
				switch (index % 5) {
					case 0:
						key = 74;
						break;
					case 1:
						key = 86;
						break;
					case 2:
						key = 61;
						break;
					case 3:
						key = 18;
						break;
					default:
						key = 38;
						break;
				}
				chars[index] = (char) (chars[index] ^ key);
				index++;
			}
			decoded[n] = new String(chars).intern();
		}
		names = decoded;
	}

	@Override
	protected void propertyChange(final PropertyChangeEvent event) {

		final int mode = CezannePanelUI.mode;
		super.propertyChange(event);
		final String propertyName = event.getPropertyName();

		// The new value is cast, so it must be a Color here and a Font for the next name; with
		// mode 0 a match returns at once.
		if (names[2].equals(propertyName)) {
			this.applyForeground((Color) event.getNewValue());
			if (mode == 0) {
				return;
			}
		}

		if (names[3].equals(propertyName)) {
			this.applyFont((Font) event.getNewValue());
			if (mode == 0) {
				return;
			}
		}

		// For this name both values are reread from the component instead of taken from the event.
		if (names[1].equals(propertyName)) {
			final JComponent c = this.getJComponent();
			this.applyForeground(c.getForeground());
			this.applyFont(c.getFont());
		}
	}

	protected void applyForeground(final Color color) {

		// The cast requires the host's document to be a StyledDocument.
		final StyledDocument doc = (StyledDocument) this.getJComponent().getDocument();
		final Style style = doc.getStyle(names[0]);
		if (style == null) {
			return;
		}

		// A null colour removes the attribute, so the style resolves the foreground through its
		// parent.
		if (color == null) {
			style.removeAttribute(StyleConstants.Foreground);
			if (CezannePanelUI.mode == 0) {
				return;
			}
		}
		StyleConstants.setForeground(style, color);
	}

	protected void applyFont(final Font font) {

		final StyledDocument doc = (StyledDocument) this.getJComponent().getDocument();
		final Style style = doc.getStyle(names[0]);
		if (style == null) {
			return;
		}

		if (font == null) {
			style.removeAttribute(StyleConstants.FontFamily);
			style.removeAttribute(StyleConstants.FontSize);
			style.removeAttribute(StyleConstants.Bold);
			style.removeAttribute(StyleConstants.Italic);
			if (CezannePanelUI.mode == 0) {
				return;
			}
		}

		// A bold 12-point font named Dialog sets family Dialog, size 12, bold true and italic
		// false.
		StyleConstants.setFontFamily(style, font.getName());
		StyleConstants.setFontSize(style, font.getSize());
		StyleConstants.setBold(style, font.isBold());
		StyleConstants.setItalic(style, font.isItalic());
	}
}
