/*
 * Wraps another JIDE ThemePainter and paints component regions through the Cezanne UI attached to
 * each component. When no UI is attached, or for calls it does not handle, it falls back to the
 * wrapped painter. Most paint methods look up the attached UI and pass it to
 * paintRegionBackground, calling the delegate only when that returns false. The color and icon
 * getters either forward to the delegate or return fixed values. Painting through an attached UI
 * briefly overrides the UI's bounds and region state, paints, and then restores or clears those
 * overrides, so the UI objects are shared mutable state during each call. Separator and
 * sortable-header painting reach the delegate by reflection through LazyMethodInvoker, which
 * resolves its target method once, on first use.
 */
package de.gardarix.cezanne.jide;

import com.jidesoft.plaf.basic.ThemePainter;
import com.jidesoft.swing.JideTabbedPane;

import de.gardarix.cezanne.CezanneUI;
import de.gardarix.cezanne.attached.AttachedComponentUI;
import de.gardarix.cezanne.attached.CezanneAttachedUI;
import de.gardarix.cezanne.jide.ui.CezanneJideCollapsiblePaneAUI;
import de.gardarix.cezanne.jide.ui.CezanneJideTabbedPaneAUI;
import de.gardarix.cezanne.jide.ui.DockingTitlePaneAttachment;
import de.gardarix.cezanne.CezanneRegionState;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.cezanne.util.BlankIcon;
import de.gardarix.cezanne.util.log.Logger;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.lang.reflect.Method;
import java.util.Arrays;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.ComponentUI;

public class CezanneThemePainter implements ThemePainter
{
	protected CezanneJideExtension extension;

	/**
	 * Wrapped painter that gets the call whenever a Cezanne path returns false or is not offered
	 * for a method.
	 */
	protected ThemePainter delegate;

	/**
	 * Created on the first paintPopupMenuSeparator call and reused afterwards, so the reflective
	 * lookup runs once per painter instance.
	 */
	protected LazyMethodInvoker popupMenuSeparatorInvoker;

	/**
	 * Created lazily by jidePaintStatusBarSeparator, in the same way as the popup menu invoker.
	 */
	protected LazyMethodInvoker statusBarSeparatorInvoker;

	/**
	 * Created lazily by paintToolBarSeparator.
	 */
	protected LazyMethodInvoker toolBarSeparatorInvoker;

	/**
	 * Created lazily by paintSortableTableHeaderColumn; it is resolved against a ten-parameter
	 * signature instead of the five-parameter one the other invokers use.
	 */
	protected LazyMethodInvoker sortableHeaderColumnInvoker;

	/**
	 * Neither argument is checked here; a null delegate fails with a NullPointerException only
	 * once a fallback path is taken.
	 */
	public CezanneThemePainter(CezanneJideExtension extension, ThemePainter delegate)
	{
		super();
		this.extension = extension;
		this.delegate = delegate;
	}

	/**
	 * The Button UI delegate's call of {@code ThemePainter}.
	 *
	 * @param c
	 *            The Button.
	 * @param g
	 *            The Graphics context.
	 * @param border
	 *            The border rectangle.
	 * @param state
	 *            The button state.
	 * @param orientation
	 *            The button orientation.
	 */
	public void paintButtonBackground(JComponent c, Graphics g, Rectangle border, int state, int orientation)
	{
		// Forwards to the six-argument overload with gradient set to true, so both entry points
		// share one code path.
		paintButtonBackground(c, g, border, state, orientation, true);
	}

	@Override
	public void paintButtonBackground(JComponent c, Graphics g, Rectangle border, int state, int orientation, boolean gradient)
	{
		// The attached UI may be null; paintRegionBackground then returns false and the delegate
		// paints instead.
		final CezanneUI<?> ui = CezanneUtil.getAttachedUI(c);

		// The gradient flag is passed as the horizontal argument, and orientation is mapped by
		// toRegionState and OR'ed into the UI's region state for this paint only; the state
		// argument is not used on the Cezanne path.
		if (!paintRegionBackground(ui, g, border, gradient, orientation))
		{
			delegate.paintButtonBackground(c, g, border, state, orientation, gradient);
		}
	}

	@Override
	public void paintDividerBackground(JComponent c, Graphics g, Rectangle rect, int state, int orientation)
	{
		final CezanneUI<?> ui = CezanneUtil.getAttachedUI(c);

		// Dividers always pass true as horizontal, whatever their orientation value.
		if (!paintRegionBackground(ui, g, rect, true, orientation))
		{
			delegate.paintDividerBackground(c, g, rect, state, orientation);
		}
	}

	@Override
	public void paintGripper(JComponent c, Graphics g, Rectangle rect, int state, int orientation)
	{
		final CezanneUI<?> attached = CezanneUtil.getAttachedUI(c);
		// When a Cezanne UI is attached, this method draws nothing and does not call the delegate,
		// so no gripper appears.
		if (attached == null)
		{
			delegate.paintGripper(c, g, rect, state, orientation);
		}
	}

