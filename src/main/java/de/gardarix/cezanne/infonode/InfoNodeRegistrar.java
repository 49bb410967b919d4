/*
 * Binds a command to each non-abstract region listed in InfoNodeRegions; the command is a fixed
 * prefix followed by the region's name. The binding helper class depends on whether the native
 * loader reports custom decoration.
 */
package de.gardarix.cezanne.infonode;

import de.gardarix.cezanne.AttributeMap;
import de.gardarix.cezanne.CezanneComponentDelegate;
import de.gardarix.cezanne.CezanneRegion;
import de.gardarix.cezanne.ReflectiveBinding;
import de.gardarix.cezanne.CezanneNativeLoader;
import de.gardarix.cezanne.util.CezanneUtil;

public class InfoNodeRegistrar extends CezanneComponentDelegate{
	
	private static final String regionPrefix;
	
	//unpacks the obfuscated string constant
	static{
		// Each character is XORed with a key chosen by its position modulo 5, so the keys repeat
		// every five characters.
		char[] chars="".toCharArray();
		int pos=0;
		while(pos<chars.length){
			int key;
			switch(pos % 5) {
				case 0: key=0x46;
				break;
				
				case 1: key=0x4F;
				break;
				
				case 2: key=0x27;
				break;
				
				case 3: key=0x4C;
				break;
				
				default:
				key=0x46;
			}
			chars[pos]^=key;
			pos++;
		}
		
		// Interned so that every use shares one canonical prefix instance.
		regionPrefix=new String(chars).intern();
	}
	
	@Override
	protected ReflectiveBinding createHelper() {
		// Custom decoration selects InfoNodeRegionAlt; otherwise the plain InfoNodeRegion is used.
		if(CezanneNativeLoader.getInstance().isCustomDecorated())
			return new InfoNodeRegionAlt();
		else
			return new InfoNodeRegion();
	}

	

	public void installAll(AttributeMap m) {
		for(CezanneRegion r:CezanneUtil.getRegions(InfoNodeRegions.class)) {
			
			applyRegionBindings(m, r);
			
			// When shortCircuit is set, only the first region is bound.
			if(InfoNodeComponentState.shortCircuit)
				return;
		}
		
	}

	@Override
	public void applyRegionBindings(AttributeMap map, CezanneRegion region) {
		// Abstract regions get no binding; a region named N is bound under N to the command
		// regionPrefix+N.
		if(!region.isAbstract())
			bindCommand(map,region.getName(), regionPrefix+region.getName());
	}
	
}
