/*
 * Gives a JEditorPane a look driven by its style, on top of BasicEditorPaneUI. A per-component
 * context is created in installUI and disposed in uninstallUI. paintContent applies that context
 * and lets the basic text UI draw into a copy of the graphics. Four property names, decoded once
 * at class load, drive a client property this UI sets and resets, and the repaint and caret
 * handling in propertyChange. Each style install reinstalls keyboard actions and attaches or
 * detaches the shared HoverListener.
 */
package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.CezanneState;
import de.gardarix.cezanne.HoverListener;
import de.gardarix.cezanne.swing.properties.CezannePropertiesEditorPane;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.cezanne.util.NullSafeStrings;
import de.gardarix.util.integrated.ReflectionTarget;
import de.gardarix.util.integrated.UnclarifiedRequirement;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicEditorPaneUI;
import javax.swing.text.Caret;

/**
 * <p>
 * Cezanne UI for {@link JEditorPane}. Handles properties managed by
 * {@link CezannePropertiesEditorPane}.
 * </p>
 * 
 * 
 */
@ReflectionTarget
public class CezanneEditorPaneUI extends BasicEditorPaneUI implements CezanneComponentUI<JEditorPane>, CezannePropertiesEditorPane {
	@ReflectionTarget
	public static ComponentUI createUI(JComponent comp) {
		return new CezanneEditorPaneUI();
	}

	/**
	 * These are separate Boolean instances, so the == checks in installDefaults and
	 * uninstallDefaults match only values this UI stored. They never match Boolean.TRUE or
	 * Boolean.FALSE put there by other code.
	 */
	protected static final Boolean trueValue = new Boolean(true);
	protected static final Boolean falseValue = new Boolean(false);

	/**
	 * The master context associated with this UI.
	 */
	protected CezanneContext<JEditorPane> context;

	protected CezanneFocusListener focusListener;
	protected boolean rollover;