	public Color getCollapsiblePaneContentBackground()
	{
		// Returns the shared static background color from CezanneUtil instead of asking the
		// delegate.
		final Color color = CezanneUtil.backgroundColor;
		return color;
	}

	@Override
	public ImageIcon getCollapsiblePaneTitleButtonBackground()
	{
		return delegate.getCollapsiblePaneTitleButtonBackground();
	}

	@Override
	public ImageIcon getCollapsiblePaneTitleButtonBackgroundEmphasized()
	{
		return delegate.getCollapsiblePaneTitleButtonBackgroundEmphasized();
	}

	/**
	 * This one BlankIcon instance, built with 12 and 12, is returned by every up, down and mask
	 * getter below.
	 */
	public static final ImageIcon paneIcon = new BlankIcon(12, 12);

	/**
	 * Built from RGB value 0, which is black; being a ColorUIResource, it is treated by Swing as a
	 * look-and-feel default and not as an application-set color.
	 */
	protected static final Color paneTitleColor = new ColorUIResource(0);

	public Color getCollapsiblePaneTitleForeground()
	{
		// All four title foreground getters return this same color, so focus and emphasis do not
		// change the title text color.
		return paneTitleColor;
	}

	public Color getCollapsiblePaneTitleForegroundEmphasized()
	{
		return paneTitleColor;
	}

	public Color getCollapsiblePaneFocusTitleForeground()
	{
		return paneTitleColor;
	}

	/**
	 * The focus title foreground color for CollapsiblePane.
	 *
	 * @return the color of the foreground.
	 */
	public Color getCollapsiblePaneFocusTitleForegroundEmphasized()
	{
		return paneTitleColor;
	}

	public ImageIcon getCollapsiblePaneUpIcon()
	{
		return paneIcon;
	}

	public ImageIcon getCollapsiblePaneUpIconEmphasized()
	{
		return paneIcon;
	}

	public ImageIcon getCollapsiblePaneUpMask()
	{
		// The mask reuses the icon getter, so a subclass that overrides getCollapsiblePaneUpIcon
		// changes the mask as well.
		return getCollapsiblePaneUpIcon();
	}

	public ImageIcon getCollapsiblePaneDownIcon()
	{
		return paneIcon;
	}

	public ImageIcon getCollapsiblePaneDownIconEmphasized()
	{
		return paneIcon;
	}

	public ImageIcon getCollapsiblePaneDownMask()
	{
		// The mask follows getCollapsiblePaneDownIcon, the same way as the up mask.
		return getCollapsiblePaneDownIcon();
	}

	@Override
	public void paintCollapsiblePaneTitlePaneBackground(JComponent c, Graphics g, Rectangle rect, int width, int height)
	{
		// Uses the title pane UI nested inside the collapsible pane's attached UI; for any other
		// attached UI, or none, this is null and the delegate paints.
		final CezanneUI<JComponent> ui = getCollapsiblePaneUI(c);
		// The height argument goes in as orientation, so it is mapped by toRegionState; a height
		// from 1 to 7 adds region flags, and any other height adds none.
		if (!paintRegionBackground(ui, g, rect, true, height))
		{
			delegate.paintCollapsiblePaneTitlePaneBackground(c, g, rect, width, height);
		}
	}

	@Override
	public void paintCollapsiblePaneTitlePaneBackgroundEmphasized(JComponent c, Graphics g, Rectangle rect, int width, int height)
	{
		final CezanneUI<JComponent> ui = getCollapsiblePaneUI(c);
		// Handled exactly like the plain title pane: on the Cezanne path, the emphasized variant
		// is not distinguished.
		if (!paintRegionBackground(ui, g, rect, true, height))
		{
			delegate.paintCollapsiblePaneTitlePaneBackgroundEmphasized(c, g, rect, width, height);
		}
	}

	@Override
	public void paintCollapsiblePaneTitlePaneBackgroundPlain(JComponent c, Graphics g, Rectangle rect, int width, int height)
	{
		final CezanneUI<JComponent> ui = getCollapsiblePaneUI(c);
		// The plain, separator and emphasized variants below all take the same Cezanne path; only
		// their delegate fallback differs.
		if (!paintRegionBackground(ui, g, rect, true, height))
		{
			delegate.paintCollapsiblePaneTitlePaneBackgroundPlain(c, g, rect, width, height);
		}
	}

	@Override
	public void paintCollapsiblePaneTitlePaneBackgroundPlainEmphasized(JComponent c, Graphics g, Rectangle rect, int width, int height)
	{
		final CezanneUI<JComponent> ui = getCollapsiblePaneUI(c);
		if (!paintRegionBackground(ui, g, rect, true, height))
		{
			delegate.paintCollapsiblePaneTitlePaneBackgroundPlainEmphasized(c, g, rect, width, height);
		}
	}

