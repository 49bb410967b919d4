/*
 * Takes its own color from the context's Swing component, reading its background or foreground
 * according to the usage parsed from the bound value. Without a context or a component it yields
 * null, so linked colors are used.
 */
package de.gardarix.cezanne.color;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.ColorUsage;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Color;

import javax.swing.JComponent;

@ReflectionTarget
public class CezanneColorComponent extends CezanneColor {
	
	private static final long serialVersionUID = 1L;

	protected ColorUsage componentUsage;
	
	@Override
	protected void parseValue(String colorValue) {
		// valueOf here is case-sensitive, unlike the base class usage binding, which upper-cases
		// first.
		componentUsage=ColorUsage.valueOf(colorValue); 
	}
	
	@Override
	protected Color resolveOwn(CezanneContext<?> context) {
		JComponent parent=context==null?null:context.getComponent();
		if (parent==null) {
			return null;
		}
		// componentUsage must be set before resolving with a component present, because switching
		// on a null enum throws NullPointerException.
		switch (componentUsage) {
		case BACKGROUND:
			return parent.getBackground();
		case FOREGROUND:
			return parent.getForeground();
		default:
		}
		return null;
	}

}
