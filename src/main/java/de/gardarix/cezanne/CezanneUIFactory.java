/*
 * Supplies UI delegates through the static createUI that Swing calls reflectively. createUI
 * fetches a factory instance stored in the UIManager defaults and fails fast if none is
 * registered. That instance reads a look and feel from a client property on the component and
 * takes the UI from that look and feel's cached defaults. Without one, it builds a Swing UI whose
 * class name is a prefix followed by the component's UI class ID. The lookup keys are decoded once
 * in the static initializer.
 */
package de.gardarix.cezanne;

import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.ReflectionTarget;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.LookAndFeel;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;

public class CezanneUIFactory {
	protected Map<LookAndFeel, UIDefaults> defaultsCache;

	private static final String[] lookupKeys;

	public static LookAndFeel lookAndFeelOf(JComponent c) {
		LookAndFeel laf = null;
		// An empty first key or a null component skips the client property, so the result falls
		// back to the current UIManager look and feel.
		if (c != null && !lookupKeys[0].isEmpty()) {
			laf = (LookAndFeel) c
					.getClientProperty(lookupKeys[0]);
		}
		if (laf == null) {
			laf = UIManager.getLookAndFeel();
		}
		return laf;
	}

	@ReflectionTarget
	public static ComponentUI createUI(JComponent component) {
		CezanneUIFactory factory = (CezanneUIFactory) UIManager.getDefaults()
				.get(lookupKeys[2]);
		if (factory == null) {
			throw new IllegalStateException(lookupKeys[1]);
		}
		return factory.createComponentUI(component);
	}

	protected ComponentUI createComponentUI(JComponent c) {
		LookAndFeel laf = lookupKeys[0].isEmpty() ? null : (LookAndFeel) c
				.getClientProperty(lookupKeys[0]);
		if (laf != null) {
			return getCachedDefaults(laf).getUI(c);
		} else {
			return CezanneUtil
					.createSwingUI(c, lookupKeys[3]
							+ c.getUIClassID());
		}
	}

	protected UIDefaults getCachedDefaults(LookAndFeel laf) {
		if (defaultsCache == null) {
			defaultsCache = new HashMap<LookAndFeel, UIDefaults>();
		}
		// getDefaults runs only on the first request for each look and feel; later calls reuse the
		// stored table.
		UIDefaults defaults = defaultsCache.get(laf);
		if (defaults == null) {
			defaults = laf.getDefaults();
			defaultsCache.put(laf, defaults);
		}
		return defaults;
	}

	/** Initialize static constants */
	static {
		// each string is XOR-decoded with a five-value rolling key
		String[] encoded = { "", "", "", "" };
		lookupKeys = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 5) {
				case 0:
					key = 71;
					break;
				case 1:
					key = 121;
					break;
				case 2:
					key = 45;
					break;
				case 3:
					key = 127;
					break;
				default:
					key = 87;
					break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			lookupKeys[n] = new String(chars).intern();
		}
	}

}
