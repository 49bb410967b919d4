/*
 * Skins a JIDE CollapsiblePane and its title pane as Cezanne attached UIs. installUI picks a style
 * region from the pane style, wraps the pane's layout in CollapsiblePaneLayout, and attaches a
 * TitlePaneAUI to the first BasicCollapsiblePaneTitlePane child. The layout then finds that
 * title-pane skin through the pane's attached UI and aligns the content component with it.
 * TitlePaneAUI reads focus, collapsed and emphasized state from its owner to build its region
 * state. When it paints, it copies the theme foreground to the pane and draws the theme's state
 * icon centered over the named toggle button.
 */
package de.gardarix.cezanne.jide.ui;

import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.plaf.basic.BasicCollapsiblePaneTitlePane;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.ColorUsage;
import de.gardarix.cezanne.StyleValues;
import de.gardarix.cezanne.attached.AttachedComponentUI;
import de.gardarix.cezanne.attached.CezanneAttachedUI;
import de.gardarix.cezanne.jide.CezanneThemePainter;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.cezanne.versatile.CezanneVersatileRegions;
import de.gardarix.cezanne.versatile.properties.CezannePropertiesCollapsiblePane;
import de.gardarix.cezanne.versatile.properties.CezannePropertiesCollapsiblePaneTitlePane;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.LayoutManager;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;

/**
 * Skin supplier of a {@code Collapsible Pane}.
 * 
 */
