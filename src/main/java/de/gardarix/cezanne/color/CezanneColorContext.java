/*
 * Takes its own color by asking the context for the color of the usage parsed from the bound
 * value, and yields null when there is no context.
 */
package de.gardarix.cezanne.color;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.ColorUsage;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Color;

@ReflectionTarget
public class CezanneColorContext extends CezanneColor {

	private static final long serialVersionUID = 1L;

	protected ColorUsage contextUsage;

	@Override
	protected void parseValue(String colorValue) {
		// valueOf here is case-sensitive, and an unmatched name throws IllegalArgumentException.
		contextUsage=ColorUsage.valueOf(colorValue); 
	}
	
	@Override
	protected Color resolveOwn(CezanneContext<?> context) {
		return context==null?null:context.getColor(contextUsage);
	}
	
}
