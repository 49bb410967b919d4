/*
 * Gives a JTextArea its Cezanne look by putting a CezanneContext on top of Swing's basic text area
 * delegate. installUI creates the context before the superclass install, because the
 * installDefaults and installListeners calls made during that install already go through the
 * context. Painting is routed through the context, and paintContent draws the text with the basic
 * delegate. Style reloads, watched property changes and install all refresh and reapply the
 * context. uninstallUI disposes of the context last, after the superclass has removed defaults and
 * listeners.
 */
package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.CezanneState;
import de.gardarix.cezanne.HoverListener;
import de.gardarix.cezanne.swing.properties.CezannePropertiesTextArea;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.cezanne.util.NullSafeStrings;
import de.gardarix.util.integrated.ReflectionTarget;
import de.gardarix.util.integrated.UnclarifiedRequirement;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;

import javax.swing.JComponent;
import javax.swing.JTextArea;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTextAreaUI;
import javax.swing.text.Caret;

/**
 * ComponentUI for Cezanne JTextAreas
 */
@ReflectionTarget
public class CezanneTextAreaUI extends BasicTextAreaUI implements CezanneComponentUI<JTextArea>,
		CezannePropertiesTextArea {

	/**
	 * Set in installUI and cleared in uninstallUI; getJComponent reads the host through it, so
	 * most methods need it non-null.
	 */
	protected CezanneContext<JTextArea> context;
	protected CezanneFocusListener focusListener;
	/**
	 * Hover flag; setRollover changes it and repaints only on a real change.
	 */
	protected boolean rollover;

	@ReflectionTarget
	public static ComponentUI createUI(final JComponent toHostUI) {

		return new CezanneTextAreaUI();
	}

	@Override
	public void installUI(final JComponent host) {

		// Must come first: the superclass install calls installDefaults and installListeners,
		// which both use the context.
		this.context = CezanneUtil.createContext(this, (JTextArea) host);
		super.installUI(host);
		this.getContext().refresh().apply();
	}

	@Override
	public void uninstallUI(final JComponent theComponent) {

		super.uninstallUI(theComponent);
		// Disposed only after the superclass uninstall, whose uninstallDefaults still calls
		// getContext.
		this.context.dispose();
		this.context = null;
	}

	@Override
	protected void installDefaults() {

		super.installDefaults();
		this.context.updateStyle();
	}

	@Override
	protected void uninstallDefaults() {

		this.getContext().uninstallStyle();
		super.uninstallDefaults();
	}

	@Override
	public void installStyle(final CezanneContext<JTextArea> context, final boolean reload) {

		// A first install (reload false) rebuilds the keyboard actions; a reload keeps them.
		if (!reload) {
			this.uninstallKeyboardActions();
			this.installKeyboardActions();
		}

		// With rollover enabled the hover listener stays registered only while CezannePanelUI.mode
		// is 0; for any other mode it is removed right after being added.
		if (ROLLOVER_ENABLED.getValueOrDefault(context)) {
			this.getJComponent().addMouseListener(HoverListener.INSTANCE);
			if (CezannePanelUI.mode != 0) {
				this.getJComponent().removeMouseListener(HoverListener.INSTANCE);
			}
		} else {
			this.getJComponent().removeMouseListener(HoverListener.INSTANCE);
		}

		this.getContext().refresh().apply();
	}

	@Override
	@UnclarifiedRequirement
	public JTextArea getJComponent() {

		return this.context.getComponent();
	}

	@Override
	public CezanneContext<JTextArea> getContext() {

		return this.context;
	}

	@Override
	public int getRegionState() {

		int ret = CezanneState.getComponentState(this);

		// A read-only area adds bit 0x40 to the shared state, so a state of 0x01 becomes 0x41.
		if (!this.getJComponent().isEditable()) {
			// state bit for a non-editable component
			ret |= 0x40;
		}
		return ret;
	}

	@Override
	public CezanneDirection getRegionDirection() {

		return null;
	}

	@Override
	public void update(final Graphics g, final JComponent c) {

		// Replaces the basic update, which would fill the background itself, with a paint through
		// the freshly refreshed context.
		this.getContext().refresh().paint(g, true, false);
	}

	@Override
	public void paintContent(final CezanneContext<JTextArea> context, final Graphics g) {

		context.apply();
		// Draws on a copy so Graphics changes made by the basic delegate do not reach the caller;
		// finally disposes of it even if painting throws.
		final Graphics cr = g.create();

		try {

			super.paint(cr, context.getComponent());

		} finally {
			cr.dispose();
		}
	}

	/**
	 * Left empty so the basic delegate paints no background of its own.
	 */
	@Override
	protected void paintBackground(final Graphics g) {

	}

	@Override
	protected Caret createCaret() {

		return new CezanneCaret();
	}

	private final static String[] propertyNames;

	static {
		// decodes the obfuscated string constants
		final String[] encoded = { "", "", "" };
		final String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			final char[] chars = encoded[n].toCharArray();
			int index = 0;
			while (index < chars.length) {
				final int key;
				// Each character is XORed with one of five keys picked by its index modulo 5, so
				// indexes 0, 5 and 10 share a key.
				switch (index % 5) {
					case 0:
						key = 124;
						break;
					case 1:
						key = 55;
						break;
					case 2:
						key = 92;
						break;
					case 3:
						key = 64;
						break;
					default:
						key = 10;
						break;
				}
				chars[index] = (char) (chars[index] ^ key);
				index++;
			}
			decoded[n] = new String(chars).intern();
		}
		propertyNames = decoded;
	}

	@Override
	protected void propertyChange(final PropertyChangeEvent event) {

		final int mode = CezannePanelUI.mode;
		boolean check = false;

		if (CezanneUtil.isStyleChange(event)) {
			this.context.updateStyle();
		}
		final String propertyName = event.getPropertyName();

		// When mode is 0, a match on the first or second checked name leaves the block, skipping
		// the later checks; otherwise every check runs. Any match sets check.
		handled: {
			if (CezanneTextAreaUI.propertyNames[2].equals(propertyName)) {
				check = true;
				final Caret c = this.getJComponent().getCaret();
				if (c != null) {
					// setDot followed by moveDot to the same offset puts the caret at the start
					// with no selection.
					c.setDot(0);
					c.moveDot(0);
				}
				if (mode == 0) {
					break handled;
				}
			}

			if (CezanneTextAreaUI.propertyNames[0].equals(propertyName)) {
				check = true;
				if (mode == 0) {
					break handled;
				}
			}

			if (NullSafeStrings.equalsNullSafe(propertyName, CezanneTextAreaUI.propertyNames[1])) {
				check = true;
			}
		}

		// Only a matching name triggers a refresh and reapply; the basic delegate still receives
		// every event afterwards.
		if (check) {
			this.getContext().refresh().apply();
		}

		super.propertyChange(event);
	}

	@Override
	public boolean isRollover() {

		return this.rollover;
	}

	@Override
	public void setRollover(final boolean rollover) {

		if (rollover == this.rollover) {
			return;
		}
		this.rollover = rollover;
		this.getJComponent().repaint();
	}

	@Override
	public boolean contains(final JComponent c, final int x, final int y) {

		return this.getContext().contains(x, y);
	}

	@Override
	public String getCustomStyleBindingValue() {

		return null;
	}

	@Override
	protected void installListeners() {

		super.installListeners();
		this.focusListener = new CezanneFocusListener(this.getJComponent());
		this.getJComponent().addFocusListener(this.focusListener);
	}

	@Override
	protected void uninstallListeners() {

		// Also drops the hover listener that installStyle may have added.
		this.getJComponent().removeMouseListener(HoverListener.INSTANCE);
		this.getJComponent().removeFocusListener(this.focusListener);
		this.focusListener = null;
		super.uninstallListeners();
	}

	@Override
	public Rectangle getRegionBounds(final CezanneCaret arg0, final Rectangle theRectangle) {

		return theRectangle;
	}

	@Override
	public Point getRegionLocation(final CezanneCaret arg0, final Point result) {

		return result;
	}
}
