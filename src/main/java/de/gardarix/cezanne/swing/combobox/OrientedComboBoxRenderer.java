/*
 * Extends the basic combo renderer so each cell takes the list's component orientation before
 * rendering, which makes right-to-left lists lay out their cells right-to-left.
 */
package de.gardarix.cezanne.swing.combobox;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

public class OrientedComboBoxRenderer extends BasicComboBoxRenderer.UIResource {
	private static final long serialVersionUID = 1L;
	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		setComponentOrientation(list.getComponentOrientation());
		return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
	}	
}
