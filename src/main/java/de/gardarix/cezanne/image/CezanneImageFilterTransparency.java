/*
 * Makes an image more transparent by a bound strength. visit reads the strength, buildKey adds it
 * to the cache key, and filterImage runs the image through AlphaFilter, which scales each pixel's
 * alpha by 1 - strength and keeps its color bytes; for example strength 0.25 turns alpha 200 into
 * 150.
 */
package de.gardarix.cezanne.image;

import de.gardarix.cezanne.CezanneBindingRegistry;
import de.gardarix.cezanne.CacheType;
import de.gardarix.cezanne.CompositeKey;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.awt.image.RGBImageFilter;

import javax.swing.ImageIcon;

@ReflectionTarget
public class CezanneImageFilterTransparency extends CezanneAbstractImageFilter {
	
	
	/*
		Parameters
	 */
	
	//the strength of the alpha filter
	protected float strength;
	
	//XOR-encoded binding name, decoded at class load
	private static final String BINDING_NAME = decode("");
	
	/**
	 * Changes each char by XOR with a key chosen by its index modulo 5, then interns the result.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for(int i=0; i<chars.length; i++) {
			int key;
			switch(i % 5) {
				case 0: key = 1; break;
				case 1: key = 54; break;
				case 2: key = 87; break;
				case 3: key = 72; break;
				default: key = 125; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	
	
	//************************************************************************************************
	//************************************************************************************************
	
	
	
	/*
		Bindings
	 */
	
	@Override
	public void visit(CezanneBindingRegistry registry) {
		super.visit(registry);
		// A strength of 0 is the fallback here, which leaves every alpha unchanged.
		strength = parseFloatOr(registry.unbind(BINDING_NAME), 0.f);
	}
	
    @Override
	protected Object buildKey(CompositeKey key) {
		// Strength is added after the superclass parts, so images filtered with different
		// strengths get different cache entries.
		super.buildKey(key);

        //strength
		key.add(this.strength);

		return key;
	}
	
	
	
	//************************************************************************************************
	//************************************************************************************************
	

	
	/*
		Operation
	 */
	
	@Override
	public Image filterImage(CacheType cacheType, Image image) {
		if(image == null) {
			return null;
		}

		//Filter the image
		AlphaFilter filter = new AlphaFilter(strength);
		// The filtered image is produced lazily from the original's producer; the ImageIcon built
		// next waits for it to load before it is returned.
		Image filteredImage = Toolkit.getDefaultToolkit().createImage(new FilteredImageSource(image.getSource(), filter));

		//Creating the icon loads the filtered image
		new ImageIcon(filteredImage);

		return filteredImage;
	}

	public static class AlphaFilter extends RGBImageFilter {

		protected float alpha;

		public AlphaFilter(float alpha) {
			this.alpha = alpha;
		}

		@Override
		public int filterRGB(int x, int y, int rgb) {
			float a = alpha;
			float invA = 1.f - a;

			int alphaChannel = (rgb >> 24) & 0xff;

			// The cast truncates: alpha 255 with strength 0.5 gives 127.5, stored as 127.
			alphaChannel = (int) (alphaChannel * invA);

			return (rgb & 0x00FFFFFF)
				| (alphaChannel << 24);
		}

	}

}
