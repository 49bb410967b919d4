/*
 * Provides two empty hooks for panel UIs, one after style installation and one on uninstall, plus
 * a public static toggled flag.
 */
package de.gardarix.cezanne.swing.panel;

import de.gardarix.cezanne.SerializableMarker;
import de.gardarix.cezanne.swing.CezannePanelUI;
import de.gardarix.util.integrated.PrivateAPI;

/**
 * Service for panel delegates. Consists of no-op hooks.
 */
@PrivateAPI
public class CezannePanelService implements SerializableMarker {
	private static final long serialVersionUID = 1L;

	public static boolean toggled = false;

	@PrivateAPI
	public void afterInstallStyle(CezannePanelUI ui) {
	};

	@PrivateAPI
	public void uninstall(CezannePanelUI ui) {
	};
}