	private static final String[] propertyKeys;
	static {
		// Each stored string is run through decode once, and the results are used by index 0 to 3
		// below.
		String[] encoded = { "", "", "", "" };
		propertyKeys = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			propertyKeys[n] = decode(encoded[n]);
		}
	}

	/**
	 * Reverses the XOR encoding of the stored strings.
	 */
	private static String decode(String s) {
		// XOR with the same key restores a character, so this routine also encodes. The key cycles
		// by index modulo 5, so index 6 uses position 1, which is 33.
		char[] chars = s.toCharArray();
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
				key = 58;
				break;
			case 3:
				key = 36;
				break;
			default:
				key = 43;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	@Override
	public void installUI(JComponent c) {
		context = CezanneUtil.createContext(this, (JEditorPane) c);
		super.installUI(c);

		// Once the basic install has finished, the context is refreshed and invalidated.
		getContext().refresh().invalidate();
	}

	@Override
	public void uninstallUI(JComponent c) {
		super.uninstallUI(c);
		context.dispose();
		context = null;
	}

	@Override
	protected void installDefaults() {
		// The basic defaults are installed before the style is updated.
		super.installDefaults();
		context.updateStyle();

		Object property = getJComponent().getClientProperty(propertyKeys[0]);
		// A value stored by someone else is left as is, whether it is an application's
		// Boolean.TRUE, Boolean.FALSE or any other object. Only null or this UI's own falseValue
		// is replaced.
		if (property == null || property == falseValue) {
			getJComponent().putClientProperty(propertyKeys[0], trueValue);
		}
	}

	@Override
	protected void uninstallDefaults() {
		// Only the value this UI installed is reset, and it is set to falseValue rather than
		// removed, so a later installDefaults recognizes it and turns it on again.
		if (getJComponent().getClientProperty(propertyKeys[0]) == trueValue) {
			getJComponent().putClientProperty(propertyKeys[0], falseValue);
		}
		getContext().uninstallStyle();
		super.uninstallDefaults();
	}

	@Override
	protected void installListeners() {
		super.installListeners();
		// A new listener is made on each install and dropped in uninstallListeners.
		focusListener = new CezanneFocusListener(getJComponent());
		getJComponent().addFocusListener(focusListener);
	}

	@Override
	protected void uninstallListeners() {
		// installStyle may have attached the hover listener, so it is removed here whatever the
		// current style says.
		getJComponent().removeMouseListener(HoverListener.INSTANCE);
		getJComponent().removeFocusListener(focusListener);
		focusListener = null;
		super.uninstallListeners();
	}

	@Override
	public void installStyle(CezanneContext<JEditorPane> context, boolean forceReinstall) {
		if (!forceReinstall) {
			uninstallKeyboardActions();
			installKeyboardActions();
		}

		// Rollover follows the style: when enabled, the shared HoverListener is attached; when
		// disabled, it is detached.
		if (ROLLOVER_ENABLED.getValueOrDefault(context).booleanValue()) {
			getJComponent().addMouseListener(HoverListener.INSTANCE);
		} else {
			getJComponent().removeMouseListener(HoverListener.INSTANCE);
		}

		// The context is invalidated after every style install.
		getContext().refresh().invalidate();
	}

	@Override
	@UnclarifiedRequirement
	public JEditorPane getJComponent() {
		return context.getComponent();
	}

	@Override
	public CezanneContext<JEditorPane> getContext() {
		return context;
	}

	@Override
	public int getRegionState() {
		// ORing sets the flag without clearing other state bits; an editable pane returns the
		// component state unchanged.
		int s = CezanneState.getComponentState(this);
		if (!getJComponent().isEditable()) {
			// state flag for a non-editable pane
			s |= 0x40;
		}
		return s;
	}

	@Override
	public CezanneDirection getRegionDirection() {
		return null;
	}

	@Override
	public void update(Graphics g, JComponent c) {
		getContext().refresh().paint(g, true, false);
	}

	@Override
	public void paintContent(CezanneContext<JEditorPane> context, Graphics g) {
		context.apply();
		// Painting into a copy keeps any changes the basic UI makes to the graphics out of g. The
		// finally disposes the copy even if painting throws.
		Graphics cr = g.create();
		try {
			super.paint(cr, context.getComponent());
		} finally {
			cr.dispose();
		}
	}

	@Override
	protected void propertyChange(PropertyChangeEvent event) {
		boolean doRepaint = false;

		if (CezanneUtil.isStyleChange(event)) {
			context.updateStyle();
		}

		String name = event.getPropertyName();

		if (propertyKeys[2].equals(name)) {
			doRepaint = true;
			// reset the caret position
			Caret c = getJComponent().getCaret();
			if (c != null) {
				// setDot followed by moveDot, both to 0, leaves dot and mark at the start, so no
				// selection survives.
				c.setDot(0);
				c.moveDot(0);
			}
		}
		if (propertyKeys[1].equals(name)) {
			doRepaint = true;
		}
		// A PropertyChangeEvent may carry no name. The null-safe compare handles that case, and so
		// do the two checks above, since they call equals on the non-null stored key.
		if (NullSafeStrings.equalsNullSafe(name, propertyKeys[3])) {
			doRepaint = true;
		}

		if (doRepaint) {
			// A single invalidate covers whichever of the three names matched.
			getContext().refresh().invalidate();
		}

		// The basic handling still runs for every event, after the style and caret updates.
		super.propertyChange(event);
	}

	@Override
	protected void paintBackground(Graphics g) {
	}

	@Override
	protected Caret createCaret() {
		return new CezanneCaret();
	}

	@Override
	public boolean isRollover() {
		return this.rollover;
	}

	@Override
	public void setRollover(boolean rollover) {
		// An unchanged value returns early, so repeated hover reports cause no repaint.
		if (rollover == this.rollover) {
			return;
		}
		this.rollover = rollover;
		getJComponent().repaint();
	}
	
	@Override
	public boolean contains(JComponent c, int x, int y) {
		return getContext().contains(x, y);
	}

	@Override
	public String getCustomStyleBindingValue() {
		return null;
	}

	@Override
	public Rectangle getRegionBounds(CezanneCaret part, Rectangle bounds) {
		return bounds; // no region bounds support
	}

	@Override
	public Point getRegionLocation(CezanneCaret part, Point location) {
		return location; // no region location support
	}
}
