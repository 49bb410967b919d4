package de.gardarix.cezanne.swing.combobox;

import de.gardarix.cezanne.SerializableMarker;
import de.gardarix.cezanne.swing.CezanneComboBoxUI;
import de.gardarix.util.integrated.PrivateAPI;

import java.awt.Component;

/**
 * Hook for additional styling of the render and edit components of a combo box.
 * The default implementation does nothing.
 */
public @PrivateAPI class CezanneComboBoxService implements SerializableMarker {
	private static final long serialVersionUID = 1L;
	@PrivateAPI
	public void styleRenderComponent(CezanneComboBoxUI castUI, Component render) {
	}
	@PrivateAPI
	public void styleEditComponent(CezanneComboBoxUI castUI, Component render) {
	}
}
