/*
 * Skins a JIDE CommandBar as a Cezanne attached UI. Every style install turns background painting
 * on, and the direction follows the bar's orientation. While the region is the menu bar, a change
 * of the watched property turns background painting back on before the event reaches the base
 * class.
 */
package de.gardarix.cezanne.jide.ui;

import com.jidesoft.action.CommandBar;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.attached.AttachedComponentUI;
import de.gardarix.cezanne.swing.CezanneSwingRegions;
import de.gardarix.cezanne.swing.properties.CezannePropertiesMenuBar;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.ReflectionTarget;

import java.beans.PropertyChangeEvent;

import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.plaf.ComponentUI;

/**
 * {@code Skin Provider} for {@code CommandBar}.
 * <p>
 * When the region is {@link de.gardarix.cezanne.swing.CezanneSwingRegions#MENU_BAR},
 * the bar is kept painting its background.
 * 
 */
@ReflectionTarget
public class CezanneJideCommandBarAUI extends AttachedComponentUI<CommandBar> implements
        CezannePropertiesMenuBar {

	/**
	 * Entry 0 is the name passed to CezanneUtil.createUI; entry 1 is the property name that
	 * propertyChange watches.
	 */
	private static final String[] STRINGS = {
	        decode(""), decode("")
	};

	/**
	 * Decodes an obfuscated string constant.
	 */
	private static String decode(final String encoded) {
		// Each character is XORed with a mask picked by its index modulo 5, and the result is
		// interned.
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 5) {
				case 0:
					mask = 83;
					break;
				case 1:
					mask = 67;
					break;
				case 2:
					mask = 82;
					break;
				case 3:
					mask = 20;
					break;
				default:
					mask = 96;
					break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		return new String(chars).intern();
	}

	/**
	 * Creates an instance bound to the given skinned component.
	 * 
	 * @param jComponent
	 *            The skinned component.
	 */
	public CezanneJideCommandBarAUI(final CommandBar jComponent) {
		super(jComponent);
	}

	@ReflectionTarget
	public static ComponentUI createUI(final JComponent c) {
		CommandBar jc = (CommandBar) c;
		return CezanneUtil.createUI(jc, new CezanneJideCommandBarAUI(jc), STRINGS[0]);
	}

	// style handling

	@Override
	public void installStyle(final CezanneContext<CommandBar> context,
	        final boolean firstInstall) {
		super.installStyle(context, firstInstall);

		// Set after super.installStyle, so every style install ends with background painting on,
		// whatever the region.
		getJComponent().setPaintBackground(true);
	}

	// Properties handling

	@Override
	public CezanneDirection getRegionDirection() {
		// Any orientation other than VERTICAL is treated as HORIZONTAL.
		return getJComponent().getOrientation() == SwingConstants.VERTICAL
		    																	? CezanneDirection.VERTICAL
		                                                                       : CezanneDirection.HORIZONTAL;
	}

	@Override
	public void propertyChange(final PropertyChangeEvent evt) {

		// a menu bar region keeps its background painted.

		if (this.getContext().getRegion() == CezanneSwingRegions.MENU_BAR) {
			// The constant is the receiver here, so an event with a null property name just fails
			// the test.
			if (STRINGS[1].equals(evt.getPropertyName())) {
				CommandBar jCommandBar = this.getJComponent();

				// Turns painting back on only when it has been switched off.
				if (!jCommandBar.isPaintBackground()) {
					jCommandBar.setPaintBackground(true);
				}
			}
		}

		// The base class gets every event, after the menu-bar correction has run.
		super.propertyChange(evt);
	}
}
