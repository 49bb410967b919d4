package de.gardarix.cezanne;

import java.awt.Image;

/**
 * A cache for rendered images.
 */
public interface CacheType {

    /**
     * Returns the image stored under the key, or null.
     */
    public Image get(Object key);

    /**
     * Stores an image under the key.
     */
    public void put(Object key, Image image);
}
