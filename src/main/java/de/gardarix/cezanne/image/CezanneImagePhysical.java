/*
 * Loads a single image from a path resolved by the theme locator. The path comes from a
 * constructor or the binding registry, and it also serves as the name and the cache key. The
 * inherited cache is switched off; getImage instead loads once and keeps the result in a transient
 * field.
 */
package de.gardarix.cezanne.image;

import de.gardarix.cezanne.CezanneBindingRegistry;
import de.gardarix.cezanne.CacheType;
import de.gardarix.cezanne.CompositeKey;
import de.gardarix.cezanne.DependencyResolver;
import de.gardarix.cezanne.theme.CezanneThemeLocator;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Image;

@ReflectionTarget
public class CezanneImagePhysical extends CezanneImage {
	
	
	/*
		Properties
	 */
	
	protected String path;
	/**
	 * Transient, so a deserialized instance starts unloaded and loads the image again on first
	 * use.
	 */
	protected transient Image loadedImage;
	protected transient boolean loaded;
	
	//XOR-encoded binding name, decoded at class load
	private static final String BINDING_NAME = decode("");
	
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for(int i=0; i<chars.length; i++) {
			int key;
			switch(i % 5) {
				case 0: key = 90; break;
				case 1: key = 14; break;
				case 2: key = 117; break;
				case 3: key = 107; break;
				default: key = 23; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	
	//************************************************************************************************
	//************************************************************************************************
	
	
	/*
		Constructor(s)
	 */
	
	public CezanneImagePhysical() {
		// Both constructors disable caching; getImage keeps its own loaded copy instead.
		this.cacheable = false;
	}
	
	public CezanneImagePhysical(CezanneThemeLocator locator, String path) {
		super(locator);
		this.path = path;
		this.cacheable = false;
	}

	//************************************************************************************************
	//************************************************************************************************
	
	
	/*
		Binding and dependencies
	 */
	
	@Override
	public void visit(CezanneBindingRegistry registry) {
		super.visit(registry);
		
		// Replaces any path set by a constructor.
		this.path = registry.unbind(BINDING_NAME);
	}
	
	@Override
	public void visit(DependencyResolver resolver) {}
	
	//************************************************************************************************
	//************************************************************************************************
	
	
	/*
		Access
	 */
	
	@Override
	public String getName() {
		return this.path;
	}

	
	//************************************************************************************************
	//************************************************************************************************
	
	
	/*
		Caching
	 */
	
	@Override
	protected Object buildKey(CompositeKey key) {
		// Returns the path itself and ignores the given key, so equal paths share a key.
		return this.path;
	}

	
	//************************************************************************************************
	//************************************************************************************************
	
	
	/*
		Life-Cycle
	 */
	
	@Override
	public Image getImage() {
		//Load the image
		if(!loaded) {
			//Create image from path
			if(this.path!=null) {
				// The cache type is not used by createImage, so null is passed.
				loadedImage = createImage(null);
			}
			
			//Mark as loaded
			loaded = true;
		}
		
		// With a null path nothing is loaded, loaded is still set, and later calls return null
		// too.
		return loadedImage;
	}
	
	
	@Override
	protected Image createImage(CacheType type) {
		// Resolves the path to a URL through the theme locator and loads it with the look and
		// feel's image utility.
		return context.getLookAndFeel().getImageUtil().loadImage(this.themeLocator.getResourceURL(this.path));
	}

}
