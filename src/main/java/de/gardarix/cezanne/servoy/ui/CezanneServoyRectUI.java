package de.gardarix.cezanne.servoy.ui;

import de.gardarix.cezanne.CezanneComponentUI;
import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneUI;
import de.gardarix.util.integrated.ReflectionTarget;

import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

@ReflectionTarget
public class CezanneServoyRectUI extends CezanneComponentUI<JComponent> implements CezanneUI<JComponent>, PropertyChangeListener {

	@ReflectionTarget
	public static ComponentUI createUI(JComponent c) {
		return new CezanneServoyRectUI();
	}

	@Override
	public void installStyle(CezanneContext<JComponent> context, boolean checkBorder) {
		JComponent component = getJComponent();
		component.setOpaque(false);
	}
}
