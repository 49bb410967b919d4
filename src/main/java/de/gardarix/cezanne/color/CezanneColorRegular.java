/*
 * Holds a literal color, given to the constructor or parsed from the bound value, and returns it
 * as its own color regardless of context.
 */
package de.gardarix.cezanne.color;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Color;

@ReflectionTarget
public class CezanneColorRegular extends CezanneColor {

	private static final long serialVersionUID = 1L;
	
	protected Color regularColor;

	public CezanneColorRegular() {
		super();
	}

	/**
	 * No base or fallback link is created here; a null color leaves resolution to links set later.
	 */
	public CezanneColorRegular(Color color) {
		regularColor=color;
	}

	@Override
	protected void parseValue(String colorValue) {
		regularColor=ColorParser.parse(colorValue); 
	}
	
	@Override
	protected Color resolveOwn(CezanneContext<?> context) {
		return regularColor;
	}
	
}