	@Override
	public void paintCollapsiblePaneTitlePaneBackgroundSeparator(JComponent c, Graphics g, Rectangle rect, int width, int height)
	{
		final CezanneUI<JComponent> ui = getCollapsiblePaneUI(c);
		if (!paintRegionBackground(ui, g, rect, true, height))
		{
			delegate.paintCollapsiblePaneTitlePaneBackgroundSeparator(c, g, rect, width, height);
		}
	}

	@Override
	public void paintCollapsiblePaneTitlePaneBackgroundSeparatorEmphasized(JComponent c, Graphics g, Rectangle rect, int width, int height)
	{
		final CezanneUI<JComponent> ui = getCollapsiblePaneUI(c);
		if (!paintRegionBackground(ui, g, rect, true, height))
		{
			delegate.paintCollapsiblePaneTitlePaneBackgroundSeparatorEmphasized(c, g, rect, width, height);
		}
	}

	/**
	 * Raw types and the unchecked cast let an attached UI of unknown generic type be narrowed and
	 * its title pane UI returned as CezanneUI<JComponent>.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	protected CezanneUI<JComponent> getCollapsiblePaneUI(JComponent c)
	{
		final CezanneAttachedUI ui = CezanneUtil.getAttachedUI(c);
		if (ui instanceof CezanneJideCollapsiblePaneAUI)
		{
			return ((CezanneJideCollapsiblePaneAUI) ui).getTitlePaneUI();
		}
		return null;
	}

	@Override
	public void paintCollapsiblePanesBackground(JComponent c, Graphics g, Rectangle rect, int width, int height)
	{
		final CezanneUI<?> ui = CezanneUtil.getAttachedUI(c);

		// The collapsible panes container uses its own attached UI directly, not a nested title
		// pane UI.
		if (!paintRegionBackground(ui, g, rect, true, height))
		{
			delegate.paintCollapsiblePanesBackground(c, g, rect, width, height);
		}
	}

	/**
	 * The TabbedPane UI delegate's call of {@code ThemePainter}.
	 *
	 * @param c
	 *            The TabbedPane.
	 * @param g
	 *            The Graphics context.
	 * @param borderRect
	 *            The border rectangle.
	 * @param orientation
	 *            The tab orientation.
	 * @param tabShape
	 *            The shape of tab.
	 */
	@Override
	public void paintTabAreaBackground(JComponent c, Graphics g, Rectangle borderRect, int orientation, int tabShape)
	{
		// The cast requires c to be a JideTabbedPane, otherwise a ClassCastException is thrown
		// before any null check; an attached UI of another type fails the second cast in the same
		// way.
		final CezanneJideTabbedPaneAUI ui = (CezanneJideTabbedPaneAUI) CezanneUtil.getAttachedUI((JideTabbedPane) c);
		// Paints the attached UI's tab area region rather than the attached UI itself; when no UI
		// is attached, the delegate paints.
		if (ui != null && paintRegionBackground(ui.getTabAreaRegion(), g, borderRect, true, tabShape))
		{
			return;
		}
		delegate.paintTabAreaBackground(c, g, borderRect, orientation, tabShape);
	}

	/**
	 * The TabbedPane UI delegate's call of {@code ThemePainter}.
	 *
	 * @param c
	 *            The TabbedPane.
	 * @param g
	 *            The Graphics context.
	 * @param tabBounds
	 *            The bounds of tab.
	 * @param colors
	 *            The tab colors.
	 * @param tabPlacement
	 *            The tab placement of tabbed pane.
	 * @param tabShape
	 *            The shape of the tab.
	 */
	@Override
	public void paintTabBackground(JComponent c, Graphics g, Shape tabBounds, Color[] colors, int tabPlacement, int tabShape)
	{
		final CezanneJideTabbedPaneAUI ui = (CezanneJideTabbedPaneAUI) CezanneUtil.getAttachedUI((JideTabbedPane) c);
		if (ui != null)
		{
			// The tab shape, not the placement, is mapped to region flags, and the colors array is
			// not used; tabBounds is reduced to its bounding rectangle before painting.
			ui.getTabUI().paintTab(g, tabBounds.getBounds(), toRegionState(tabShape));
			return;
		}
		delegate.paintTabBackground(c, g, tabBounds, colors, tabPlacement, tabShape);
	}

	/**
	 * The TabbedPane UI delegate's call of {@code ThemePainter}.
	 *
	 * @param c
	 *            The TabbedPane.
	 * @param g
	 *            The Graphics context.
	 * @param borderRect
	 *            The border rectangle.
	 * @param orientation
	 *            The tab orientation.
	 * @param tabShape
	 *            The shape of tab.
	 */
	@Override
	public void paintTabContentBorder(JComponent c, Graphics g, Rectangle borderRect, int orientation, int tabShape)
	{
		final CezanneJideTabbedPaneAUI ui = (CezanneJideTabbedPaneAUI) CezanneUtil.getAttachedUI((JideTabbedPane) c);
		// Uses the content region of the same attached UI; tabShape again becomes the orientation
		// flags.
		if (ui != null && paintRegionBackground(ui.getContentRegion(), g, borderRect, true, tabShape))
		{
			return;
		}
		delegate.paintTabContentBorder(c, g, borderRect, orientation, tabShape);
	}

