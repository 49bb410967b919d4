/*
 * Supplies the JSplitPane delegate on top of CezanneBasicSplitPaneUI, painting through a
 * per-component CezanneContext and three helper regions: one for the divider and one each for the
 * left/top and right/bottom child. installUI builds the context and the three handlers, lets the
 * base install run, then reloads the handler styles. uninstallUI tears the handlers down before
 * the base uninstall and disposes the context last. Painting goes from paint/update into the
 * context and then to paintContent, which draws the base pane and each child region widened by its
 * handler insets. A property listener keeps divider orientation and handler styles in step with
 * the pane, and focus traversal keys come from two static sets built on first use.
 */
package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.CezanneState;
import de.gardarix.cezanne.CezanneUI;
import de.gardarix.cezanne.swing.properties.CezannePropertiesSplitPane;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.cezanne.util.log.Logger;
import de.gardarix.util.integrated.ReflectionTarget;
import de.gardarix.util.integrated.UnclarifiedRequirement;

import java.awt.AWTKeyStroke;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;
import javax.swing.plaf.ComponentUI;

/**
 * Cezanne UI delegate for {@link javax.swing.JSplitPane}
 * 
 */
@SuppressWarnings("restriction")
@ReflectionTarget
public class CezanneSplitPaneUI extends CezanneBasicSplitPaneUI implements
		CezanneUI<JSplitPane>, CezannePropertiesSplitPane,
		PropertyChangeListener {

	/** Logger. */
	protected static final Logger logger = Logger
			.getLogger(CezanneSplitPaneUI.class);

	/**
	 * Shared by every instance; each set is created on the first call to getFocusForwardKeys or
	 * getFocusBackwardKeys.
	 */
	protected static Set<KeyStroke> focusForwardKeys;
	protected static Set<KeyStroke> focusBackwardKeys;

	/** Bound CezanneContext. */
	protected CezanneContext<JSplitPane> context;

	/**
	 * Handles the painting of the left/top element of the JSplitPane.
	 */
	protected CezanneSplitPaneChild leftHandler;

	/**
	 * Handles the painting of the right/bottom element of the JSplitPane.
	 */
	protected CezanneSplitPaneChild rightHandler;

	/**
	 * Handles the painting of the divider (thin area between the left and the
	 * right component).
	 */
	protected CezanneSplitPaneDivider dividerHandler;

	/**
	 * Holds the DIVIDER_PAINTABLE value read in installStyle; while it is false,
	 * isDividerPaintable returns false whatever the base class reports.
	 */
	protected boolean styleFlag;

	/** Strings used by this class, decoded once at class initialisation. */
	private static final String[] strings;

	static {
		// Fills a three-slot table once at class load. The first pass (step -1) takes the default
		// branch and writes slot 0, slot 1 and slot 2 follow, and then the table is published.
		// Each character is XORed with a key chosen by its position modulo 5.
		String[] decoded = new String[3];
		String[] target = decoded;
		int index = 0;
		String encoded = "";
		int next = -1;
		outer: while (true) {
			int step = next;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			int limit = length;
			char[] buffer = chars;
			int state;
			if (length == 1) {
				state = 0;
			} else {
				state = 1;
			}
			while (true) {
				if (state == 0) {
					char[] work = buffer;
					int at = pos;
					while (true) {
						char ch = work[at];
						int key;
						switch (pos % 5) {
						case 0:
							key = 101;
							break;
						case 1:
							key = 90;
							break;
						case 2:
							key = 123;
							break;
						case 3:
							key = 33;
							break;
						default:
							key = 26;
							break;
						}
						work[at] = (char) (ch ^ key);
						pos++;
						// limit is non-zero whenever there is input to convert, so each pass
						// converts one character.
						if (limit != 0) {
							break;
						}
						work = buffer;
						at = limit;
					}
					state = 1;
					continue;
				}
				if (limit <= pos) {
					String value = new String(buffer).intern();
					switch (step) {
					case 0:
						target[index] = value;
						target = decoded;
						index = 2;
						encoded = "";
						next = 1;
						continue outer;
					case 1:
						target[index] = value;
						// The final field is assigned only after the last slot is written, so the
						// table is never seen partly filled.
						strings = decoded;
						break outer;
					default:
						target[index] = value;
						target = decoded;
						index = 1;
						encoded = "";
						next = 0;
						continue outer;
					}
				}
				state = 0;
			}
		}
	}

	public CezanneSplitPaneUI() {
	}

	@ReflectionTarget
	public static ComponentUI createUI(final JComponent c) {
		return new CezanneSplitPaneUI();
	}

	// --------------------------------------------------------------------
	// CezanneUI implementation
	// --------------------------------------------------------------------

	public void installUI(final JComponent c) {
		// The context is created first because the handlers are built with this delegate and the
		// base install reaches the pane through getJComponent.
		this.context = CezanneUtil.createContext(this, (JSplitPane) c);

		this.dividerHandler = new CezanneSplitPaneDivider(this);
		this.dividerHandler.install();

		this.leftHandler = new CezanneSplitPaneChild(this, true);
		this.leftHandler.install();

		this.rightHandler = new CezanneSplitPaneChild(this, false);
		this.rightHandler.install();

		super.installUI(c);

		// Handler styles are reloaded only once super.installUI has returned.
		this.dividerHandler.reloadStyle();
		this.leftHandler.reloadStyle();
		this.rightHandler.reloadStyle();
	}

	public void uninstallUI(final JComponent c) {

		// Handlers are released before super.uninstallUI, and the context goes last, because the
		// base uninstall and listener removal still reach the pane through the context.
		this.dividerHandler.uninstall();
		this.dividerHandler = null;

		this.leftHandler.uninstall();
		this.leftHandler = null;

		this.rightHandler.uninstall();
		this.rightHandler = null;

		super.uninstallUI(c);

		this.context.dispose();
		this.context = null;
	}

	@Override
	protected void installDefaults() {
		// Replaces the base defaults. In order, it sets the style, orientation, a new divider
		// added under constraint strings[2], the continuous-layout flag, the layout manager, the
		// drag placeholder and the traversal keys.
		this.context.updateStyle();

		final JSplitPane jSplitPane = this.getJComponent();

		this.setOrientation(jSplitPane.getOrientation());

		// A new divider is created on every install and linked back to this delegate before it is
		// added to the pane.
		this.divider = this.createDefaultDivider();
		this.divider.setBasicSplitPaneUI(this);
		jSplitPane.add(this.divider, strings[2]);

		this.setContinuousLayout(jSplitPane.isContinuousLayout());
		this.resetLayoutManager();

		// An existing placeholder divider is kept and registered again; a default one is created
		// only when none exists.
		if (null == this.nonContinuousLayoutDivider) {
			this.setNonContinuousLayoutDivider(this.createDefaultNonContinuousLayoutDivider(), true);
		} else {
			this.setNonContinuousLayoutDivider(this.nonContinuousLayoutDivider, true);
		}

		// Replaces the pane's traversal keys with the shared sets, so Tab moves focus forward and
		// Shift+Tab moves it back.
		jSplitPane.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, this.getFocusForwardKeys());
		jSplitPane.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, this.getFocusBackwardKeys());

	}

	@Override
	protected void uninstallDefaults() {
		getContext().uninstallStyle();
		super.uninstallDefaults();
	}

	@Override
	protected void installListeners() {
		super.installListeners();
		this.getJComponent().addPropertyChangeListener(this);
	}

	@Override
	protected void uninstallListeners() {
		this.getJComponent().removePropertyChangeListener(this);
		super.uninstallListeners();
	}

	public void installStyle(final CezanneContext<JSplitPane> context,
			final boolean flushCaches) {

		// The flag is read on every style pass, flushing or not. Keyboard actions are uninstalled
		// and then installed again only when flushCaches is false, so bindings are not doubled.
		this.styleFlag = DIVIDER_PAINTABLE.getValueOrDefault(context).booleanValue();

		if (!flushCaches) {
			this.uninstallKeyboardActions();
			this.installKeyboardActions();
		}
	}

	@UnclarifiedRequirement
	public JSplitPane getJComponent() {
		return this.context.getComponent();
	}

	public CezanneContext<JSplitPane> getContext() {
		return this.context;
	}

	public int getRegionState() {
		return CezanneState.getComponentState(this);
	}

	public CezanneDirection getRegionDirection() {

		// A horizontal split maps to HORIZONTAL; any other orientation value gives VERTICAL.
		if (this.getJComponent().getOrientation() == JSplitPane.HORIZONTAL_SPLIT) {
			return CezanneDirection.HORIZONTAL;
		}

		return CezanneDirection.VERTICAL;
	}

	// --------------------------------------------------------------------
	// delegating methods: paint, update
	// --------------------------------------------------------------------

	public void update(final Graphics g, final JComponent c) {
		this.getContext().refresh().paint(g, true, false);
	}

	public void paint(final Graphics g, final JComponent c) {
		this.getContext().refresh().paint(g, false, false);
	}

	/**
	 * Paints the background and calls paint of the children.
	 */
	public void paintContent(final CezanneContext<JSplitPane> context,
			final Graphics g) {
		// The base paint runs first, then each child region present is painted over it; a null
		// child is skipped.
		super.paint(g, this.splitPane);

		final Component l = this.getJComponent().getLeftComponent();
		final Component r = this.getJComponent().getRightComponent();

		if (null != l) {
			final Rectangle bl = l.getBounds();
			CezanneUtil.addInsets(bl, this.getLeftInsets());

			this.leftHandler.setBounds(bl);
			this.leftHandler.paintRegion(g);
		}

		if (null != r) {
			final Rectangle br = r.getBounds();
			CezanneUtil.addInsets(br, this.getRightInsets());

			this.rightHandler.setBounds(br);
			this.rightHandler.paintRegion(g);
		}
	}

	// --------------------------------------------------------------------
	// PropertyChangeListener
	// --------------------------------------------------------------------

	public void propertyChange(final PropertyChangeEvent evt) {
		final String propName = evt.getPropertyName();

		// When this property changes, the divider and the placeholder take the pane's new
		// component orientation; either one may still be null.
		if (strings[0].equals(propName)) {
			if (null != this.divider) {
				this.divider
						.applyComponentOrientation(this.getJComponent()
								.getComponentOrientation());
			}

			if (null != this.nonContinuousLayoutDivider) {
				this.nonContinuousLayoutDivider
						.applyComponentOrientation(this.getJComponent()
								.getComponentOrientation());
			}
		}

		// A style change reloads the context and all three handler styles together, so the
		// handlers never lag behind the pane.
		if (this.isStyleChange(evt)) {
			this.context.updateStyle();
			this.dividerHandler.reloadStyle();
			this.leftHandler.reloadStyle();
			this.rightHandler.reloadStyle();
		}
	}

	/**
	 * Checks whether the given PropertyChangeEvent describes a property which
	 * can lead to a style change.
	 * 
	 * @param evt
	 *            the PropertyChangeEvent
	 * @return <code>true</code> when the style has to be updated
	 */
	protected boolean isStyleChange(final PropertyChangeEvent evt) {
		// Extends the generic style test with one extra property name, strings[1].
		return CezanneUtil.isStyleChange(evt)
				|| strings[1].equals(evt.getPropertyName());
	}

	// --------------------------------------------------------------------
	// Default implementations
	// --------------------------------------------------------------------

	/**
	 * Rollover is not supported for split panes.
	 * 
	 * @inheritDoc
	 */
	public boolean isRollover() {
		return false;
	}

	/**
	 * @inheritDoc Delegates the hit test to the bound context.
	 */
	public boolean contains(final JComponent c, final int x, final int y) {
		return this.getContext().contains(x, y);
	}

	/**
	 * @inheritDoc Returns null <strong>always</strong> .
	 */
	@SuppressWarnings("unchecked")
	public String getCustomStyleBindingValue() {
		return null;
	}

	public boolean isDividerPaintable() {
		// The divider counts as paintable only when both the style flag and the base class agree.
		if (!this.styleFlag) {
			return false;
		} else {
			return super.isDividerPaintable();
		}
	}

	// --------------------------------------------------------------------
	// Own methods
	// --------------------------------------------------------------------
	public CezanneSplitPaneDivider getDividerHandler() {
		return this.dividerHandler;
	}

	public BooleanStyleKeyC getSplitBar() {
		// The cast holds because installDefaults always builds the divider through
		// createDefaultDivider.
		return (BooleanStyleKeyC) this.divider;
	}

	// --------------------------------------------------------------------
	// Contracted methods
	// --------------------------------------------------------------------
	protected Set<? extends AWTKeyStroke> getFocusForwardKeys() {

		// Built on the first call and then returned unchanged to every pane.
		if (null == focusForwardKeys) {
			focusForwardKeys = new HashSet<KeyStroke>();
			focusForwardKeys.add(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0));
		}

		return focusForwardKeys;
	}

	protected Set<? extends AWTKeyStroke> getFocusBackwardKeys() {

		if (null == focusBackwardKeys) {
			focusBackwardKeys = new HashSet<KeyStroke>();
			focusBackwardKeys.add(KeyStroke.getKeyStroke(KeyEvent.VK_TAB,
					InputEvent.SHIFT_MASK));
		}

		return focusBackwardKeys;
	}

	@Override
	public BoolStyler createDefaultDivider() {
		BooleanStyleKeyC divider = new BooleanStyleKeyC(this);
		divider.setComponentOrientation(getJComponent()
				.getComponentOrientation());
		divider.setDividerSize(this.getJComponent().getDividerSize());
		return divider;
	}

	@Override
	protected Component createDefaultNonContinuousLayoutDivider() {
		BooleanStyleKeyA placeholder = new BooleanStyleKeyA(this);
		placeholder.setComponentOrientation(getJComponent()
				.getComponentOrientation());
		return placeholder;
	}

	@Override
	public void finishedPaintingChildren(JSplitPane sp, Graphics g) {
		// Nothing is drawn unless a drag preview is pending.
		if (!this.isDividerVisible()) {
			return;
		} else {
			Insets insets = sp.getInsets();
			// The last drag location, not the committed divider location, positions the preview.
			int currentDividerLocation = this.getLastDragLocation();

			if (sp.getOrientation() == JSplitPane.HORIZONTAL_SPLIT) {

				int dividerLoc = currentDividerLocation;

				if (this.isDividerPaintable()) {
					// In horizontal mode with a paintable divider, the position is mirrored from
					// the right edge: width 300, drag location 100 and divider size 5 give 300 -
					// 100 - 5 = 195.
					dividerLoc = this.splitPane.getWidth() - dividerLoc - this.dividerSize;
				}

				// The horizontal strip spans the pane height minus top and bottom insets; for
				// example, height 200 with insets 2 and 2 gives a strip 196 high starting at y =
				// 2.
				paintDivider(g, dividerLoc, insets.top, this.dividerSize, this.splitPane
						.getHeight()
						- insets.top - insets.bottom);
			} else {
				// The vertical strip starts at the drag location with no mirroring and spans the
				// width minus the left and right insets.
				paintDivider(g, insets.left, currentDividerLocation, this.splitPane
						.getWidth()
						- insets.left - insets.right, this.dividerSize);
			}
		}
	}

	/**
	 * Is the divider visible. Checks that a drag location is set, the layout
	 * is not continuous and no heavyweight drag is in progress.
	 * 
	 * @return <code>true</code> when the divider is visible,
	 *         <code>false</code> otherwise
	 */
	public boolean isDividerVisible() {
		// The divider counts as not visible when no drag location is set (-1), when the layout is
		// continuous, or when a heavyweight drag is in progress.
		if (this.getLastDragLocation() == -1 || this.isContinuousLayout() || this.draggingHW) {
			return false;
		} else {
			return true;
		}
	}

	protected void paintDivider(Graphics g, int x, int y, int w, int h) {
		// The clip is saved and restored so the divider handler cannot draw outside the strip and
		// later painting sees the original clip.
		Shape savedClip = g.getClip();
		g.clipRect(x, y, w, h);
		this.dividerHandler.paintDivider(g, x, y, w, h, true);
		g.setClip(savedClip);
	}

	protected Insets getLeftInsets() {
		// Child paint bounds in paintContent are widened by these handler insets.
		return this.leftHandler.getInsets();
	}

	protected Insets getRightInsets() {
		return this.rightHandler.getInsets();
	}

}
