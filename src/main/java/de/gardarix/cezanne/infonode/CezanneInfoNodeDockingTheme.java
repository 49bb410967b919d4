/*
 * Keeps one RootWindowProperties object for a root window and fills it from two Cezanne contexts:
 * the root window's own context, taken through its host UI, and a region state for view title
 * bars. The constructor applies both styles once with styleChange false, which also installs
 * borders and painters. refresh later reapplies only a style whose context reports a change.
 * InfoNode reads the properties through getRootWindowProperties.
 */
package de.gardarix.cezanne.infonode;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneRegionState;
import de.gardarix.cezanne.CezanneState;
import de.gardarix.cezanne.versatile.CezanneVersatileRegions;

import net.infonode.docking.RootWindow;
import net.infonode.docking.properties.RootWindowProperties;
import net.infonode.docking.properties.ViewTitleBarProperties;
import net.infonode.docking.properties.ViewTitleBarStateProperties;
import net.infonode.docking.theme.DockingWindowsTheme;

/**
 * The docking windows theme of a root window styled by Cezanne: its root window properties
 * take the style of the root window's context and that of the title bars of its views. The
 * tabbed panels in the root window have their own {@link CezanneTabbedPanelTheme}.
 */
public class CezanneInfoNodeDockingTheme extends DockingWindowsTheme {

	/**
	 * The root window UI whose context styles the root properties.
	 */
	protected InfoNodeRootWindowUI host;

	/**
	 * Context of the view title pane region; its region state is switched while the title bar
	 * states are styled.
	 */
	protected CezanneRegionState<InfoNodeRootWindowUI, RootWindow> titleBarContext;

	protected RootWindowProperties rootWindowProperties;

	public CezanneInfoNodeDockingTheme(InfoNodeRootWindowUI host) {
		super();
		this.host = host;

		// The properties must exist before the first applyRootStyle writes into them.
		rootWindowProperties = new RootWindowProperties();

		applyRootStyle(false);

		titleBarContext = new CezanneRegionState<InfoNodeRootWindowUI, RootWindow>(host,
				CezanneVersatileRegions.DOCKING_VIEW_TITLE_PANE);
		applyTitleBarStyle(false);
	}

	protected void applyRootStyle(boolean styleChange) {
		InfoNodeComponentState.applyStyle(rootWindowProperties.getComponentProperties(),
				rootWindowProperties.getShapedPanelProperties(), styleChange, host.getContext());
	}

	protected void applyTitleBarStyle(boolean styleChange) {
		CezanneContext<?> context = titleBarContext.getContext();
		ViewTitleBarProperties titleBarProperties = rootWindowProperties.getViewProperties().getViewTitleBarProperties();

		// The title bar's normal and focused properties take their colours from the same context,
		// so its state is set before each one is read.
		context.setRegionState(CezanneState.ENABLED);
		ViewTitleBarStateProperties normalProperties = titleBarProperties.getNormalProperties();
		InfoNodeComponentState.applyStyle(normalProperties.getComponentProperties(),
				normalProperties.getShapedPanelProperties(), styleChange, context);

		context.setRegionState(CezanneState.FOCUSED);
		ViewTitleBarStateProperties focusedProperties = titleBarProperties.getFocusedProperties();
		InfoNodeComponentState.applyStyle(focusedProperties.getComponentProperties(),
				focusedProperties.getShapedPanelProperties(), styleChange, context);

		// Resetting to ENABLED leaves the shared context in its normal state for later readers.
		context.setRegionState(CezanneState.ENABLED);
	}

	/**
	 * Applies the styles again where they changed.
	 */
	public void refresh() {
		// Each style is reapplied only when its own context reports a change; passing true keeps
		// the border and painter installed at first.
		if (host.getContext().updateStyle()) {
			applyRootStyle(true);
		}
		if (titleBarContext.reloadStyle()) {
			applyTitleBarStyle(true);
		}
	}

	@Override
	public String getName() {
		return "Cezanne";
	}

	@Override
	public RootWindowProperties getRootWindowProperties() {
		return rootWindowProperties;
	}
}
