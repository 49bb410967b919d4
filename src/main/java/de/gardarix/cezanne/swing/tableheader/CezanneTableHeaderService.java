/*
 * Offers a per-column styling hook for header render components. Its body is empty, so calls leave
 * the component as it is, and the class holds no state.
 */
package de.gardarix.cezanne.swing.tableheader;

import de.gardarix.cezanne.swing.CezanneTableHeaderUI;
import de.gardarix.cezanne.SerializableMarker;
import de.gardarix.util.integrated.PrivateAPI;

import java.awt.Component;

@PrivateAPI
public class CezanneTableHeaderService implements SerializableMarker
{
	@PrivateAPI
	public void styleRenderComponent(CezanneTableHeaderUI tableHeaderUI, Component c, int columnIndex)
	{
	}

	private static final long	serialVersionUID	= 1L;
}