	@Override
	public void paintSidePaneItemBackground(JComponent c, Graphics g, Rectangle rect, Color[] colors, int state, int orientation)
	{
		// Side pane items always go to the delegate.
		delegate.paintSidePaneItemBackground(c, g, rect, colors, state, orientation);
	}

	@Override
	public void paintDockableFrameBackground(JComponent c, Graphics g, Rectangle rect, int state, int orientation)
	{
		final CezanneUI<?> ui = CezanneUtil.getAttachedUI(c);
		// Frame bodies pass false as horizontal, while the title pane below passes true.
		if (!paintRegionBackground(ui, g, rect, false, orientation))
		{
			delegate.paintDockableFrameBackground(c, g, rect, state, orientation);
		}
	}

	@Override
	public void paintDockableFrameTitlePane(JComponent c, Graphics g, Rectangle rect, int state, int orientation)
	{
		CezanneUI<?> ui = CezanneUtil.getAttachedUI(c);
		if (ui == null)
		{
			// Attaches the docking title pane UI on the first paint and then looks it up again; if
			// the lookup still finds nothing, the delegate paints.
			DockingTitlePaneAttachment.attachTo(c);
			ui = CezanneUtil.getAttachedUI(c);
		}
		if (!paintRegionBackground(ui, g, rect, true, orientation))
		{
			delegate.paintDockableFrameTitlePane(c, g, rect, state, orientation);
		}
	}

	public Color getDockableFrameTitleBarActiveForeground()
	{
		// Reads from UIManager under a key from the strings table instead of asking the delegate,
		// so the result follows the current UI defaults and is null if that key has no color.
		return UIManager.getColor(strings[5]);
	}

	public Color getDockableFrameTitleBarInactiveForeground()
	{
		return UIManager.getColor(strings[4]);
	}

	public Color getTitleBarBackground()
	{
		// The title bar background also comes from UIManager, under the first key of the strings
		// table.
		return UIManager.getColor(strings[0]);
	}

	@Override
	public void paintCommandBarBackground(JComponent c, Graphics g, Rectangle rect, int state, int orientation)
	{
		final CezanneUI<?> ui = CezanneUtil.getAttachedUI(c);
		if (!paintRegionBackground(ui, g, rect, true, orientation))
		{
			delegate.paintCommandBarBackground(c, g, rect, state, orientation);
		}
	}

	@Override
	public void paintFloatingCommandBarBackground(JComponent c, Graphics g, Rectangle rect, int state, int orientation)
	{
		final CezanneUI<?> ui = CezanneUtil.getAttachedUI(c);
		if (!paintRegionBackground(ui, g, rect, true, orientation))
		{
			delegate.paintFloatingCommandBarBackground(c, g, rect, state, orientation);
		}
	}

	@Override
	public void paintCommandBarTitlePane(JComponent c, Graphics g, Rectangle rect, int state, int orientation)
	{
		delegate.paintCommandBarTitlePane(c, g, rect, state, orientation);
	}

	@Override
	public void paintStatusBarBackground(JComponent c, Graphics g, Rectangle rect, int state, int orientation)
	{
		// Uses the component's own ComponentUI instead of the attached Cezanne UI; update fills an
		// opaque component's background and then paints it, and rect, state and orientation are
		// ignored on that path.
		final ComponentUI ui = CezanneUtil.getUI(c);
		if (ui != null)
		{
			ui.update(g, c);
		}
		else
		{
			delegate.paintStatusBarBackground(c, g, rect, state, orientation);
		}
	}

	@ReflectionTarget
	public void paintStatusBarSeparator(JComponent c, Graphics g, Rectangle rect, int state, int orientation)
	{
		// Called by name through reflection; without an attached UI it falls back to the
		// reflective delegate call, not to a ThemePainter interface method.
		final CezanneUI<?> ui = CezanneUtil.getAttachedUI(c);
		if (!paintRegionBackground(ui, g, rect, true, orientation))
		{
			jidePaintStatusBarSeparator(c, g, rect, state, orientation);
		}
	}

	@Override
	public void paintChevronBackground(JComponent c, Graphics g, Rectangle rect, int state, int orientation)
	{
		final CezanneUI<?> ui = CezanneUtil.getAttachedUI(c);
		// The chevron background is the only chevron call that tries the Cezanne path; the glyph
		// methods below always go to the delegate.
		if (!paintRegionBackground(ui, g, rect, true, orientation))
		{
			delegate.paintChevronBackground(c, g, rect, state, orientation);
		}
	}

	@Override
	public void paintChevronMore(JComponent c, Graphics g, Rectangle rect, int state, int orientation)
	{
		delegate.paintChevronMore(c, g, rect, state, orientation);
	}

	@Override
	public void paintChevronOption(JComponent c, Graphics g, Rectangle rect, int state, int orientation)
	{
		delegate.paintChevronOption(c, g, rect, state, orientation);
	}

