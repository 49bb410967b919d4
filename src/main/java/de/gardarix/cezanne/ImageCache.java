/*
 * Bounded image cache limited by item count and size, sized by an ImageSizer unless another
 * estimator is given.
 */
package de.gardarix.cezanne;

import java.awt.Image;

/**
 * Bounded cache for images.
 * 
 */
public class ImageCache extends BoundedCache<Image> implements
		CacheType {

	public ImageCache(int maxItems, long maxSize) {
		this(maxItems, maxSize, new ImageSizer());
	}

	public ImageCache(int maxItems, long maxSize,
			SizeEstimator<Image> sizeEst) {
		super(maxItems, maxSize, sizeEst);
	}
	
}
