/*
 * Stacks several images into one by painting them in list order onto a single translucent canvas.
 * Layers come from up to three paths, a given list, three bound paths or the dependency resolver,
 * and each is appended on top of those before it. onStart and onStop attach and detach every layer
 * together with this image, and the cache key is built from the layers' own keys, so it changes
 * when any layer does.
 */
package de.gardarix.cezanne.image;

import de.gardarix.cezanne.CezanneBindingRegistry;
import de.gardarix.cezanne.CacheType;
import de.gardarix.cezanne.CompositeKey;
import de.gardarix.cezanne.DependencyResolver;
import de.gardarix.cezanne.theme.CezanneThemeLocator;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Image;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

@ReflectionTarget
public class CezanneImageOverlay extends CezanneImage {	
	
	/*
		properties
	 */
	
	// list of images to overlay
	protected List<CezanneImage> images;
	
	//XOR-encoded binding names, decoded at class load
	private static final String[] BINDING_NAMES = {
		decode(""),
		decode(""),
		decode("")
	};
	
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for(int i=0; i<chars.length; i++) {
			int key;
			switch(i % 5) {
				case 0: key = 69; break;
				case 1: key = 104; break;
				case 2: key = 3; break;
				case 3: key = 83; break;
				default: key = 92; break;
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
	
	public CezanneImageOverlay() {
		
	}
	
	/**
	 * Null paths are skipped, so one to three layers can be given; pathOne is painted first, at
	 * the bottom.
	 */
	public CezanneImageOverlay(CezanneThemeLocator locator, String pathOne, String pathTwo, String pathThree) {
		super(locator);
		
		addImagePath(pathOne);
		addImagePath(pathTwo);
		addImagePath(pathThree);
	}
	
	public CezanneImageOverlay(CezanneThemeLocator locator, List<CezanneImage> overlays) {
		super(locator);
		
		// The list is copied, so later changes to the caller's list leave the layers unchanged.
		images = new ArrayList<CezanneImage>(overlays);
	}
	
	
	//************************************************************************************************
	//************************************************************************************************
	
	
	/*
		Configuration
	 */
	
	protected void addImagePath(String path) {
		if(path==null) return;
		addImage(new CezanneImagePhysical(themeLocator, path));
	}
	
	protected void addImage(CezanneImage image) {
		if(image==null) return;
		
		// The list stays null until a layer is added, and every loop below checks for that.
		if(this.images==null) {
			this.images = new ArrayList<CezanneImage>();
		}
		
		images.add(image);
	}
	
	//************************************************************************************************
	//************************************************************************************************
	
	
	/*
		Lifecycle
	 */
	
	@Override
	protected void onStart() {
		// Every layer is attempted even after a failure; only the first RuntimeException is kept
		// and rethrown once the loop ends.
		Exception failure = null;
		
		if(this.images!=null) {
			for(CezanneImage image : images) {
				try {
					image.attach(context);
				} catch(final RuntimeException thrown) {
					if(failure==null) {
						failure = thrown;
					}
					continue;
				}
			}
		}
		
		if(failure!=null) {
			throw (RuntimeException)failure;
		}
	}
	
	@Override
	protected void onStop() {
		// Detaches by the same rule as onStart: all layers are tried and the first failure is
		// rethrown after the loop.
		Exception failure = null;
		
		if(this.images!=null) {
			for(CezanneImage image : images) {
				try {
					image.detach();
				} catch(final RuntimeException thrown) {
					if(failure==null) {
						failure = thrown;
					}
					continue;
				}
			}
		}
		
		if(failure!=null) {
			throw (RuntimeException)failure;
		}
	}
	
	
	//************************************************************************************************
	//************************************************************************************************
	
	
	/*
		Bindings and dependency resolution
	 */
	
	@Override
	public void visit(CezanneBindingRegistry registry) {
		super.visit(registry);
		
		// Index 2 is added first, so it ends up the bottom layer and index 0 the top one, above
		// any layers added earlier.
		addImagePath(registry.unbind(BINDING_NAMES[2]));
		addImagePath(registry.unbind(BINDING_NAMES[1]));
		addImagePath(registry.unbind(BINDING_NAMES[0]));
	}
	
	@Override
	public void visit(DependencyResolver resolver) {
		// Each resolved image is appended after the bound paths, so resolved dependencies paint on
		// top of them.
		while(resolver.hasNext()) {
			addImage(resolver.resolve(CezanneImage.class));
		}
	}
	
	//************************************************************************************************
	//************************************************************************************************
	
	/*
		Caching
	 */
	
	
	
	@Override
	protected Object buildKey(CompositeKey key) {		
		// The key holds one entry per layer, in paint order; with no layers it gets no entries.
		if(this.images!=null) {
			for(CezanneImage image : this.images) {
				key.add(image.getCacheKey());
			}
		}
		
		return key;
	}

	//************************************************************************************************
	//************************************************************************************************
	
	
	/*
		Image creation
	 */
	
	/**
	 * Creates the overlayed image
	 */
	@Override
	protected Image createImage(CacheType type) {
		BufferedImage finalImage = null;

		if(this.images!=null) {
			CezanneImageUtil util = this.context.getLookAndFeel().getImageUtil();
			
			for(CezanneImage image : this.images) {
				if(finalImage == null) {
					// The canvas is created on the first layer only and takes that layer's width
					// and height; later layers are painted onto it as they are.
					finalImage = this.context.getImageUtil().createCompatibleBufferedImage(context, image.getImage().getWidth(null), image.getImage().getHeight(null), Transparency.TRANSLUCENT);
				}

				util.paintOver(finalImage, image.getImage());
			}
		}
		
		// Null when there are no layers.
		return finalImage;
	}
	
	

}