	@Override
	public void paintFloatingChevronOption(JComponent c, Graphics g, Rectangle rect, int state, int orientation)
	{
		delegate.paintFloatingChevronOption(c, g, rect, state, orientation);
	}

	/**
	 * Returns false only when ui is null, which callers treat as the signal to call the delegate.
	 * The two subtype branches accept the rect and orientation. The last branch paints with the
	 * UI's current context as it stands, ignoring rect and orientation.
	 */
	protected boolean paintRegionBackground(CezanneUI<?> ui, Graphics g, Rectangle rect, boolean horizontal, int orientation)
	{
		if (ui == null)
		{
			return false;
		}
		else if (ui instanceof AttachedComponentUI)
		{
			return paintAttachedRegionBackground((AttachedComponentUI<?>) ui, g, rect, horizontal, orientation);
		}
		else if (ui instanceof CezanneRegionState)
		{
			return paintUiRegionBackground((CezanneRegionState<?, ?>) ui, g, rect, horizontal, orientation);
		}
		ui.getContext().refresh().paint(g, true, horizontal);
		return true;
	}

	/**
	 * Overrides the UI's bounds and region state for one paint and then puts them back: a prior
	 * override is restored from its saved value, and a UI that had no override is left with none.
	 */
	protected boolean paintAttachedRegionBackground(AttachedComponentUI<?> ui, Graphics g, Rectangle rect, boolean horizontal,
			int orientation)
	{
		final boolean debug = DebugFlags.enabled;

		// store overwritten state
		final boolean hasBounds = ui.hasBoundsOverride();
		// Read before setBounds overwrites it, so an existing bounds override can be put back
		// afterwards.
		final Rectangle origBounds = hasBounds ? ui.getBoundsOverride() : null;
		final boolean hasState = ui.hasStateOverride();
		// origState is written back only when hasState is true, so the fallback constant never
		// reaches the UI.
		final int origState = hasState ? ui.getRegionState() : 16777215;

		// A null rect leaves the current bounds in place for this paint.
		if (rect != null)
		{
			ui.setBounds(rect);
		}
		// The orientation flags are OR'ed onto the current state, so existing flags stay set; for
		// example, state 8 with orientation 1 becomes 8 | 4 = 12.
		ui.setRegionState(ui.getRegionState() | toRegionState(orientation));

		// The context is refreshed after both overrides are set and before painting.
		ui.getContext().refresh().paint(g, true, horizontal);

		// restore overwritten states
		if (hasState)
		{
			ui.setRegionState(origState);
			if (debug)
			{
				ui.clearStateOverride();
			}
		}
		else
		{
			ui.clearStateOverride();
		}

		if (hasBounds)
		{
			ui.setBounds(origBounds);
			if (debug)
			{
				ui.clearBoundsOverride();
			}
		}
		else
		{
			ui.clearBoundsOverride();
		}

		return true;
	}

	/**
	 * Same save, override, paint and restore sequence as the attached-UI path, but only the region
	 * state override is saved; bounds set from rect are not restored afterwards.
	 */
	protected boolean paintUiRegionBackground(CezanneRegionState<?, ?> ui, Graphics g, Rectangle rect, boolean horizontal, int orientation)
	{
		// store overwritten state
		final boolean hasState = ui.hasRegionStateOverride();
		final int origState = hasState ? ui.getRegionState() : 16777215;

		// Here the state is set before the bounds, the reverse of the attached-UI path.
		ui.setRegionStateOverride(ui.getRegionState() | toRegionState(orientation));
		if (rect != null)
		{
			ui.setBounds(rect);
		}

		ui.getContext().refresh().paint(g, true, horizontal);

		// restore overwritten states
		if (hasState)
		{
			ui.setRegionStateOverride(origState);
			if (DebugFlags.enabled)
			{
				ui.clearRegionStateOverride();
			}
		}
		else
		{
			ui.clearRegionStateOverride();
		}
		return true;
	}

	/**
	 * Maps values 1 to 7 to region flags and everything else to 0, so an unknown value leaves the
	 * region state unchanged when OR'ed. For example, 5 gives 17, which is 16 | 1, the bits of 3
	 * and 4 together; 6 and 7 both give 3, which is 2 | 1, the bits of 2 and 4.
	 */
	protected int toRegionState(int orientation)
	{
		// maps the given value to region state flags
		int regionState = 0;
		switch (orientation)
		{
		case 1:
			regionState = 4;
			break;
		case 2:
			regionState = 2;
			break;
		case 3:
			regionState = 16;
			break;
		case 4:
			regionState = 1;
			break;
		case 5:
			regionState = 17;
			break;
		case 6:
			regionState = 3;
			break;
		case 7:
			regionState = 3;
			break;
		default:
			regionState = 0;
			break;
		}
		return regionState;
	}

	////////////////////////////////////////
	// ------------- Jide -----------------
	////////////////////////////////////////

