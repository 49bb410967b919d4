/*
 * Wraps another default-lookup hook. For one key, on components that use plain colors, it fills in
 * a missing value from UIManager and turns a ColorUIResource into a plain Color. Every other
 * lookup returns the delegate's result unchanged.
 */
package de.gardarix.cezanne.jide;

import de.gardarix.cezanne.sun.DefaultLookupHook;
import de.gardarix.cezanne.util.CezanneCoreJideUtil;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.ComponentUI;

/**
 * Returns plain colors instead of {@link ColorUIResource}s for one key on matching JIDE components.
 */
public class ColorDefaultsWrapper implements DefaultLookupHook {

	protected DefaultLookupHook delegate;
	
	public ColorDefaultsWrapper(DefaultLookupHook delegate) {
		this.delegate = delegate;
	}

	@Override
	public Object lookupValue(JComponent c, ComponentUI ui, String key) {
		Object value = delegate.lookupValue(c, ui, key);
		if (COLOR_KEY.equals(key) && CezanneCoreJideUtil.usesPlainColors(c)) {
			// A null from the delegate falls back to the UIManager entry for the component's
			// locale.
			if (value == null) {
				value = UIManager.get(key, c.getLocale());
			}
			if (value instanceof ColorUIResource) {
				// The true flag keeps the alpha bits from getRGB; a plain Color is not a
				// UIResource, so Swing's look-and-feel installation does not replace it.
				value = new Color(((ColorUIResource)value).getRGB(), true);
			}
		}
		return value;
	}

	/*
	 * -- Encoded strings -----------------------------------------------
	 */

	private static final String[] STRINGS = new String[1];
	static {
		int index = 0;
		for (String encoded : new String[] {
			"",
		}) {
			char[] chars = encoded.toCharArray();
			int i = 0;
			// Each character is XORed with a key that repeats every five positions; the single
			// result becomes COLOR_KEY.
			while (i < chars.length) {
				chars[i] ^= i % 5 == 0 ? 23 : i % 5 == 1 ? 116
						: i % 5 == 2 ? 92 : i % 5 == 3 ? 94 : 26;
				i++;
			}
			STRINGS[index] = new String(chars).intern();
			index++;
		}
	}

	private static final String COLOR_KEY = STRINGS[0];

}
