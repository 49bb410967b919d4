/*
 * Service provider for a theme extension, registered under this package's name plus a suffix. It
 * reports itself available only when two named classes load through CezanneClassLoader and the
 * default provider's own check also passes.
 */
package de.gardarix.cezanne.infonode;

import de.gardarix.cezanne.CezanneThemeExtension;
import de.gardarix.cezanne.service.CezanneDefaultServiceProvider;
import de.gardarix.cezanne.util.CezanneClassLoader;

public class InfoNodeServiceProvider extends CezanneDefaultServiceProvider<CezanneThemeExtension> {

	private static final String[] strings;

	//unpacks the obfuscated string constants
	static{
		// Index 0 is the name suffix, index 1 is a constructor argument, and indexes 2 and 3 are
		// the class names checked in isAvailable; each is unpacked by XOR with keys cycling over
		// position modulo 5.
		final String[] packed={"", "", "", ""};
		final String[] unpacked=new String[4];

		for(int index=0;index<unpacked.length;index++) {
			char[] chars=packed[index].toCharArray();
			int pos=0;
			while(pos<chars.length){
				int key;
				switch(pos % 5) {
					case 0: key=0x46;
					break;

					case 1: key=0x25;
					break;

					case 2: key=0x3D;
					break;

					case 3: key=0x15;
					break;

					default:
					key=0x51;
				}

				chars[pos]^=key;
				pos++;
			}

			unpacked[index]=new String(chars).intern();
		}
		strings=unpacked;
	}

	public InfoNodeServiceProvider() {
		super(	CezanneThemeExtension.class, 
				InfoNodeServiceProvider.class.getPackage().getName()+strings[0], 
				1000
				,strings[1]
		);
	}

	@Override
	public boolean isAvailable(){
		

		try{
			//both classes must be loadable for this provider to be available
			CezanneClassLoader clsLoader=CezanneClassLoader.getInstance();
			// The first class that fails to load returns false at once, and super.isAvailable is
			// then not consulted.
			clsLoader.loadClass(strings[2]);
			clsLoader.loadClass(strings[3]);
		}catch(ClassNotFoundException e){
			return false;
		}

		return super.isAvailable();
	}


}
