/*
 * Delegate for Servoy rect components: createUI chooses it only for rects and otherwise loads a
 * Swing delegate named by the prefix plus the component's UI class ID. Its context uses the RECT
 * region, and its style step only makes the component non-opaque.
 */
package de.gardarix.cezanne.servoy.ui;

import de.gardarix.cezanne.CezanneComponentUI;
import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneUI;
import de.gardarix.cezanne.servoy.CezanneServoyRegions;
import de.gardarix.cezanne.util.CezanneCoreServoyUtil;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.ReflectionTarget;

import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

@ReflectionTarget
public class CezanneServoyRectUI extends CezanneComponentUI<JComponent> implements CezanneUI<JComponent>, PropertyChangeListener {

	@ReflectionTarget
	public static ComponentUI createUI(JComponent c) {
		if (CezanneCoreServoyUtil.isRect(c)) {
			return new CezanneServoyRectUI();
		}
		return CezanneUtil.createSwingUI(c, CezanneCoreServoyUtil.DELEGATE_PREFIX + c.getUIClassID());
	}

	@Override
	protected void installContext(JComponent c) {
		context = CezanneUtil.createContext(this, c, CezanneServoyRegions.RECT);
	}

	@Override
	public void installStyle(CezanneContext<JComponent> context, boolean checkBorder) {
		JComponent component = getJComponent();
		component.setOpaque(false);
	}
}
