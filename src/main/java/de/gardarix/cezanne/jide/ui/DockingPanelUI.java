package de.gardarix.cezanne.jide.ui;

import com.jidesoft.docking.AutoHideContainer;
import com.jidesoft.docking.DefaultDockingManager;
import com.jidesoft.docking.DockingManager;
import com.jidesoft.docking.event.DockableFrameAdapter;
import com.jidesoft.docking.event.DockableFrameEvent;
import com.jidesoft.docking.event.DockableFrameListener;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.attached.CezanneAttachedUI;
import de.gardarix.cezanne.swing.CezannePanelUI;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.cezanne.util.NullSafeStrings;
import de.gardarix.cezanne.versatile.CezanneVersatileRegions;

import java.beans.PropertyChangeEvent;

import javax.swing.JPanel;

public class DockingPanelUI extends CezannePanelUI {

/** This flag is true once the opacity was updated from the context. */
protected boolean initialized;

/** This listener performs an update of auto hide containers. */
protected DockableFrameListener frameListener;

/** Names used by this UI. */
private static final String[] lookupNames = { "", "" };

/** {@inheritDoc} */
@Override
public void installContext(final JPanel component) {
	context = CezanneUtil.createContext(this, component, CezanneVersatileRegions.DOCKING_MAIN_PANEL);
}

/** {@inheritDoc} */
@Override
public String getCustomStyleBindingValue() {
	return lookupNames[0];
}

/** {@inheritDoc} */
@Override
public void installStyle(CezanneContext<JPanel> context, boolean force) {
	super.installStyle(context, force);

	updateOpacity();
}

/** {@inheritDoc} */
@Override
protected void installListeners() {
	super.installListeners();

	frameListener = new AutoHideListener();
	getDockingManager().addDockableFrameListener(frameListener);
}

/** {@inheritDoc} */
@Override
protected void uninstallListeners() {
	getDockingManager().removeDockableFrameListener(frameListener);
	frameListener = null;

	super.uninstallListeners();
}

/**
 * Returns the docking manager of the main panel.
 * 
 * @return docking manager
 */
protected DockingManager getDockingManager() {
	return ((DefaultDockingManager.MainPanel) getJComponent()).getDockingManager();
}

/** {@inheritDoc} */
@Override
public void propertyChange(final PropertyChangeEvent evt) {
	if (!initialized) {
		if (NullSafeStrings.equalsNullSafe(evt.getPropertyName(), lookupNames[1])) {
			updateOpacity();
			initialized = true;
		}
	}

	super.propertyChange(evt);
}

/** Updates Opacity based on the context. */
protected void updateOpacity() {
	getJComponent().setOpaque(getContext().isOpaque());
}

/**
 * Triggers a refresh for all auto-hide containers.
 */
protected void refreshAutoHide() {
	final DockingManager dockingManager = getDockingManager();
	refreshContainer(dockingManager.getAutoHideContainer(1));
	refreshContainer(dockingManager.getAutoHideContainer(2));
	refreshContainer(dockingManager.getAutoHideContainer(8));
	refreshContainer(dockingManager.getAutoHideContainer(4));
}

/**
 * Refreshes the supplied container.
 * 
 * @param container container
 */
protected void refreshContainer(AutoHideContainer container) {
	CezanneAttachedUI<?> ui = CezanneUtil.getAttachedUI(container);
	if (ui instanceof SidePaneAttachment) {
		((SidePaneAttachment) ui).scheduleRefresh();
	}
}

/** Refreshes the auto hide containers when a frame is shown or hidden there. */
protected class AutoHideListener extends DockableFrameAdapter {

	/** {@inheritDoc} */
	@Override
	public void dockableFrameAutohideShowing(DockableFrameEvent e) {
		refreshAutoHide();
	}

	/** {@inheritDoc} */
	@Override
	public void dockableFrameAutohidden(DockableFrameEvent e) {
		refreshAutoHide();
	}
}
}
