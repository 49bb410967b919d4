/*
 * Builds an image by running a list of paint operations on a fresh buffer. visit reads the width,
 * height and image type from the bindings, and the resolver appends each Drawable in order;
 * createImage then paints every operation over the whole area, later ones over earlier ones. The
 * cache key is this object itself.
 */
package de.gardarix.cezanne.image;

import de.gardarix.cezanne.CezanneBindingRegistry;
import de.gardarix.cezanne.CacheType;
import de.gardarix.cezanne.CompositeKey;
import de.gardarix.cezanne.Drawable;
import de.gardarix.cezanne.DependencyResolver;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

/**
 * This image implementation creates an image from a set of paint operations
 */
@ReflectionTarget
public class CezanneImagePaint extends CezanneImage {
	
	
	/*
		Properties
	 */
	
	//Wdith/Height of the generated image
	protected int width;
	protected int height;
	
	//Image type (transparent, opaque)
	protected int imageType;

	//Paint operations
	protected List<Drawable> paintOperations;
	
	//XOR-encoded strings, decoded at class load
	private static final String[] BINDING_NAMES = {
		decode(""),
		decode(""),
		decode(""),
		decode("")
	};
	
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for(int i=0; i<chars.length; i++) {
			int key;
			switch(i % 5) {
				case 0: key = 96; break;
				case 1: key = 123; break;
				case 2: key = 43; break;
				case 3: key = 126; break;
				default: key = 40; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	
	//************************************************************************************************
	//************************************************************************************************
	
	
	
	/*
		Bindings and dependencies
	 */
	
	@Override
	public void visit(CezanneBindingRegistry registry) {
		super.visit(registry);
		
		// Integer.parseInt throws NumberFormatException when a size binding is missing or not a
		// whole number.
		width = Integer.parseInt(registry.unbind(BINDING_NAMES[1]));
		height = Integer.parseInt(registry.unbind(BINDING_NAMES[2]));
		
		String imageTypeID = registry.unbind(BINDING_NAMES[3]);
		// Only a type equal to BINDING_NAMES[0], ignoring case, gives an opaque image; any other
		// value, null included, gives a translucent one.
		imageType = BINDING_NAMES[0].equalsIgnoreCase(imageTypeID) ? Transparency.OPAQUE : Transparency.TRANSLUCENT;
	}
	
	@Override
	public void visit(DependencyResolver resolver) {
		while(resolver.hasNext()) {
			addOperation(resolver.resolve(Drawable.class));
		}
	}
	
	//************************************************************************************************
	//************************************************************************************************
	
	
	/*
		properties
	 */
	
	protected void addOperation(Drawable drawable) {
		// Null drawables are skipped; the list is created when the first operation is added.
		if(drawable==null) return;
		if(this.paintOperations==null) {
			this.paintOperations = new ArrayList<Drawable>();
		}
		
		paintOperations.add(drawable);
	}
	
	//************************************************************************************************
	//************************************************************************************************
	
	
	/*
		Caching
	 */
	
	@Override
	protected Object buildKey(CompositeKey key) {
		// The key holds only this instance, not its size or operations, so it matches only keys
		// that compare equal to this object.
		key.add(this);
		return key;
	}
	
	//************************************************************************************************
	//************************************************************************************************
	
	
	/*
		Image creation
	 */
	
	/**
	 * Creates the image by running the paint operations on it
	 */
	@Override
	protected Image createImage(CacheType type) {
		// The buffer is made before the check below, so no operations yields a blank image of the
		// bound size.
		BufferedImage finalImage = this.context.getImageUtil().createCompatibleBufferedImage(context, width, height, imageType);
		
		//Don't bother...
		if(paintOperations==null || paintOperations.isEmpty()) {
			return finalImage;
		}
		
		//Run operations
		Graphics2D g2d = finalImage.createGraphics();
		
		//Run through the operations...
		for(Drawable op : this.paintOperations) {
			// Every operation gets the full area from the origin and paints on the same
			// Graphics2D, in list order.
			op.paint(context, g2d, 0, 0, width, height);
			
		}
		
		g2d.dispose();
		
		return finalImage;
	}
	
}
