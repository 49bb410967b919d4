package de.gardarix.cezanne.image;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;

/**
 * This image can be used to blend an image with a single color
 */
public class CezanneImageColorBlend {

	//the image source we're operating on
	protected BufferedImage source;
	
	//the resulting image
	protected BufferedImage result;
	
	//was the processing done?
	protected boolean done;
	
	//blend color
	protected float alpha;
	protected float red;
	protected float green;
	protected float blue;
	
	//XOR-encoded exception messages, decoded at class load
	private static final String[] MESSAGES = {
		decode(""),
		decode(""),
		decode("")
	};
	
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for(int i=0; i<chars.length; i++) {
			int key;
			switch(i % 5) {
				case 0: key = 38; break;
				case 1: key = 87; break;
				case 2: key = 62; break;
				case 3: key = 108; break;
				default: key = 126; break;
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
	
	public CezanneImageColorBlend(Image image, Color color) {
		this.source = new BufferedImage(image.getWidth(null), image.getHeight(null), BufferedImage.TYPE_INT_ARGB);
		
		Graphics2D g2d = source.createGraphics();
		g2d.drawImage(image, 0, 0, null);
		g2d.dispose();
		
		this.alpha = color.getAlpha() / 255f;
		this.red = color.getRed() / 255f;
		this.green = color.getGreen() / 255f;
		this.blue = color.getBlue() / 255f;
	}
	
	
	//************************************************************************************************
	//************************************************************************************************
	
	
	/*
		Access (run process() first, then inspect getSource() and getResult())
	 */
	
	public BufferedImage getSource() {
		if(!done) {
			throw new IllegalStateException(MESSAGES[2]);
		}
		
		return this.source;
	}
	
	public BufferedImage getResult() {
		if(!done) {
			throw new IllegalStateException(MESSAGES[2]);
		}
		
		return this.result;
	}
	
	
	//************************************************************************************************
	//************************************************************************************************
	
	
	/*
		Image processing
	 */
	
	/**
	 * Processes the image: each source pixel is replaced by its alpha mask,
	 * the result receives the pixel blended with the color. Can only be run once.
	 */
	public void process() {
		if(done) {
			throw new IllegalStateException(MESSAGES[1]);
		}
		
		if(this.source==null) {
			throw new IllegalStateException(MESSAGES[0]);
		}
		
		//Load the result image
		this.result = new BufferedImage(source.getWidth(), source.getHeight(), BufferedImage.TYPE_INT_ARGB);
		
		//Iterate over each pixel and blend it
		int[] sourcePixels = ((DataBufferInt)this.source.getRaster().getDataBuffer()).getData();
		int[] resultPixels = ((DataBufferInt)this.result.getRaster().getDataBuffer()).getData();
		
		int[] blendPixel = new int[2];
		for(int i=0; i<sourcePixels.length; i++) {
			this.blendPixel(sourcePixels[i], blendPixel);
			
			sourcePixels[i] = blendPixel[0];
			resultPixels[i] = blendPixel[1];
		}
		
		done = true;
	}
	
	/**
	 * Blends the given pixel with the underlying color.
	 * Stores the alpha-only pixel at index 0 and the blended pixel at index 1.
	 */
	protected void blendPixel(int pixel, int[] blendPixel) {
		float inA = ((pixel>>>24) & 0xFF) * 0.003921569f; // divide by 255
		float inR = ((pixel>>>16) & 0xFF) * 0.003921569f;
		float inG = ((pixel>>>8)  & 0xFF) * 0.003921569f;
		float inB = ((pixel)      & 0xFF) * 0.003921569f;

		// determine how far the pixel is from the blend color
		float t0=0;
		
		float dr = inR-red; // calculate the difference to the desired color 
		if (dr>0){
			t0=Math.max(t0, dr/(1-red)); // determine value to reach desired luminance
		}
		if (dr<0){
			t0=Math.max(t0, -dr/red); // determine value to reach desired luminance
		}
		
		dr = inG-green; // calculate the difference to the desired color 
		if (dr>0){
			t0=Math.max(t0, dr/(1-green)); // determine value to reach desired luminance
		}
		if (dr<0){
			t0=Math.max(t0, -dr/green); // determine value to reach desired luminance
		}
		
		dr = inB-blue; // calculate the difference to the desired color 
		if (dr>0){
			t0=Math.max(t0, dr/(1-blue)); // determine value to reach desired luminance
		}
		if (dr<0){
			t0=Math.max(t0, -dr/blue); // determine value to reach desired luminance
		}
		
		
		float tA = t0*inA; // consider that the result can be semi-transparent
		
		float a0 = tA==1 ? 1 : (inA-tA)/(1-tA); // the alpha level of the luminance plane is determined
		
		float a = (a0==1) ? t0 : (inA-a0)/(1-a0); // could be opaque already or not change any more
		
		float af = (a-1)*a0; // weight of the blend color
		
		float ar = inA*inR+af*red; // sum all RGB parts and ...
		float ag = inA*inG+af*green;
		float ab = inA*inB+af*blue;
		
		float s = 1/a;
		ar*=s;
		ag*=s;
		ab*=s;  // correct by alpha
		
		int finalPixel = (clampToByte(a) << 24) |
						 (clampToByte(ar) << 16) |
						 (clampToByte(ag) << 8) |
						 (clampToByte(ab));
		int finalFrameBufferPixel = (clampToByte(a0) << 24);
		
		blendPixel[0] = finalFrameBufferPixel;
		blendPixel[1] = finalPixel;
	}
	
	protected int clampToByte(float color) {
		int i = (int)(0.5f + 255 * color);
		if(i<0) i = 0;
		if(i>255) i = 255;
		
		return i;
	}
}
