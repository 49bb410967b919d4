/*
 * Adds InfoNode Docking Windows support to the versatile theme. It names the region holders, binds
 * the regions through InfoNodeRegistrar and routes the PanelUI class ID through
 * InfoNodePanelUIFactory.
 */
package de.gardarix.cezanne.infonode;

import de.gardarix.cezanne.AttributeMap;
import de.gardarix.cezanne.CezanneLookAndFeel;
import de.gardarix.cezanne.versatile.AddOnThemeExtension;
import de.gardarix.cezanne.versatile.CezanneVersatileRegions;

import javax.swing.UIDefaults;

/**
 * The theme extension of InfoNode, listed as a service itself ({@link InfoNodeServiceProvider}
 * names its class by a blank entry and is unavailable): when InfoNode Docking Windows is on the
 * class path it registers and binds the InfoNode regions (through the
 * {@link InfoNodeRegistrar}) and lets root windows and tabbed panels get their Cezanne UIs,
 * which add the Cezanne docking and tabbed panel themes to their InfoNode properties.
 */
public class CezanneInfoNodeExtension extends AddOnThemeExtension {

	/**
	 * The Swing UI class ID under which root windows and tabbed panels get their UIs.
	 */
	private static final String PANEL_UI = "PanelUI";


	public CezanneInfoNodeExtension() {
		// The second argument names a class of InfoNode Docking Windows.
		super("infonode", "net.infonode.docking.RootWindow");
	}

	@Override
	protected Class<?>[] getRegionHolders() {
		return new Class<?>[] { CezanneVersatileRegions.class, InfoNodeRegions.class };
	}

	@Override
	protected void bindRegions(AttributeMap bindings) {
		new InfoNodeRegistrar().installAll(bindings);
	}

	@Override
	protected void installDefaults(CezanneLookAndFeel laf, UIDefaults defaults) {
		// The PanelUI taken over stays under PREVIOUS_KEY, where the factory finds it for ordinary
		// panels.
		insertDelegate(defaults, PANEL_UI, InfoNodePanelUIFactory.PREVIOUS_KEY, InfoNodePanelUIFactory.class.getName());
	}
}
