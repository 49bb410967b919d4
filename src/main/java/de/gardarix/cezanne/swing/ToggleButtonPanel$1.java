package de.gardarix.cezanne.swing;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

class ToggleButtonPanel$1 extends MouseAdapter {
	final ToggleButtonPanel owner;

	ToggleButtonPanel$1(ToggleButtonPanel owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void mousePressed(MouseEvent event) {
		if (event.getClickCount() == 1) owner.handleSinglePress();
	}

	@Override
	public void mouseClicked(MouseEvent event) {
		if (SwingUtilities.isLeftMouseButton(event) && event.getClickCount() == 2) {
			AbstractButton button = owner.doubleClickButton;
			if (button != null) {
				owner.beforeDoubleClickAction();
				button.doClick();
			}
		}
	}
}
