/*
 * get() creates the implementation on first use by loading, through CezanneClassLoader, a class
 * named by this package plus a decoded suffix. It caches the result in a static field, so later
 * calls return the same object. The abstract methods group the look-and-feel hooks, defaults
 * lookups with fallback values, text drawing and measuring, component UI access and reflective
 * invocation that the rest of the library calls on that instance.
 */
package de.gardarix.cezanne.sun;

import de.gardarix.cezanne.util.CezanneClassLoader;
import de.gardarix.cezanne.util.log.Logger;
import de.gardarix.util.integrated.PrivateAPI;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Properties;

import javax.swing.JComponent;
import javax.swing.LookAndFeel;
import javax.swing.UIDefaults;
import javax.swing.border.Border;
import javax.swing.plaf.ComponentUI;

/**
 * Cezanne interface for internal, non-public API of the JVM and its look-and-feels. The
 * implementation is loaded by name; {@link FallbackSunInternals} is used if loading fails.
 */
@PrivateAPI
public abstract class CezanneSunInternals {

	@PrivateAPI
	public static CezanneSunInternals get() {
		if (instance == null) {
			try {
				Class<? extends CezanneSunInternals> classInternals = (Class<? extends CezanneSunInternals>) CezanneClassLoader.getClassLoader().loadClass(
						CezanneSunInternals.class.getPackage().getName() + lookupStrings[2]);

				// newInstance needs an accessible no-argument constructor; any failure here or in
				// loading, including a non-matching class type, is caught below.
				instance = classInternals.newInstance();
			} catch (Throwable ex) {
				// Any Throwable, not only a missing class, selects the fallback, and the log line
				// is built from the second decoded string, the exception message and the first.
				instance = new FallbackSunInternals();
				log.info(CezanneSunInternals.class, lookupStrings[1] + ex.getMessage()
						+ lookupStrings[0]);
			}
		}

		return instance;
	}

	public abstract DefaultLookupHook getRenderState();

	public abstract void setRenderState(DefaultLookupHook state);

	/**
	 * Tune the look-and-feel and its defaults.
	 * 
	 * @param laf
	 * @param defaults
	 */
	public abstract void configureLookAndFeel(LookAndFeel laf, UIDefaults defaults);

	public abstract void initialize();

	@PrivateAPI
	public abstract Object getAATextProperty(UIDefaults defaults);

	@PrivateAPI
	public abstract void setAATextProperty(UIDefaults defaults, Object object, int defaultFontDPI);

	@PrivateAPI
	public abstract void setAATextProperty(UIDefaults defaults, Object object);

	@PrivateAPI
	public abstract void drawString(JComponent component, Graphics graphics, String string, int beginIndex, int endIndex);

	@PrivateAPI
	public abstract Object getDefaultLookupObject(JComponent component, ComponentUI ui, String propertyName);

	/**
	 * Each getDefaultLookup variant takes the value to return when the lookup yields nothing of
	 * that type.
	 */
	@PrivateAPI
	public abstract boolean getDefaultLookupBoolean(JComponent component, ComponentUI ui, String propertyName, boolean b);

	@PrivateAPI
	public abstract int getDefaultLookupInt(JComponent component, ComponentUI ui, String propertyName, int defaultValue);

	@PrivateAPI
	public abstract Color getDefaultLookupColor(JComponent component, ComponentUI ui, String propertyName, Color defaultValue);

	@PrivateAPI
	public abstract Border getDefaultLookupBorder(JComponent component, ComponentUI ui, String propertyName, Border defaultValue);

	public abstract void setTextOrigin(Graphics2D g2d, Point origin);

	public abstract Object getGraphicsHints(Graphics2D g2d);

	public abstract ComponentUI getComponentUI(JComponent jComponent);

	public abstract void setComponentUI(JComponent jComponent, ComponentUI ui);

	public abstract boolean isComponentSupported(Component component);

	public abstract Component getParentComponent(Component component);

	public abstract boolean isDoubleBuffered(Component c);

	@PrivateAPI
	public abstract int stringWidth(JComponent c, FontMetrics fm, String string);

	public abstract int measureText(JComponent c, FontMetrics fm, String string);

	public abstract Properties getDesktopProperties();

	/**
	 * Declares the reflective exceptions so callers can tell an exception thrown by the invoked
	 * method from a denied access.
	 */
	public abstract Object invokeMethod(Method testedMethod, Object target, Object[] arguments) throws InvocationTargetException, IllegalAccessException;

	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 20;
					break;
				case 1:
					key = 33;
					break;
				case 2:
					key = 106;
					break;
				case 3:
					key = 55;
					break;
				default:
					key = 34;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	protected static final Logger log = Logger.getLogger(CezanneSunInternals.class);

	protected static CezanneSunInternals instance;

	public static boolean enabled;

	/**
	 * Index 2 is the class name suffix and indexes 1 and 0 wrap the exception message in the
	 * fallback log line.
	 */
	private static final String[] lookupStrings = new String[3];
	static {
		lookupStrings[0] = decode("");
		lookupStrings[1] = decode("");
		lookupStrings[2] = decode("");
	}
}
