/*
 * Swing button UI for JIDE buttons that reuses the base Cezanne button UI with a fixed custom
 * style binding. It installs the shared JIDE button region accessor on the context. It reports
 * direction and state from the component's button direction and tab placement.
 */
package de.gardarix.cezanne.jide.ui;

import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.swing.CezanneButtonUI;

import javax.swing.AbstractButton;

public class JideButtonUI extends CezanneButtonUI implements ButtonStateProvider {
	
	private static final String BINDING_VALUE;
	
	static {
		char[] chars = "".toCharArray();
		int pos = 0;
		
		// Decode the obfuscated literal with a five-value XOR key
		while (pos < chars.length) {
			int key;
			// The key repeats every five characters; for example, position 5 uses the case 0 value
			// again.
			switch (pos % 5) {
				case 0:
					key = 89;
					break;
				case 1:
					key = 85;
					break;
				case 2:
					key = 81;
					break;
				case 3:
					key = 79;
					break;
				default:
					key = 32;
					break;
			}
			chars[pos] = (char) (chars[pos] ^ key);
			pos++;
		}
		
		BINDING_VALUE = new String(chars).intern();
	}
	
	@Override
	public String getCustomStyleBindingValue() {
		return BINDING_VALUE;
	}
	
	@Override
	protected void installContext(AbstractButton c) {
		// The base context is set up first, and only then is its region accessor replaced.
		super.installContext(c);
		
		context.setRegionAccessor(JideButtonRegionAccessor.INSTANCE2);
	}
	
	@Override
	public CezanneDirection getRegionDirection() {
		return ButtonDirectionHelper.getButtonDirection(getJComponent());
	}

	@Override
	public int getState() {
		// The state this provider reports is the tab placement, not a press or rollover flag.
		return ButtonDirectionHelper.getTabPlacement(getJComponent());
	}
}
