/*
 * Gives tool bar separators their own UI class through createUI; all painting and sizing comes
 * from CezanneSeparatorUI.
 */
package de.gardarix.cezanne.swing;

import de.gardarix.util.integrated.ReflectionTarget;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * The Cezanne tool bar separator UI.
 */
@ReflectionTarget
public class CezanneToolBarSeparatorUI extends CezanneSeparatorUI {

	@ReflectionTarget
	public static ComponentUI createUI(final JComponent toHostUI) {

		return new CezanneToolBarSeparatorUI();
	}
}