	@ReflectionTarget
	public void paintPopupMenuSeparator(JComponent c, Graphics g, Rectangle rect, int state, int orientation)
	{
		// The invoker is built on the first call and reused, so the two candidate names are looked
		// up only once per painter.
		if (this.popupMenuSeparatorInvoker == null)
		{
			// Both names share one parameter signature; the invoker tries them in the order
			// listed.
			this.popupMenuSeparatorInvoker = new LazyMethodInvoker(ThemePainter.class, new String[] { strings[3], strings[2] },
					new Class[] { JComponent.class, Graphics.class, Rectangle.class, int.class, int.class });

		}
		// The int arguments are autoboxed into the array, and Method.invoke unboxes them for the
		// int parameters.
		this.popupMenuSeparatorInvoker.invoke(delegate, new Object[] { c, g, rect, state, orientation });
	}

	@ReflectionTarget
	public void paintPopupMenuSepartor(JComponent c, Graphics g, Rectangle rect, int state, int orientation)
	{
		// This alternate spelling forwards to the method above, so callers using either name reach
		// the same invoker.
		paintPopupMenuSeparator(c, g, rect, state, orientation);
	}

	@ReflectionTarget
	public void jidePaintStatusBarSeparator(JComponent c, Graphics g, Rectangle rect, int state, int orientation)
	{
		if (this.statusBarSeparatorInvoker == null)
		{
			this.statusBarSeparatorInvoker = new LazyMethodInvoker(ThemePainter.class, new String[] { strings[7], strings[6] },
					new Class[] { JComponent.class, Graphics.class, Rectangle.class, int.class, int.class });

		}
		this.statusBarSeparatorInvoker.invoke(delegate, new Object[] { c, g, rect, state, orientation });
	}

	@ReflectionTarget
	public void paintStatusBarSepartor(JComponent c, Graphics g, Rectangle rect, int state, int orientation)
	{
		// Forwards to paintStatusBarSeparator, so this spelling also tries the attached UI before
		// the delegate.
		paintStatusBarSeparator(c, g, rect, state, orientation);
	}

	@ReflectionTarget
	public void paintToolBarSeparator(JComponent c, Graphics g, Rectangle rect, int state, int orientation)
	{
		if (this.toolBarSeparatorInvoker == null)
		{
			// This invoker lists the lower table slot first, while the popup and status bar
			// invokers list the higher slot first; the order matters because the invoker keeps the
			// last name that resolves.
			this.toolBarSeparatorInvoker = new LazyMethodInvoker(ThemePainter.class, new String[] { strings[8], strings[9] },
					new Class[] { JComponent.class, Graphics.class, Rectangle.class, int.class, int.class });

		}
		this.toolBarSeparatorInvoker.invoke(delegate, new Object[] { c, g, rect, state, orientation });
	}

	@ReflectionTarget
	public void paintToolBarSepartor(JComponent c, Graphics g, Rectangle rect, int state, int orientation)
	{
		// Forwards to paintToolBarSeparator, so both spellings share the same invoker.
		paintToolBarSeparator(c, g, rect, state, orientation);
	}

	@ReflectionTarget
	public void paintSortableTableHeaderColumn(JComponent c, Graphics g, Rectangle rect, int row, int column, int orientation,
			Icon sortIcon, int columnSpan, Color background, boolean pressed)
	{
		if (this.sortableHeaderColumnInvoker == null)
		{
			// Only one candidate name is given; if it does not resolve, every later call paints
			// nothing and logs nothing more.
			this.sortableHeaderColumnInvoker = new LazyMethodInvoker(ThemePainter.class, new String[] { strings[1] },
					new Class[] { JComponent.class, Graphics.class, Rectangle.class, int.class, int.class, int.class, Icon.class,
							int.class, Color.class, boolean.class });

		}
		// The ten boxed arguments must stay in the same order as the parameterTypes array given
		// above.
		this.sortableHeaderColumnInvoker.invoke(delegate, new Object[] { c, g, rect, row, column, orientation, sortIcon, columnSpan,
				background, pressed });
	}

	@Override
	public Insets getSortableTableHeaderColumnCellDecoratorInsets(JComponent c, Graphics g, Rectangle rect, int row, int column,
			int orientation, Icon sortIcon, int columnSpan, Color background, boolean pressed)
	{
		// Insets are always taken from the delegate, even though header painting is reached by
		// reflection.
		return delegate.getSortableTableHeaderColumnCellDecoratorInsets(c, g, rect, row, column, orientation, sortIcon, columnSpan,
				background, pressed);
	}

	@Override
	public void fillBackground(JComponent c, Graphics g, Rectangle rect, int state, int orientation, Color background)
	{
		delegate.fillBackground(c, g, rect, state, orientation, background);
	}

	@Override
	public Color getBackgroundDk()
	{
		// These base colors come from the delegate, unlike the collapsible pane and dockable title
		// colors above.
		return delegate.getBackgroundDk();
	}

	@Override
	public Color getBackgroundLt()
	{
		return delegate.getBackgroundLt();
	}

