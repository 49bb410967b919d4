/*
 * Reuses CezanneButtonUI for JToggleButton. Only the prefix returned by getPropertyPrefix changes,
 * and createUI gives each component its own instance.
 */
package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.swing.properties.CezannePropertiesToggleButton;
import de.gardarix.util.integrated.ReflectionTarget;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * ComponentUI for Cezanne JToggleButtons
 */
@ReflectionTarget
public class CezanneToggleButtonUI extends CezanneButtonUI implements CezannePropertiesToggleButton {

	@ReflectionTarget
	public static ComponentUI createUI(final JComponent toHostUI) {

		return new CezanneToggleButtonUI();
	}

	/**
	 * Built once at class load: each character is XORed with one of five keys chosen by its index
	 * modulo 5, then the string is interned.
	 */
	private final static String propertyPrefix;

	static {
		// decodes the obfuscated string constant
		final char[] chars = "".toCharArray();
		int index = 0;
		while (index < chars.length) {
			final int key;
			switch (index % 5) {
				case 0:
					key = 89;
					break;
				case 1:
					key = 66;
					break;
				case 2:
					key = 29;
					break;
				case 3:
					key = 17;
					break;
				default:
					key = 122;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		}
		propertyPrefix = new String(chars).intern();
	}

	@Override
	protected String getPropertyPrefix() {

		return propertyPrefix;
	}
}
