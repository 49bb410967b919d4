/*
 * Holds an empty styling hook that the renderer pane calls with index -1. Also holds the static
 * toggled flag that both the renderer and the pane read.
 */
package de.gardarix.cezanne.swing.list;

import de.gardarix.cezanne.SerializableMarker;
import de.gardarix.cezanne.swing.CezanneListUI;
import de.gardarix.util.integrated.PrivateAPI;

import java.awt.Component;

/**
 * Service for list delegates. Consists of no-op hooks.
 */
@PrivateAPI
public class CezanneListService implements SerializableMarker {
	private static final long serialVersionUID = 1L;

	public static boolean toggled = false;

	@PrivateAPI
	public void styleRenderComponent(CezanneListUI ui, Component rendererComponent, int index) {
	}
}