	@Override
	public Color getColor(Object id)
	{
		return delegate.getColor(id);
	}

	@Override
	public Color getCommandBarTitleBarBackground()
	{
		return delegate.getCommandBarTitleBarBackground();
	}

	@Override
	public Color getControl()
	{
		return delegate.getControl();
	}

	@Override
	public Color getControlDk()
	{
		return delegate.getControlDk();
	}

	@Override
	public Color getControlLt()
	{
		return delegate.getControlLt();
	}

	@Override
	public Color getControlShadow()
	{
		return delegate.getControlShadow();
	}

	@Override
	public Color getGripperForeground()
	{
		return delegate.getGripperForeground();
	}

	@Override
	public Color getGripperForegroundLt()
	{
		return delegate.getGripperForegroundLt();
	}

	@Override
	public Color getMenuItemBackground()
	{
		return delegate.getMenuItemBackground();
	}

	@Override
	public Color getMenuItemBorderColor()
	{
		return delegate.getMenuItemBorderColor();
	}

	@Override
	public Color getOptionPaneBannerDk()
	{
		return delegate.getOptionPaneBannerDk();
	}

	@Override
	public Color getOptionPaneBannerForeground()
	{
		return delegate.getOptionPaneBannerForeground();
	}

	@Override
	public Color getOptionPaneBannerLt()
	{
		return delegate.getOptionPaneBannerLt();
	}

	@Override
	public Color getSelectionSelectedDk()
	{
		return delegate.getSelectionSelectedDk();
	}

	@Override
	public Color getSelectionSelectedLt()
	{
		return delegate.getSelectionSelectedLt();
	}

	@Override
	public Color getSeparatorForeground()
	{
		return delegate.getSeparatorForeground();
	}

	@Override
	public Color getSeparatorForegroundLt()
	{
		return delegate.getSeparatorForegroundLt();
	}

	@Override
	public Color getTabAreaBackgroundDk()
	{
		return delegate.getTabAreaBackgroundDk();
	}

	@Override
	public Color getTabAreaBackgroundLt()
	{
		return delegate.getTabAreaBackgroundLt();
	}

	@Override
	public Color getTabbedPaneSelectDk()
	{
		return delegate.getTabbedPaneSelectDk();
	}

	@Override
	public Color getTabbedPaneSelectLt()
	{
		return delegate.getTabbedPaneSelectLt();
	}

	@Override
	public void paintContentBackground(JComponent c, Graphics g, Rectangle rect, int state, int orientation)
	{
		// Content, header box, menu and selected-menu painting always go straight to the delegate.
		delegate.paintContentBackground(c, g, rect, state, orientation);
	}

	@Override
	public void paintHeaderBoxBackground(JComponent c, Graphics g, Rectangle rect, int state, int orientation)
	{
		delegate.paintHeaderBoxBackground(c, g, rect, state, orientation);
	}

	@Override
	public void paintMenuItemBackground(JComponent c, Graphics g, Rectangle rect, int state, int orientation, boolean selected)
	{
		delegate.paintMenuItemBackground(c, g, rect, state, orientation, selected);
	}

	@Override
	public void paintMenuItemBackground(JComponent c, Graphics g, Rectangle rect, int state, int orientation)
	{
		delegate.paintMenuItemBackground(c, g, rect, state, orientation);
	}

	@Override
	public void paintMenuShadow(JComponent c, Graphics g, Rectangle rect, int shadowSize, int orientation)
	{
		delegate.paintMenuShadow(c, g, rect, shadowSize, orientation);
	}

	@Override
	public void paintSelectedMenu(JComponent c, Graphics g, Rectangle rect, int state, int orientation)
	{
		delegate.paintSelectedMenu(c, g, rect, state, orientation);
	}

	/**
	 * Looks up a public method on targetClass by trying several names with one parameter
	 * signature, caches the result, and calls it on a given object, logging failures instead of
	 * throwing them.
	 */
	protected static class LazyMethodInvoker
	{
		protected static final Logger logger = Logger.getLogger(LazyMethodInvoker.class);

		protected Class<?> targetClass;

		protected String[] methodNames;

		protected Class<?>[] parameterTypes;

		protected Method method;

		/**
		 * Set after the first lookup whether or not a method was found, so a missing method is
		 * looked up only once and later invoke calls do nothing.
		 */
		protected boolean resolved;

		public LazyMethodInvoker(Class<?> targetClass, String[] methodName, Class<?>[] parameterTypes)
		{
			super();
			this.targetClass = targetClass;
			this.methodNames = methodName;
			this.parameterTypes = parameterTypes;
		}

