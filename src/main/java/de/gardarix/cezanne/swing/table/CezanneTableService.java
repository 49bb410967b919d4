/*
 * Provides per-cell styling hooks for table rendering and editing. Both hooks have empty bodies,
 * so calls leave the component unchanged. The static toggle flag is read by the table renderers.
 */
package de.gardarix.cezanne.swing.table;

import de.gardarix.cezanne.swing.CezanneTableUI;
import de.gardarix.cezanne.SerializableMarker;
import de.gardarix.util.integrated.PrivateAPI;

import java.awt.Component;

@PrivateAPI
public class CezanneTableService implements SerializableMarker
{
	public static boolean toggle = false;

	@PrivateAPI
	public void styleRenderComponent(CezanneTableUI tableUI, Component c, int row, int column)
	{
	}

	@PrivateAPI
	public void styleEditComponent(CezanneTableUI tableUI, Component c)
	{
	}

	private static final long	serialVersionUID	= 1L;
}
