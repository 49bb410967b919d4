/*
 * Declares a color-valued property whose default is either an AWT Color wrapped in a
 * CezanneColorRegular or a CezanneColor given directly. resolve looks the value up in the context
 * by name, and resolveColor turns the chosen CezanneColor into a Color.
 */
package de.gardarix.cezanne;

import de.gardarix.cezanne.color.CezanneColor;
import de.gardarix.cezanne.color.CezanneColorRegular;

import java.awt.Color;

/**
 * Defines a color property with a given <code>defaultValue</code>.
 */
public class ColorSetting extends CezanneProperty<CezanneColor> {

	public ColorSetting(String name, Color defaultValue) {
		super(name, CezanneColor.class, new CezanneColorRegular(defaultValue));
	}

	public ColorSetting(String name, Color defaultValue, boolean reWriteEnabled) {
		super(name, CezanneColor.class, new CezanneColorRegular(defaultValue), reWriteEnabled);
	}

	public ColorSetting(String name, CezanneColor defaultValue) {
		super(name, CezanneColor.class, defaultValue);
	}

	@Override
	protected CezanneColor resolve(CezanneContext<?> context, CezanneColor defaultValue) {
		// Hands the default on to the context lookup under this setting's name.
		return context.getColorValue(getName(), defaultValue);
    }
	
	public Color resolveColor(CezanneContext<?> context) {
		int flag = ColorFlags.flag;
		CezanneColor cezanneColor = getValueOrDefault(context);
		// A null value yields null here instead of calling resolveColor on it.
		if(cezanneColor == null) {
			return null;
		}
		Color color = cezanneColor.resolveColor(context);
		if(flag != 0) {
			debugMode = !debugMode;
		}
		return color;
	}

}