		public void invoke(Object obj, Object[] parameters)
		{
			final boolean debug = DebugFlags.enabled;
			// Resolution happens on the first invoke call, not in the constructor, so a missing
			// method is reported only when first used.
			if (!this.resolved)
			{
				// Without the debug flag, every name is tried and a later match overwrites an
				// earlier one, so the last name that resolves wins; a NoSuchMethodException leaves
				// the previous match in place.
				for (String methodName : this.methodNames)
				{
					try
					{
						method = targetClass.getMethod(methodName, parameterTypes);
					}
					catch (SecurityException e)
					{
						// A SecurityException is logged and the loop goes on to the next name.
						logger.warn(this, messages[2] + methodName + messages[3] + targetClass.getName() + messages[0], e);
					}
					catch (NoSuchMethodException e)
					{
						// try the next name
					}
					// only the first name is tried when the flag is set
					if (debug)
					{
						break;
					}
				}
				try
				{
					if (method == null)
					{
						// Logs once with all candidate names when none of them resolved.
						logger.warn(this, messages[5] + Arrays.toString(methodNames) + messages[1] + targetClass.getName()
								+ messages[0]);
					}
				}
				catch (SecurityException e)
				{
					throw e;
				}
				this.resolved = true;
			}
			if (method != null)
			{
				try
				{
					// Method.invoke wraps exceptions from the target in InvocationTargetException,
					// and a wrong receiver or argument type throws IllegalArgumentException; the
					// catch logs any Throwable, so a failure never reaches the paint caller.
					method.invoke(obj, parameters);
				}
				catch (Throwable e)
				{
					logger.warn(this, messages[4] + method.getName() + messages[3] + targetClass.getName() + messages[0], e);
				}
			}
		}

		/**
		 * Log message fragments in slots 0 to 5, joined around method and class names in the
		 * warnings above.
		 */
		private static final String[] messages;
		static
		{
			// Each pass XORs every character of text with a key chosen by its position modulo 5,
			// interns the result and stores it. next chains the passes from -1 through 4, filling
			// slot 0 first and slot 5 last, and then the loop exits.
			String[] decoded = new String[6];
			String text = "";
			int next = -1;
			while (true)
			{
				int index = next;
				char[] chars = text.toCharArray();
				int length = chars.length;
				int pos = 0;
				for (; length > pos ? true : false; pos++)
				{
					char c = chars[pos];
					switch (pos % 5)
					{
					case 0:
						chars[pos] = (char) (c ^ 0x37);
						break;
					case 1:
						chars[pos] = (char) (c ^ 0x1);
						break;
					case 2:
						chars[pos] = (char) (c ^ 0x7d);
						break;
					case 3:
						chars[pos] = (char) (c ^ 0x8);
						break;
					default:
						chars[pos] = (char) (c ^ 0x18);
					}
				}
				text = new String(chars).intern();
				switch (index)
				{
				case 0:
					decoded[1] = text;
					text = "";
					next = 1;
					continue;
				case 1:
					decoded[2] = text;
					text = "";
					next = 2;
					continue;
				case 2:
					decoded[3] = text;
					text = "";
					next = 3;
					continue;
				case 3:
					decoded[4] = text;
					text = "";
					next = 4;
					continue;
				case 4:
					decoded[5] = text;
					break;
				default:
					decoded[0] = text;
					text = "";
					next = 0;
					continue;
				}
				break;
			}
			messages = decoded;
		}
	}

	/**
	 * Ten entries in slots 0 to 9, used as UIManager color keys and as the reflective method names
	 * above.
	 */
	private static final String[] strings;
	static
	{
		// Same pass structure as the messages table but with its own five XOR keys; ten passes
		// run, from slot 0 to slot 9, before the break.
		String[] decoded = new String[10];
		String text = "";
		int next = -1;
		while (true)
		{
			int index = next;
			char[] chars = text.toCharArray();
			int length = chars.length;
			int pos = 0;
			for (; length > pos ? true : false; pos++)
			{
				char c = chars[pos];
				switch (pos % 5)
				{
				case 0:
					chars[pos] = (char) (c ^ 0x34);
					break;
				case 1:
					chars[pos] = (char) (c ^ 0x44);
					break;
				case 2:
					chars[pos] = (char) (c ^ 0x6e);
					break;
				case 3:
					chars[pos] = (char) (c ^ 0x46);
					break;
				default:
					chars[pos] = (char) (c ^ 0x6);
				}
			}
			text = new String(chars).intern();
			switch (index)
			{
			case 0:
				decoded[1] = text;
				text = "";
				next = 1;
				continue;
			case 1:
				decoded[2] = text;
				text = "";
				next = 2;
				continue;
			case 2:
				decoded[3] = text;
				text = "";
				next = 3;
				continue;
			case 3:
				decoded[4] = text;
				text = "";
				next = 4;
				continue;
			case 4:
				decoded[5] = text;
				text = "";
				next = 5;
				continue;
			case 5:
				decoded[6] = text;
				text = "";
				next = 6;
				continue;
			case 6:
				decoded[7] = text;
				text = "";
				next = 7;
				continue;
			case 7:
				decoded[8] = text;
				text = "";
				next = 8;
				continue;
			case 8:
				decoded[9] = text;
				break;
			default:
				decoded[0] = text;
				text = "";
				next = 0;
				continue;
			}
			break;
		}
		strings = decoded;
	}
}
