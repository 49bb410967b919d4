/*
 * Swing panel delegate that gives data-calendar panels a Cezanne context and styles each such
 * panel and its first text child the first time a single watched property changes. createUI uses
 * this class only for data calendars; other panels get a Swing delegate looked up by name.
 * installListeners registers a StyleUpdateListener after the superclass listeners, and that
 * listener calls applyStyle. applyStyle removes the listener before styling, so styling runs at
 * most once per registration, and a CezanneBorder already on the panel makes it return at once.
 */
package de.gardarix.cezanne.servoy.ui;

import de.gardarix.cezanne.CezanneBorder;
import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneProperty;
import de.gardarix.cezanne.ColorUsage;
import de.gardarix.cezanne.servoy.CezanneServoyRegions;
import de.gardarix.cezanne.swing.CezannePanelUI;
import de.gardarix.cezanne.util.CezanneCoreServoyUtil;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.text.JTextComponent;

public class CezanneServoyPanelUI extends CezannePanelUI {

	/**
	 * The registered listener, or null after removeStyleListener; removal passes this reference,
	 * so it must be the same instance that addStyleListener added.
	 */
	protected PropertyChangeListener styleListener;

	@ReflectionTarget
	public static ComponentUI createUI(JComponent c) {
		if (CezanneCoreServoyUtil.isDataCalendar(c)) {
			return new CezanneServoyPanelUI();
		}
		// Any panel that is not a data calendar gets the delegate named by the prefix plus
		// "PanelUI".
		return CezanneUtil.createSwingUI(c, CezanneCoreServoyUtil.DELEGATE_PREFIX + "PanelUI");
	}

	@Override
	public void installContext(JPanel c) {
		context = CezanneUtil.createContext(this, c, CezanneServoyRegions.DATA_CALENDAR);
	}

	@Override
	protected void uninstallListeners() {
		// Removes the style listener before the superclass listeners, the reverse of the order in
		// installListeners.
		removeStyleListener();

		super.uninstallListeners();
	}

	@Override
	protected void installListeners() {
		super.installListeners();

		addStyleListener();
	}

	/**
	 * Applies the Cezanne style to the panel and its first text component.
	 */
	protected void applyStyle() {
		JComponent component = getJComponent();
		if (component.getBorder() instanceof CezanneBorder) {
			
			/*
			 * We have been here before - skip it.
			 */
			return;
		}

		// Detached first so that property changes fired by the setters below cannot re-enter
		// applyStyle through this listener; styling then stays done until installListeners
		// registers a new one.
		removeStyleListener();

		CezanneContext<JPanel> cezanneContext = getContext();
		cezanneContext.updateStyle();

		component.setBorder(new CezanneBorder(cezanneContext));
		// Only a background taken from UI defaults (a UIResource) is replaced, so a colour set by
		// application code is kept.
		if (component.getBackground() instanceof UIResource) {
			component.setBackground(cezanneContext.getColor(ColorUsage.BACKGROUND));
		}
		component.setOpaque(cezanneContext.isOpaque());

		JTextComponent textComponent = findTextComponent();
		if (textComponent != null) {
			// The text child is styled from the context of its own Cezanne UI, not the panel's,
			// and its background below is replaced even if application code set it.
			CezanneContext<JTextComponent> textContext = CezanneUtil.getCezanneUI(textComponent).getContext();
			textComponent.setBorder(new CezanneBorder(textContext));
			textComponent.setBackground(textContext.getColor(ColorUsage.BACKGROUND));
			textComponent.setOpaque(textContext.isOpaque());
		}
	}

	protected void addStyleListener() {
		styleListener = new StyleUpdateListener(this);
		getJComponent().addPropertyChangeListener(propertyName, styleListener);
	}

	protected void removeStyleListener() {
		getJComponent().removePropertyChangeListener(propertyName, styleListener);
		styleListener = null;
	}

	/**
	 * @return the first direct child that is a text component, or <code>null</code>
	 */
	protected JTextComponent findTextComponent() {
		// When debugCounter is nonzero the loop checks only the first child: with children [label,
		// textField] it returns textField at 0 but null at 1. Each null result in debug mode
		// raises the counter by one.
		int count = debugCounter;
		for (Component component : getJComponent().getComponents()) {
			if (component instanceof JTextComponent) {
				return (JTextComponent) component;
			}
			if (count != 0) {
				break;
			}
		}

		if (CezanneProperty.debugMode) {
			debugCounter++;
		}

		return null;
	}

	/**
	 * XORs each character with one of five keys chosen by index mod 5; XOR undoes itself, so one
	 * routine both encodes and decodes. Interning makes equal results share one String.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 116;
					break;
				case 1:
					key = 76;
					break;
				case 2:
					key = 108;
					break;
				case 3:
					key = 106;
					break;
				default:
					key = 44;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Decoded once at class load; the style listener is registered for this single property name
	 * only.
	 */
	private static final String propertyName = decode("");

	/**
	 * Shared, mutable static counter, read by findTextComponent here and by
	 * CezanneServoySplitPaneUI.propertyChange.
	 */
	public static int debugCounter = 0;

	/**
	 * Keeps a reference to its UI and turns every event for the watched property into a call to
	 * applyStyle.
	 */
	protected static class StyleUpdateListener implements PropertyChangeListener {

		protected CezanneServoyPanelUI owner;

		public StyleUpdateListener(CezanneServoyPanelUI owner) {
			this.owner = owner;
		}

		@Override
		public void propertyChange(PropertyChangeEvent pce) {
			owner.applyStyle();
		}
	}
}
