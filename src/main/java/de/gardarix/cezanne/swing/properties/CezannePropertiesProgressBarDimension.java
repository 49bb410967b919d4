/*
 * Supplies a dimension property whose value is swapped to height by width when the context
 * component is a vertical JProgressBar. Independently of that, it flips CezanneProperty.debugMode
 * when CezanneDirection.toggled was set on entry.
 */
package de.gardarix.cezanne.swing.properties;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.CezanneProperty;
import de.gardarix.cezanne.DimensionProperty;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JProgressBar;
import javax.swing.plaf.DimensionUIResource;

/**
 * Custom property for component size. For vertical progress bars the width and
 * height of the dimension are swapped.
 */
final class CezannePropertiesProgressBarDimension extends DimensionProperty {

	CezannePropertiesProgressBarDimension(String name, Dimension size) {
		super(name, size);
	}

	@Override
	public Dimension getValue(CezanneContext<?> context) {
		// The flag is read before the value is computed, and the flip at the end depends only on
		// this reading.
		boolean toggled = CezanneDirection.toggled;

		Dimension dim = super.getValue(context);

		JComponent c = context.getComponent();

		if (c instanceof JProgressBar) {
			JProgressBar p = (JProgressBar) c;
			if (p.getOrientation() == JProgressBar.VERTICAL) {
				// For example, a stored 150x12 becomes 12x150. A new DimensionUIResource is built
				// rather than changing the value returned by super.
				dim = new DimensionUIResource(dim.height, dim.width);
			}
		}

		Dimension size = dim;

		if (toggled)
			CezanneProperty.debugMode = !CezanneProperty.debugMode;

		return size;
	}
}
