package de.gardarix.cezanne.servoy.ui;

import de.gardarix.cezanne.CezanneComponentUI;
import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneUI;
import de.gardarix.util.integrated.ReflectionTarget;

import java.beans.PropertyChangeListener;

import javax.swing.JComponent;

@ReflectionTarget
public class CezanneServoyRectUI extends CezanneComponentUI<JComponent> implements CezanneUI<JComponent>, PropertyChangeListener {

	@Override
	public void installStyle(CezanneContext<JComponent> context, boolean checkBorder) {
		JComponent component = getJComponent();
		component.setOpaque(false);
	}
}
