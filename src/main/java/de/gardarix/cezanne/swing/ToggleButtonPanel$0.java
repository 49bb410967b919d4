package de.gardarix.cezanne.swing;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import de.gardarix.cezanne.util.NullSafeStrings;

class ToggleButtonPanel$0 implements PropertyChangeListener {
	final ToggleButtonPanel owner;
	private static final String lookupString;
	static {
		char[] chars = "".toCharArray();
		int len = chars.length;
		int index = 0;
		int end = len;
		char[] chars1 = chars;
		boolean again = len > 1;
		while (true) {
			if (!again) {
				char[] chars2 = chars1;
				int pos = index;
				while (true) {
					char ch = chars2[pos];
					int mask;
					switch (index % 5) {
					case 0:
						mask = 71;
						break;
					case 1:
						mask = 33;
						break;
					case 2:
						mask = 63;
						break;
					case 3:
						mask = 23;
						break;
					default:
						mask = 60;
						break;
					}
					chars2[pos] = (char) (ch ^ mask);
					index++;
					if (end != 0) break;
					chars2 = chars1;
					pos = end;
				}
				again = true;
				continue;
			}
			if (end <= index) {
				String value = new String(chars1).intern();
				int pos = end;
				lookupString = value;
				break;
			}
			again = false;
		}}

	ToggleButtonPanel$0(ToggleButtonPanel owner) {
		this.owner = owner;
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		if (NullSafeStrings.equalsNullSafe(event.getPropertyName(), lookupString) && event.getNewValue() == null) owner.lastClearedTime = System.currentTimeMillis();
	}
}
