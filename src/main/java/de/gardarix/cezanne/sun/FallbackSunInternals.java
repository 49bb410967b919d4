/*
 * Provides the toolkit-internal operations the look and feel needs, using only public Swing and
 * AWT calls. Defaults lookups go first to the hook set with setRenderState and then to UIManager;
 * the typed getters fall back to their default when the value is missing or of another type.
 * configureLookAndFeel copies the desktop's antialiasing hints into the UIDefaults. Operations
 * with no public equivalent return null or 0, or only log, and the focus methods request focus
 * through AWT focus traversal policies.
 */
package de.gardarix.cezanne.sun;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.Properties;

import javax.swing.JComponent;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicGraphicsUtils;

/**
 * Implements the internals with public API only. Used when the privileged implementation
 * cannot be loaded, for instance when the JDK internals are not exported.
 */
public class FallbackSunInternals extends CezanneSunInternals {

	/** The desktop property holding the text rendering hints of the desktop. */
	protected static final String DESKTOP_HINTS = "awt.font.desktophints";

	/**
	 * Null until setRenderState is called; getDefaultLookupObject skips the hook while it is null.
	 */
	protected DefaultLookupHook renderState;

	public FallbackSunInternals() {
		super();
	}

	@Override
	public DefaultLookupHook getRenderState() {
		return renderState;
	}

	/**
	 * Stores the hook, which the default lookups of this class ask first; the default lookup of
	 * Swing itself cannot be replaced with public API.
	 */
	@Override
	public void setRenderState(DefaultLookupHook state) {
		renderState = state;
	}

	/**
	 * Puts the text antialiasing hints of the desktop into the defaults.
	 */
	@Override
	public void configureLookAndFeel(LookAndFeel laf, UIDefaults defaults) {
		initialize();
		Object hints = Toolkit.getDefaultToolkit().getDesktopProperty(DESKTOP_HINTS);
		if (hints instanceof Map) {
			Map<?, ?> map = (Map<?, ?>) hints;
			// Only the antialiasing hint is required; the LCD contrast is copied as well when the
			// desktop supplies it as an Integer.
			Object aaHint = map.get(RenderingHints.KEY_TEXT_ANTIALIASING);
			Object contrast = map.get(RenderingHints.KEY_TEXT_LCD_CONTRAST);
			if (aaHint != null) {
				if (contrast instanceof Integer) {
					setAATextProperty(defaults, aaHint, (Integer) contrast);
				} else {
					setAATextProperty(defaults, aaHint);
				}
			}
		}
	}

	/** Nothing to prepare. */
	@Override
	public void initialize() {
	}

	@Override
	public Object getAATextProperty(UIDefaults defaults) {
		return defaults.get(RenderingHints.KEY_TEXT_ANTIALIASING);
	}

	@Override
	public void setAATextProperty(UIDefaults defaults, Object object, int lcdContrast) {
		// Stores the contrast first, then reuses the two-argument overload for the hint itself.
		defaults.put(RenderingHints.KEY_TEXT_LCD_CONTRAST, lcdContrast);
		setAATextProperty(defaults, object);
	}

	@Override
	public void setAATextProperty(UIDefaults defaults, Object object) {
		defaults.put(RenderingHints.KEY_TEXT_ANTIALIASING, object);
	}

	@Override
	public void drawString(JComponent component, Graphics graphics, String string, int x, int y) {
		// Null and empty strings draw nothing and never reach the graphics.
		if (string == null || string.isEmpty()) {
			return;
		}
		if (graphics instanceof Graphics2D) {
			BasicGraphicsUtils.drawString(component, (Graphics2D) graphics, string, x, y);
		} else {
			graphics.drawString(string, x, y);
		}
	}

	/**
	 * Asks the hook first, then looks the key up in the defaults of the {@link UIManager}, with
	 * the locale of the component.
	 */
	@Override
	public Object getDefaultLookupObject(JComponent component, ComponentUI ui, String propertyName) {
		if (renderState != null) {
			Object value = renderState.lookupValue(component, ui, propertyName);
			// A null from the hook means no answer, so a hook cannot hide a UIManager value by
			// returning null.
			if (value != null) {
				return value;
			}
		}
		if (component == null) {
			return UIManager.get(propertyName);
		}
		// With a component, the locale-aware UIManager lookup is used, so localized defaults
		// resolve for that component's locale.
		return UIManager.get(propertyName, component.getLocale());
	}

	@Override
	public boolean getDefaultLookupBoolean(JComponent component, ComponentUI ui, String propertyName, boolean defaultValue) {
		Object value = getDefaultLookupObject(component, ui, propertyName);
		// A stored value of the wrong type, such as the string "true" for a boolean key, is
		// ignored and defaultValue is returned.
		return value instanceof Boolean ? (Boolean) value : defaultValue;
	}

