/*
 * Acts as the Swing UI delegate for a SwingX JXTaskPane and sends its styling and painting through
 * Cezanne contexts. installUI creates three objects: a context for the whole pane, a
 * TitlePaneBorder that holds its own title-region context, and a region state for the content
 * area. It then calls the BasicTaskPaneUI installer, whose installDefaults hook reaches
 * refreshDefaults, so those three objects must already exist. The border draws the title band and
 * the collapse icon, and its computed height tells paintBackground where the content region
 * starts. Style-change events rerun refreshDefaults, and uninstallUI disposes all three objects.
 */
package de.gardarix.cezanne.swingx.ui;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.CezanneRegionState;
import de.gardarix.cezanne.CezanneState;
import de.gardarix.cezanne.CezanneUI;
import de.gardarix.cezanne.ColorUsage;
import de.gardarix.cezanne.ComponentDelegate;
import de.gardarix.cezanne.CezanneProperty;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.cezanne.versatile.CezanneVersatileRegions;
import de.gardarix.cezanne.versatile.properties.CezannePropertiesCollapsiblePaneTitlePane;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.border.Border;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;

import org.jdesktop.swingx.JXTaskPane;
import org.jdesktop.swingx.plaf.basic.BasicTaskPaneUI;

@ReflectionTarget
public class CezanneSwingXTaskPaneUI extends BasicTaskPaneUI implements
		CezanneUI<JXTaskPane>, PropertyChangeListener {
	/**
	 * Returned by getCustomStyleBindingValue; built once in the static block below.
	 */
	private static final String customStyleBinding;
	static{
		// Each character is XORed with one of five keys chosen by its index modulo 5, and the
		// result is interned.
		char[] data = "".toCharArray();
		for(int i = 0; i < data.length; i++){
			switch(i % 5){
				case 0: data[i] ^= 0x2D; break;
				case 1: data[i] ^= 0x05; break;
				case 2: data[i] ^= 0x06; break;
				case 3: data[i] ^= 0x0B; break;
				case 4: data[i] ^= 0x6A; break;
			}
		}
		customStyleBinding = new String(data).intern();
	}

	@ReflectionTarget
	public static ComponentUI createUI(JComponent c) {
		CezanneSwingXTaskPaneUI ui = new CezanneSwingXTaskPaneUI();
		return ui;
	}

	/**
	 * Context for the whole pane; getJComponent reads the component from it, so most methods need
	 * installUI to have run first.
	 */
	protected CezanneContext<JXTaskPane> paneContext;

	/**
	 * Paints the content region below the title; refreshDefaults also turns its insets into the
	 * content pane's border.
	 */
	protected CezanneRegionState<CezanneSwingXTaskPaneUI, JXTaskPane> painterDelegate;

	/**
	 * Installed as the pane's border, and also the source of the title height used by
	 * paintBackground.
	 */
	protected TitlePaneBorder titleBorder;

	/**
	 * Border that owns a context for the TASK_PANE_TITLE region and forwards direction and
	 * rollover to the owning UI.
	 */
	protected class TitlePaneBorder extends BasicTaskPaneUI.PaneBorder
			implements ComponentDelegate<JXTaskPane>,
			CezannePropertiesCollapsiblePaneTitlePane {

		protected CezanneSwingXTaskPaneUI owner;

		protected CezanneContext<JXTaskPane> paintContext;

		/**
		 * paintContext stays null until initContext runs, so methods that dereference it cannot be
		 * used before then.
		 */
		public TitlePaneBorder() {
			super();
			owner = CezanneSwingXTaskPaneUI.this;
		}

		public void initContext() {
			paintContext = CezanneUtil.createRegionContext(this, owner.getJComponent(),CezanneVersatileRegions.TASK_PANE_TITLE);
			// prevents a StackOverflowError: unattached, its insets come from the pane's border (this one), whose insets come from them
			paintContext.setAttached(true);
		}

		/**
		 * The null check lets release run twice without failing.
		 */
		public void releaseContext() {
			if (paintContext != null) {
				paintContext.dispose();
				paintContext = null;
			}
		}

		@Override
		public void installStyle(CezanneContext<JXTaskPane> context,
				boolean dynamic) {
		}

		@Override
		public CezanneContext<JXTaskPane> getContext() {
			return paintContext;
		}

		public boolean updateContextStyle() {
			return paintContext.updateStyle();
		}

		/**
		 * Uses the full pane width and the title height, for example a 200-wide pane with a
		 * 16-pixel font line and 4+4 insets gives 200x24.
		 */
		@Override
		public Rectangle getPreferredBounds() {
			int height = computeHeight();
			int width = getJComponent().getWidth();
			Rectangle preferredBounds = new Rectangle(0, 0, width, height);
			return preferredBounds;
		}

		@Override
		public JXTaskPane getJComponent() {
			return paintContext.getComponent();
		}

		@Override
		public CezanneDirection getRegionDirection() {
			return owner.getRegionDirection();
		}

		/**
		 * While a collapse is still under way the pane reports collapsed but its content height is
		 * not yet 0, so 0x20 is set only once the content has shrunk to nothing.
		 */
		@Override
		public int getRegionState() {
			int value = owner.getRegionState();
			final JXTaskPane c = getJComponent();
			if (c.isCollapsed()) {
				if (c.getContentPane().getHeight() == 0) {
					// fully collapsed: content no longer visible
					value |= 0x20;
				}
			}
			return value;
		}

		@Override
		public boolean isRollover() {
			return owner.isRollover();
		}

		@Override
		public boolean contains(JComponent c, int x, int y) {
			throw new UnsupportedOperationException();
		}

		@Override
		public String getCustomStyleBindingValue() {
			return styleName;
		}

		/**
		 * Takes the taller of the font line and the pane icon, then adds the vertical insets, for
		 * example a 15-pixel line, a 24-pixel icon and 3+5 insets give 32.
		 */
		public int computeHeight() {
			CezanneContext<JXTaskPane> context = paintContext;
			Insets insets = context.getInsets(null);
			int h = context.getFontMetrics().getHeight();
			Icon icon = getJComponent().getIcon();
			if (icon != null) {
				h = Math.max(h, icon.getIconHeight());
			}
			h += insets.top + insets.bottom;
			return h;
		}

		@Override
		public boolean isBorderOpaque() {
			return paintContext.isOpaque();
		}

		protected boolean isMouseOverBorder() {
			return true;
		}

		/**
		 * Resolves through the owner's pane context, so the name and tag come from the pane region
		 * rather than the title region.
		 */
		@Override
		public String getStyleName() {
			CezanneContext context = owner.getContext();
			return context.getRegionAccessor().getName(
					context.getLookAndFeel(), context.getComponent(),
					context.getUI());
		}

		@Override
		public String getIdentifier() {
			CezanneContext context = owner.getContext();
			return context.getRegionAccessor().getTag(
					context.getLookAndFeel(), context.getComponent(),
					context.getUI());
		}

		@Override
		public void paintBorder(Component c, Graphics g, int x, int y,
				int width, int height) {
			CezanneContext<JXTaskPane> context = getContext();
			// not (g, true, true): decorationOnly paints just the border layer and skips paintContent, so title text and icon never drew
			context.refresh().paint(g, true, false);
		}

		/**
		 * Splits the inner title area into an icon slot at the trailing edge and a text slot
		 * covering the rest, for example an inner width of 180 and a 16-wide icon place the icon
		 * at x+164 and leave 164 for text.
		 */
		@Override
		public void paintContent(CezanneContext<JXTaskPane> context, Graphics graphics) {
			JXTaskPane component = context.getComponent();
			Rectangle r = getPreferredBounds();
			CezanneUtil.subtractInsets(r, context.getInsets(null));
			// Nothing is drawn when the insets take up the whole width.
			if (r.width <= 0) {
				return;
			}
			Icon icon = null;
			if (component.isCollapsed()) {
				icon = COLLAPSED_ICON.getValue(context);
			} else {
				icon = EXPANDED_ICON.getValue(context);
			}
			int width = r.width;
			int iconWidth = icon == null ? 0 : icon.getIconWidth();
			int iconSpace = Math.min(width, iconWidth);
			Rectangle icon_r = new Rectangle(r);
			icon_r.x = icon_r.x + icon_r.width - iconSpace;
			icon_r.width = iconSpace;
			Rectangle text_r = new Rectangle(r);
			text_r.width -= iconSpace;
			// In right-to-left panes both slots are mirrored horizontally inside r, which moves
			// the icon to the left edge.
			if (!CezanneUtil.isLeftToRight(component)) {
				CezanneUtil.mirror(r, icon_r, true, false);
				CezanneUtil.mirror(r, text_r, true, false);
			}
			// Each part is clipped to its own slot, and the clip is restored afterwards so that
			// the text and the icon cannot overdraw each other.
			Shape oldClip = graphics.getClip();
			if (text_r.width > 0) {
				Rectangle clip = text_r;
				graphics.clipRect(clip.x, clip.y, clip.width, clip.height);
				paintTitle(component, graphics, getPaintColor(component),
						text_r.x, text_r.y, text_r.width, text_r.height);
				graphics.setClip(oldClip);
			}
			if (icon != null) {
				Rectangle clip = icon_r;
				graphics.clipRect(clip.x, clip.y, clip.width, clip.height);
				// Centres the icon vertically, for example a 24-high slot and a 16-high icon give
				// y+4.
				icon.paintIcon(component, graphics, icon_r.x, icon_r.y
						+ (icon_r.height - icon.getIconHeight()) / 2);
				graphics.setClip(oldClip);
			}
		}

		/**
		 * Replaces the label font with the context font, keeping its style.
		 */
		@Override
		protected void configureLabel(JXTaskPane group) {
			super.configureLabel(group);
			Font font = getContext().getFont();
			if (font != null) {
				label.setFont(font.deriveFont(font.getStyle()));
			}
		}

		protected Color getPaintColor(JXTaskPane c) {
			return getContext().getColor(ColorUsage.FOREGROUND);
		}

		/**
		 * Returned by the border's getCustomStyleBindingValue; decoded the same way as the outer
		 * class's binding.
		 */
		private final static String styleName;
		static{
			char[] data = "".toCharArray();
			for(int i = 0; i < data.length; i++){
				switch(i % 5){
					case 0: data[i] ^= 0x13; break;
					case 1: data[i] ^= 0x4D; break;
					case 2: data[i] ^= 0x77; break;
					case 3: data[i] ^= 0x31; break;
					case 4: data[i] ^= 0x0B; break;
				}
			}
			styleName = new String(data).intern();
		}

		/**
		 * Static, so every task pane UI shares it, and CezanneTipOfTheDayUI reads it as well.
		 */
		public static boolean guard = false;
	}

	/**
	 * When guard is false on entry, up to three levels upward from the content pane are made
	 * non-opaque, then the contexts are created and the base installer runs; when guard is true,
	 * all of that is skipped.
	 */
	@Override
	public void installUI(JComponent c) {
		boolean oldGuard = TitlePaneBorder.guard;
		int depth = 3;
		JXTaskPane pane = (JXTaskPane) c;
		Component p = pane.getContentPane();
		for (int i = 0; i < depth ; i++) {
			if(oldGuard){
				break;
			}
			if(p instanceof JComponent){
				((JComponent)p).setOpaque(false);
			}
			p = p.getParent();
		}
		if (!oldGuard) {
			paneContext = CezanneUtil.createContext(this, pane);

			titleBorder = new TitlePaneBorder();
			titleBorder.initContext();

			painterDelegate = new CezanneRegionState<CezanneSwingXTaskPaneUI, JXTaskPane>(
					this,CezanneVersatileRegions.TASK_PANE_CONTENT);
			painterDelegate.update();

			// Runs last because the installDefaults override that it reaches depends on all three
			// objects created above.
			super.installUI(pane);
		}
		// In debug mode the guard flips on every call, so calls alternate between installing and
		// skipping.
		if (CezanneProperty.debugMode == true) {
			TitlePaneBorder.guard = !oldGuard;
		}
	}

	/**
	 * The base uninstaller runs first, while the border and contexts still exist for its hooks;
	 * disposeContext runs before dispose because it reads the context through getContext.
	 */
	@Override
	public void uninstallUI(JComponent c) {
		super.uninstallUI(c);

		if (titleBorder != null) {
			titleBorder.releaseContext();
			titleBorder = null;
		}

		if (paneContext != null) {
			disposeContext();
			paneContext.dispose();
			paneContext = null;
		}

		if (painterDelegate != null) {
			painterDelegate.dispose();
			painterDelegate = null;
		}
	}

	@Override
	protected void installDefaults() {
		refreshDefaults();
	}

	/**
	 * Updates the pane style, then the content region style, then the title style before the
	 * border is installed, so that the border is set with current insets.
	 */
	protected void refreshDefaults() {
		paneContext.updateStyle();
		painterDelegate.reloadStyle(); // update the context for the painter

		titleBorder.updateContextStyle();
		getJComponent().setBorder(titleBorder);

		Container contentPane = getJComponent().getContentPane();
		if (contentPane instanceof JComponent) {
			JComponent contentComponent = (JComponent) contentPane;
			Border border = contentComponent.getBorder();
			// Only a missing border or a look-and-feel border is replaced, so a border set by the
			// application survives style changes.
			if (border == null || border instanceof UIResource) {
				Insets insets = painterDelegate.getContext().getInsets(null);
				contentComponent.setBorder(new BorderUIResource.EmptyBorderUIResource(insets));
			}
		}
	}

	protected void disposeContext() {
		getContext().uninstallStyle();
	}

	@Override
	protected void installListeners() {
		super.installListeners();

		getJComponent().addPropertyChangeListener(this);
	}

	/**
	 * Listener removal mirrors installListeners in reverse order.
	 */
	@Override
	protected void uninstallListeners() {
		getJComponent().removePropertyChangeListener(this);

		super.uninstallListeners();

	}

	@Override
	public void installStyle(CezanneContext<JXTaskPane> context, boolean dynamic) {
	}

	@Override
	public JXTaskPane getJComponent() {
		return paneContext.getComponent();
	}

	@Override
	public CezanneContext<JXTaskPane> getContext() {
		return paneContext;
	}

	/**
	 * The title border's state builds on this value and adds its own collapse bit.
	 */
	@Override
	public int getRegionState() {
		int value = CezanneState.getComponentState(this);
		final JXTaskPane c = getJComponent();
		if (c.isSpecial()) {
			// special task pane state flag
			value |= 0x40;
		}
		return value;
	}

	@Override
	public CezanneDirection getRegionDirection() {
		return CezanneDirection.NORTH;
	}

	@Override
	public void update(Graphics g, JComponent c) {
		CezanneContext<JXTaskPane> context = getContext();
		context.refresh().paint(g, true, false);
	}

	@Override
	public void paint(Graphics g, JComponent c) {
		CezanneContext<JXTaskPane> context = getContext();
		context.refresh().paint(g, false, false);
	}

	@Override
	public void paintContent(CezanneContext<JXTaskPane> context, Graphics g) {
		paintBackground(context, g);
	}

	/**
	 * Paints only the area below the title, for example a 120-high pane with a 24-high title gives
	 * the rectangle y=24, height=96; a pane no taller than its title paints nothing.
	 */
	protected void paintBackground(CezanneContext<JXTaskPane> context,
			Graphics g) {
		JXTaskPane component = context.getComponent();
		Rectangle r = new Rectangle(0, 0, component.getWidth(), component
				.getHeight());
		int titleHeight = getTitleHeight(component);
		r.y += titleHeight;
		r.height -= titleHeight;
		if (!r.isEmpty()) {
			painterDelegate.setBounds(r);
			painterDelegate.paintRegion(g);
		}
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if (CezanneUtil.isStyleChange(evt)) {
			refreshDefaults();
		}
	}

	/**
	 * mouseOver is the rollover flag kept by BasicTaskPaneUI.
	 */
	@Override
	public boolean isRollover() {
		return mouseOver;
	}

	@Override
	public boolean contains(JComponent c, int x, int y) {
		CezanneContext<JXTaskPane> context = getContext();
		return context.contains(x, y);
	}

	@Override
	public String getCustomStyleBindingValue() {
		return customStyleBinding;
	}

	/**
	 * The component argument is ignored; the height always comes from the title border's context.
	 */
	protected int getTitleHeight(Component c) {
		return titleBorder.computeHeight();
	}
}