@ReflectionTarget
public class CezanneJideCollapsiblePaneAUI extends AttachedComponentUI<CollapsiblePane> implements
        CezannePropertiesCollapsiblePane {

	/**
	 * Set by installUI only when a title pane child is found, and cleared by uninstallUI;
	 * CollapsiblePaneLayout skips its alignment while this is null.
	 */
	protected TitlePaneAUI titlePaneUI;

	/**
	 * Names looked up by index: entry 4 is passed to CezanneUtil.createUI, and entries 0 to 3 are
	 * the regions installUI chooses by pane style.
	 */
	private static final String[] STRINGS = {
	        decode(""), decode(""), decode(""), decode(""), decode("")
	};

	/**
	 * Decodes an obfuscated string constant.
	 */
	private static String decode(final String encoded) {
		// Each character is XORed with one of five masks picked by its index modulo 5, so the
		// sixth character reuses the first mask; the result is interned, so equal names share one
		// String instance.
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 5) {
				case 0:
					mask = 12;
					break;
				case 1:
					mask = 1;
					break;
				case 2:
					mask = 70;
					break;
				case 3:
					mask = 2;
					break;
				default:
					mask = 10;
					break;
			}
			// Applying the same mask twice gives back the original character, so this
			// transformation is its own inverse.
			chars[index] = (char) (chars[index] ^ mask);
		}
		return new String(chars).intern();
	}

	// structural

	/**
	 * Creates a new instance of this skin supplier attached to the given component.
	 * 
	 * @param collapsiblePane
	 *            The component to attach to.
	 */
	public CezanneJideCollapsiblePaneAUI(final CollapsiblePane collapsiblePane) {
		super(collapsiblePane);
	}

	@ReflectionTarget
	public static ComponentUI createUI(final JComponent c) {
		CollapsiblePane jc = (CollapsiblePane) c;
		// The cast throws ClassCastException for any component that is not a CollapsiblePane.
		return CezanneUtil.createUI(jc, new CezanneJideCollapsiblePaneAUI(jc), STRINGS[4]);
	}

	/**
	 * @return the title pane skin supplier and presenter if any, or null if none
	 */
	public TitlePaneAUI getTitlePaneUI() {
		return titlePaneUI ;
	}

	/**
	 * @return the pane's content component if any, or null if none set
	 */
	public JComponent getContentComponent() {
		CollapsiblePane collapsiblePane = CezanneJideCollapsiblePaneAUI.this
		        .getJComponent();
		// Returns null instead of failing when the skin is not attached to a pane.
		return (collapsiblePane == null ? null : collapsiblePane.getActualComponent());
	}

	// Component inheriting
	// --------------------

	// lifecycle

	@Override
	public void installUI(final JComponent c) {
		// nothing is installed while the pane has no children yet.
		if (c.getComponentCount() == 0) {
			// The early return comes before super.installUI, so an empty pane gets no region, no
			// layout wrapper and no title-pane skin.
			return;
		}

		// determine our initial style region according to the pane style.
		CollapsiblePane collapsiblePane = (CollapsiblePane) c;
		String region ;
		// Style 1 maps to entry 1, style 2 to entry 3 and style 3 to entry 0; every other value,
		// including 0, maps to entry 2. The region is set before super.installUI runs, so it is
		// already in place during that call.
		switch (collapsiblePane.getStyle()) {
			case 1:
				region = STRINGS[1];
				break ;
			case 2:
				region = STRINGS[3];
				break ;
			case 3:
				region = STRINGS[0];
				break ;
			default:
				region = STRINGS[2];
				break ;
		}
		setRegionName(region);

		super.installUI(c);

		collapsiblePane.setFocusPainted(false);

		// Wraps whatever layout the pane holds at this moment; the delegate still does the real
		// layout work.
		collapsiblePane.setLayout(new CollapsiblePaneLayout(collapsiblePane.getLayout()));

		BasicCollapsiblePaneTitlePane titlePane = null;
		// Only the first title pane found is skinned; any later ones are ignored.
		for (Component componentNdx : collapsiblePane.getComponents()) {
			if (componentNdx instanceof BasicCollapsiblePaneTitlePane) {
				titlePane = (BasicCollapsiblePaneTitlePane) componentNdx;
				break;
			}
		}

		if (titlePane != null) {
			titlePaneUI = new TitlePaneAUI(this, titlePane);

			// Registers the title-pane skin as the title pane's attached UI, so CezanneUtil
			// lookups on that component find it.
			CezanneUtil.setAttachedUI((JComponent) titlePane, (CezanneAttachedUI) titlePaneUI);
		}

		// Restyles the content component now that the pane's region is set.
		CezanneUtil.updateStyle(this.getJComponent().getActualComponent());
	}

	// style handling

	@Override
	public void installStyle(final CezanneContext<CollapsiblePane> context,
	        final boolean firstInstall) {
		super.installStyle(context, firstInstall);

		// Only a missing or UIResource background is replaced, so a colour set by the application
		// is kept.
		if (getJComponent().getBackground() == null
		        || getJComponent().getBackground() instanceof UIResource) {
			getJComponent().setBackground(CezanneUtil.DEFAULT_BACKGROUND);
		}
	}

	@Override
	public void uninstallUI(final JComponent c) {
		titlePaneUI = null;

		super.uninstallUI(c);
	}

	// --------------------

	@Override
	public CezanneDirection getRegionDirection() {
		// Maps the pane's sliding direction index to a CezanneDirection and then flips it on both
		// axes.
		return CezanneDirection.forIndex(
		        this.getJComponent().getSlidingDirection()).flipBoth();
	}

	// CezannePropertiesCollapsiblePane
	// --------------------------------

	public boolean isContentShowing() {
		// A pane whose content area is not filled counts as not showing, and TitlePaneAUI then
		// reports it as collapsed.
		if (!this.getJComponent().isContentAreaFilled()) {
			return false;
		}

		JComponent c = this.getContentComponent();

		// The content must be visible and have a non-zero size; for example, content 200 wide and
		// 0 high counts as hidden.
		return c.isVisible() && c.getWidth() > 0 && c.getHeight() > 0;
	}

	// CollapsiblePaneLayout
	// ---------------------

	/**
	 * Wraps the pane's original layout: the reported sizes are reduced by one pixel,
	 * and the bounds of the content component are aligned with the title pane.
	 * 
	 */
	protected static class CollapsiblePaneLayout implements LayoutManager {
		/**
		 * Receives every add, remove and layout call; this class only adjusts its results
		 * afterwards.
		 */
		protected LayoutManager delegate;

		public CollapsiblePaneLayout(final LayoutManager delegate) {
			this.delegate = delegate;
		}

		@Override
		public void addLayoutComponent(String name, final Component comp) {
			delegate.addLayoutComponent(name, comp);
		}

		@Override
		public void removeLayoutComponent(final Component comp) {
			delegate.removeLayoutComponent(comp);
		}

		@Override
		public Dimension minimumLayoutSize(final Container parent) {
			// For sliding direction 1 or 5, the height is cut by one and returned; for other
			// directions, the width is cut instead. When layoutDebug is set, both are cut for 1 or
			// 5. For example, a delegate size of 120x40 becomes 120x39 for direction 1 and 119x40
			// for direction 3.
			Dimension rd = delegate.minimumLayoutSize(parent);

			if (parent instanceof CollapsiblePane) {
				CollapsiblePane cp = (CollapsiblePane) parent;
				boolean hd = (cp.getSlidingDirection() == 1 || cp.getSlidingDirection() == 5);

				if (hd) {
					--rd.height;
					if (!CezanneJideTabbedPaneAUI.layoutDebug) {
						return rd;
					}
				}
				--rd.width;
			}

			return rd;
		}

		@Override
		public Dimension preferredLayoutSize(final Container parent) {
			// Uses the same one-pixel reduction as minimumLayoutSize, applied to the delegate's
			// preferred size.
			Dimension rd = delegate.preferredLayoutSize(parent);

			if (parent instanceof CollapsiblePane) {
				CollapsiblePane cp = (CollapsiblePane) parent;
				boolean hd = (cp.getSlidingDirection() == 1 || cp.getSlidingDirection() == 5);

				if (hd) {
					--rd.height;
					if (!CezanneJideTabbedPaneAUI.layoutDebug) {
						return rd;
					}
				}
				--rd.width;
			}

			return rd;
		}

		@Override
		public void layoutContainer(final Container parent) {
			// The delegate lays out first; only the content component's bounds are corrected
			// afterwards.
			this.delegate.layoutContainer(parent);

			if (parent instanceof CollapsiblePane) {
				CollapsiblePane cp = (CollapsiblePane) parent;
				// Looks up the skin through the pane's attached UI; a pane without one keeps the
				// delegate's layout unchanged.
				CezanneJideCollapsiblePaneAUI painterSkin = (CezanneJideCollapsiblePaneAUI) CezanneUtil.getAttachedUI(cp);
				if (painterSkin != null) {
					Dimension s = cp.getSize();

					TitlePaneAUI titlePaneMediator = painterSkin
					        .getTitlePaneUI();
					if (titlePaneMediator != null) {
						Rectangle tb = titlePaneMediator.getJComponent()
						        .getBounds();

						JComponent c = painterSkin.getContentComponent();
						Rectangle cb = c.getBounds();

						// align the content component with the title pane.
						boolean hd = (cp.getSlidingDirection() == 1 || cp.getSlidingDirection() == 5);
						// For directions 1 and 5, the content takes the title pane's x and width
						// and fills the height below it, keeping the delegate's y. For example, a
						// pane 300 high with a title 24 high gives content 276 high.
						if (hd) {
							cb.x = tb.x;
							cb.width = tb.width;
							cb.height = s.height - tb.height;
							if (CezanneJideTabbedPaneAUI.layoutDebug) {
								cb.y = tb.y;
								cb.height = tb.height;
								cb.width = s.width - tb.width;
							}
						} else {
							// For other directions, the content shares the title pane's y and
							// height and takes the remaining width. For example, a pane 300 wide
							// with a title 24 wide gives content 276 wide.
							cb.y = tb.y;
							cb.height = tb.height;
							cb.width = s.width - tb.width;
						}

						c.setBounds(cb);
					}
				}
			}
		}
	}

	// =================================================================================

	/**
	 * Covers the Collapsible Pane's Titlepane part skin and presentation.
	 * 
	 */
	protected static class TitlePaneAUI extends AttachedComponentUI<JComponent> implements
	        CezannePropertiesCollapsiblePaneTitlePane {

		/**
		 * Set in the constructor and nulled in uninstallUI; state, direction, binding and painting
		 * all read the pane through it.
		 */
		protected CezanneJideCollapsiblePaneAUI owner;
		/**
		 * The icon painted while the pane is expanded.
		 */
		protected Icon expandedIcon;
		/**
		 * The icon painted while the pane is collapsed.
		 */
		protected Icon collapsedIcon;
		/**
		 * Name of the button.
		 */
		private static final String buttonName = decode("");

		/**
		 * Decodes an obfuscated string constant.
		 */
		private static String decode(final String encoded) {
			// Uses the same index-modulo-5 XOR scheme as the outer class, with its own masks.
			char[] chars = encoded.toCharArray();
			for (int index = 0; index < chars.length; index++) {
				int mask;
				switch (index % 5) {
					case 0:
						mask = 30;
						break;
					case 1:
						mask = 22;
						break;
					case 2:
						mask = 60;
						break;
					case 3:
						mask = 11;
						break;
					default:
						mask = 76;
						break;
				}
				chars[index] = (char) (chars[index] ^ mask);
			}
			return new String(chars).intern();
		}

		/**
		 * @param owner
		 *            the pane skin and presentation supplier this title pane is
		 *            attached to.
		 * @param titlePane
		 *            the pane's title pane.
		 */
		public TitlePaneAUI(final CezanneJideCollapsiblePaneAUI owner,
		        final JComponent titlePane) {
			// The region is fixed to the title-pane region; only state and direction change at run
			// time.
			super(titlePane, CezanneVersatileRegions.COLLAPSIBLE_PANE_TITLE_PANE);

			this.owner = owner;
		}

		@Override
		public int getRegionState() {
			// Adds 8 while the pane owns focus, 0x20 while its content is not showing and 0x40
			// while it is emphasized. For example, a focused collapsed pane gives the base state
			// OR 0x28.
			int s = super.getRegionState();

			// focused
			if (this.owner.getJComponent().isFocusOwner()) {
				s |= 8;
			}

			// collapsed
			if (!this.owner.isContentShowing()) {
				s |= 0x20;
			}

			// emphasized
			if (this.owner.getJComponent().isEmphasized()) {
				s |= 0x40;
			}

			return s;
		}

		@Override
		public CezanneDirection getRegionDirection() {
			// Follows the owner, so the title pane turns with the pane's sliding direction.
			return this.owner.getRegionDirection();
		}

		@Override
		public String getCustomStyleBindingValue() {
			return this.owner.getCustomStyleBindingValue();
		}

		// TitlePaneAUI
		// ------------

		@Override
		public void uninstallUI(final JComponent c) {
			super.uninstallUI(c);

			// Drops the owner only after super.uninstallUI, so the owner is still set during that
			// call.
			owner = null;
		}

		// style handling

		@Override
		public void installStyle(final CezanneContext<JComponent> context,
		        final boolean firstInstall) {
			super.installStyle(context, firstInstall);

			CollapsiblePane collapsiblePane = this.owner.getJComponent();

			// Caches the theme icons that paintContent uses for styles 1 and 2.
			this.expandedIcon = EXPANDED_ICON.getValueOrDefault(context);
			this.collapsedIcon = COLLAPSED_ICON.getValueOrDefault(context);

			// A missing or UIResource icon is replaced with the theme's paneIcon, which marks it
			// as theme-controlled. An icon set by the application is kept, and paintContent then
			// draws nothing over it for styles 1 and 2.
			if (collapsiblePane.getCollapsedIcon() == null || collapsiblePane.getCollapsedIcon() instanceof UIResource) {
				collapsiblePane.setCollapsedIcon(CezanneThemePainter.paneIcon);
			}
			if (collapsiblePane.getExpandedIcon() == null || collapsiblePane.getExpandedIcon() instanceof UIResource) {
				collapsiblePane.setExpandedIcon(CezanneThemePainter.paneIcon);
			}
		}

		// painting

		@Override
		public void paintContent(final CezanneContext<JComponent> context,
		        final Graphics g) {
			CollapsiblePane collapsiblePane = this.owner.getJComponent();

			// before we paint, we set the pane's text color from the theme.

			Color c = collapsiblePane.getForeground();
			StyleValues sv = CezanneUtil.getStyleValues(collapsiblePane);

			// The foreground is replaced when it is a UIResource or is the same object last stored
			// in the style values, that is, the colour written here on an earlier paint. The new
			// Color keeps the alpha, and storing that exact object lets the next paint recognise
			// it by identity.
			if (c instanceof UIResource || c == sv.getColor(ColorUsage.FOREGROUND)) {
				c = new Color(context.getColor(ColorUsage.FOREGROUND).getRGB(), true);

				collapsiblePane.setForeground(c);
				sv.setColor(ColorUsage.FOREGROUND, c);
			}

			// paint the toggle icon over the title pane's button, if that is shown.

			JButton button = null;
			// The toggle button is found by its name among the title pane's direct children.
			for (Component componentNdx : this.getJComponent().getComponents()) {
				if (componentNdx instanceof JButton) {
					if (buttonName.equals(componentNdx.getName())) {
						button = (JButton) componentNdx;
						break;
					}
				}
			}

			// Nothing is drawn when the button is missing, hidden, or has zero width or height.
			if (button == null || !button.isVisible() || !(button.getWidth() > 0 && button.getHeight() > 0)) {
				return;
			}

			// icon selection.

			Icon icon = null;
			// Styles 0 and 3 always use the theme icon for the current state. Styles 1 and 2 use
			// it only while the pane's icon is still paneIcon. Any other style paints no icon.
			int style = collapsiblePane.getStyle();
			boolean collapsed = collapsiblePane.isCollapsed();

			// icons equal to the theme's pane icon are replaced with custom icons.
			if (style == 0 || style == 3) {
				icon = (collapsed ? COLLAPSED_ICON : EXPANDED_ICON).getValueOrDefault(context);
			} else if (style == 1 || style == 2) {
				if (collapsed) {
					if (collapsiblePane.getCollapsedIcon() == CezanneThemePainter.paneIcon) {
						icon = this.collapsedIcon;
					}
				} else {
					if (collapsiblePane.getExpandedIcon() == CezanneThemePainter.paneIcon) {
						icon = this.expandedIcon;
					}
				}
			}

			// icon painting.

			if (icon != null) {
				// Centers the icon on the button by halving the leftover space. For example, a
				// button at x 10 that is 20 wide, with an icon 16 wide, gives x = 10 + 2 = 12.
				int w = icon.getIconWidth();
				int h = icon.getIconHeight();

				// paint the icon centered on the button.
				int x = button.getX() + (button.getWidth() - w) / 2;
				int y = button.getY() + (button.getHeight() - h) / 2;

				icon.paintIcon(this.getJComponent(), g, x, y);
			}
		}
	}
}
