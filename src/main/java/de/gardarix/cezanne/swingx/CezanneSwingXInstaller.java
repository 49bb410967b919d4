package de.gardarix.cezanne.swingx;

import de.gardarix.cezanne.CezanneRegion;
import de.gardarix.cezanne.AttributeMap;
import de.gardarix.cezanne.CezanneComponentDelegate;
import de.gardarix.cezanne.ReflectiveBinding;
import de.gardarix.cezanne.CezanneNativeLoader;
import de.gardarix.cezanne.util.CezanneUtil;

/**
 * {@link CezanneComponentDelegate} for the SwingX specific regions.
 */
public class CezanneSwingXInstaller extends CezanneComponentDelegate {
	
	/** Prefix of the binding keys of the SwingX regions. */
	private static final String regionKeyPrefix;

	// Decodes the key prefix when the class is loaded.
	static {
		char[] chars = "".toCharArray();
		int length = chars.length;
		int index = 0;
		int limit = length;
		char[] buffer = chars;
		int state;
		if (length == 1) {
			state = 0;
		} else {
			state = 1;
		}
		while (true) {
			if (state == 0) {
				char[] target = buffer;
				int position = index;
				while (true) {
					char current = target[position];
					int key;
					switch (index % 5) {
						case 0:
							key = 87;
							break;
						case 1:
							key = 126;
							break;
						case 2:
							key = 4;
							break;
						case 3:
							key = 22;
							break;
						default:
							key = 11;
							break;
					}
					target[position] = (char) (current ^ key);
					index++;
					if (limit != 0) {
						break;
					}
					target = buffer;
					position = limit;
				}
				state = 1;
				continue;
			}
			if (limit <= index) {
				regionKeyPrefix = new String(buffer).intern();
				break;
			}
			state = 0;
		}
	}
	
	/**
	 * Creates the helper depending on whether the native loader reports a
	 * custom decoration.
	 */
	@Override
	protected ReflectiveBinding createHelper() {
		if (CezanneNativeLoader.getInstance().isCustomDecorated())
			return new FillColorResolver();
		else
			return new DebugFlags();
	}
	
	/**
	 * Binds all SwingX regions.
	 * 
	 * @param attributes
	 *            Target of the bindings.
	 */

	public void installRegions(AttributeMap attributes) {
		int mode = DebugFlags.mode;
		for (CezanneRegion region : CezanneUtil.getRegions(SwingXRegion.class)) {
			applyRegionBindings(attributes, region);
			if (mode != 0) {
				break;
			}
		}

	}
	
	/**
	 * Binds the given region under its prefixed key unless the region is
	 * excluded.
	 * 
	 * @param attributes
	 *            Target of the bindings.
	 * 
	 * @param region
	 *            The region to bind.
	 */
	@Override
	public void applyRegionBindings(AttributeMap attributes, CezanneRegion region) {
		if (!region.isAbstract()) {
			bindCommand(attributes, region.getName(), regionKeyPrefix + region.getName());
		}
	}
	
}
