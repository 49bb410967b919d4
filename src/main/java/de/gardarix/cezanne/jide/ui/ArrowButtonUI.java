/*
 * Swing button UI for arrow buttons that reuses the base Cezanne button UI and adds three things.
 * It puts the shared JIDE button region accessor on the context and gives the button an empty icon
 * whose size comes from the arrow-button size style property. It also reports direction and state
 * from the component's own button direction and tab placement. installStyle reads the size each
 * time styles are installed, so a changed style resizes the icon on the next install.
 */
package de.gardarix.cezanne.jide.ui;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.swing.CezanneButtonUI;
import de.gardarix.cezanne.swing.properties.CezannePropertiesArrowButton;
import de.gardarix.cezanne.util.FixedSizeIcon;

import java.awt.Dimension;

import javax.swing.AbstractButton;

public class ArrowButtonUI extends CezanneButtonUI implements ButtonStateProvider {
	
	private static final String BINDING_VALUE;
	
	static {
		char[] chars = "".toCharArray();
		int pos = 0;
		
		// Decode the obfuscated literal with a five-value XOR key
		while (pos < chars.length) {
			int key;
			// The key repeats every five characters by position; for example, the character at
			// position 7 uses the case 2 value, because 7 % 5 = 2.
			switch (pos % 5) {
				case 0:
					key = 36;
					break;
				case 1:
					key = 9;
					break;
				case 2:
					key = 44;
					break;
				case 3:
					key = 123;
					break;
				default:
					key = 26;
					break;
			}
			chars[pos] = (char) (chars[pos] ^ key);
			pos++;
		}
		
		// Interning makes every use of the binding value share one String instance.
		BINDING_VALUE = new String(chars).intern();
	}
	
	@Override
	protected void installContext(AbstractButton c) {
		// The base context is set up first, and then its region accessor is replaced on the
		// inherited context field.
		super.installContext(c);
		
		context.setRegionAccessor(JideButtonRegionAccessor.INSTANCE2);
	}

	@Override
	public String getCustomStyleBindingValue() {
		return BINDING_VALUE;
	}
	
	@Override
	public void installStyle(CezanneContext<AbstractButton> context, boolean contentFilled) {
		super.installStyle(context, contentFilled);
		
		// getValueOrDefault falls back to the property's default when the style gives no size, so
		// d is read without a null check.
		Dimension d = CezannePropertiesArrowButton.ARROW_BUTTON_SIZE.getValueOrDefault(context);
		
		// The icon only reserves width and height, so the button's preferred size follows the
		// style's arrow size.
		getJComponent().setIcon(new FixedSizeIcon(d.width, d.height));
	}

	@Override
	public CezanneDirection getRegionDirection() {
		return ButtonDirectionHelper.getButtonDirection(getJComponent());
	}

	@Override
	public int getState() {
		// The state this provider reports is the tab placement value, not a pressed or rollover
		// flag.
		return ButtonDirectionHelper.getTabPlacement(getJComponent());
	}
}
