/*
 * Reuses VolatileImage objects keyed by exact width, height and transparency, with all access
 * synchronized on the pool. acquire removes a matching image and checks it against the
 * configuration. release puts an image back unless the pool is full.
 */
package de.gardarix.cezanne;

import java.awt.GraphicsConfiguration;
import java.awt.image.VolatileImage;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Hands out volatile images for off-screen painting and keeps released ones for reuse.
 */
public class VolatileImagePool {

    /** The number of released images kept for reuse. */
    protected static final int MAX_POOLED = 8;

    protected List<VolatileImage> pool = new ArrayList<VolatileImage>();

    public VolatileImagePool() {
    }

    /**
     * Returns a volatile image of the given size and transparency, compatible with the
     * configuration; a pooled one if there is a matching one, else a new one. Returns null if
     * there is no configuration or the size is empty.
     */
    public synchronized VolatileImage acquire(GraphicsConfiguration gc, int width, int height, int transparency) {
        if (gc == null || width <= 0 || height <= 0) {
            return null;
        }
        // An image is removed before it is validated, so an incompatible one is flushed and
        // dropped while the search goes on.
        for (Iterator<VolatileImage> it = pool.iterator(); it.hasNext();) {
            VolatileImage image = it.next();
            if (image.getWidth() == width && image.getHeight() == height && image.getTransparency() == transparency) {
                it.remove();
                // IMAGE_RESTORED also passes this check, and a restored image has lost its
                // contents, so the caller has to repaint whatever it takes from here.
                if (image.validate(gc) != VolatileImage.IMAGE_INCOMPATIBLE) {
                    return image;
                }
                image.flush();
            }
        }
        return gc.createCompatibleVolatileImage(width, height, transparency);
    }

    /**
     * Gives an image back for reuse; null is ignored.
     */
    public synchronized void release(VolatileImage image) {
        // Checking contains keeps one image from being pooled twice and then handed out to two
        // callers.
        if (image == null || pool.contains(image)) {
            return;
        }
        if (pool.size() < MAX_POOLED) {
            pool.add(image);
        } else {
            // Beyond MAX_POOLED the image is flushed to free its resources instead of being kept.
            image.flush();
        }
    }
}