	@Override
	public int getDefaultLookupInt(JComponent component, ComponentUI ui, String propertyName, int defaultValue) {
		Object value = getDefaultLookupObject(component, ui, propertyName);
		// Any Number is accepted and truncated by intValue, so a stored 2.7f gives 2.
		return value instanceof Number ? ((Number) value).intValue() : defaultValue;
	}

	@Override
	public Color getDefaultLookupColor(JComponent component, ComponentUI ui, String propertyName, Color defaultValue) {
		Object value = getDefaultLookupObject(component, ui, propertyName);
		return value instanceof Color ? (Color) value : defaultValue;
	}

	@Override
	public Border getDefaultLookupBorder(JComponent component, ComponentUI ui, String propertyName, Border defaultValue) {
		Object value = getDefaultLookupObject(component, ui, propertyName);
		return value instanceof Border ? (Border) value : defaultValue;
	}

	@Override
	public void setTextOrigin(Graphics2D g2d, Point origin) {
		// Takes only the translation of the current transform, rounded: a translate of (10.6, 3.2)
		// sets the origin to (11, 3). Scale and rotation are ignored.
		origin.x = (int) Math.round(g2d.getTransform().getTranslateX());
		origin.y = (int) Math.round(g2d.getTransform().getTranslateY());
	}

	/** The destination of a graphics is not accessible with public API. */
	@Override
	public Object getGraphicsHints(Graphics2D g2d) {
		return null;
	}

	@Override
	public ComponentUI getComponentUI(JComponent component) {
		if (component == null) {
			return null;
		}
		return component.getUI();
	}

	/** Setting a UI without installing it needs internal API; logs a warning. */
	@Override
	public void setComponentUI(JComponent component, ComponentUI ui) {
		// Leaves the component's UI unchanged; callers get only the warning.
		log.warn(this, "Cannot set the UI " + ui + " of " + component + " without JDK internals", null);
	}

	/**
	 * Moves the focus to the given component, or into it.
	 *
	 * @return <code>true</code> if the focus was requested
	 */
	@Override
	public boolean isComponentSupported(Component component) {
		// A focusable component goes through getParentComponent, which may give the focus to a
		// default child instead, and true is returned whatever that returns; otherwise a
		// JComponent's requestDefaultFocus decides.
		if (component != null) {
			if (component.isFocusable()) {
				getParentComponent(component);
				return true;
			} else if (component instanceof JComponent && ((JComponent) component).requestDefaultFocus()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Requests the focus for the default component inside the given component, or for the
	 * component itself.
	 *
	 * @return the component which was asked for the focus, or <code>null</code>
	 */
	@Override
	public Component getParentComponent(Component component) {
		// Tries three targets in order: the default component of a focus cycle root, then the next
		// component after the container in its ancestor's cycle if it lies inside the container,
		// then the component itself if it is focusable.
		if (component instanceof Container) {
			Container container = (Container) component;
			if (container.isFocusCycleRoot()) {
				FocusTraversalPolicy policy = container.getFocusTraversalPolicy();
				Component comp = policy.getDefaultComponent(container);
				if (comp != null) {
					comp.requestFocus();
					return comp;
				}
			}
			Container rootAncestor = container.getFocusCycleRootAncestor();
			if (rootAncestor != null) {
				FocusTraversalPolicy policy = rootAncestor.getFocusTraversalPolicy();
				Component comp = policy.getComponentAfter(rootAncestor, container);
				// isDescendingFrom keeps the focus inside the given container; without it the
				// traversal could move the focus to a component outside it.
				if (comp != null && SwingUtilities.isDescendingFrom(comp, container)) {
					comp.requestFocus();
					return comp;
				}
			}
		}
		if (component != null && component.isFocusable()) {
			component.requestFocus();
			return component;
		}
		return null;
	}

	@Override
	public boolean isDoubleBuffered(Component c) {
		// Treats only displayable heavyweight components as double buffered; c must not be null.
		return c.isDisplayable() && !c.isLightweight();
	}

	@Override
	public int stringWidth(JComponent c, FontMetrics fm, String string) {
		if (string == null || string.isEmpty()) {
			return 0;
		}
		// Adds the ceiling of the fractional width from BasicGraphicsUtils to measureText's
		// bearing, which is always 0 here, so a width of 41.2 gives 42.
		return (int) Math.ceil(BasicGraphicsUtils.getStringWidth(c, fm, string)) + measureText(c, fm, string);
	}

	/** The left side bearing is not accessible with public API. */
	@Override
	public int measureText(JComponent c, FontMetrics fm, String string) {
		return 0;
	}

	@Override
	public Properties getDesktopProperties() {
		return System.getProperties();
	}

	@Override
	public Object invokeMethod(Method testedMethod, Object target, Object[] arguments) throws InvocationTargetException, IllegalAccessException {
		return testedMethod.invoke(target, arguments);
	}
}
