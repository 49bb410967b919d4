package de.gardarix.cezanne;

import de.gardarix.cezanne.image.CezanneImageUtil;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.VolatileImage;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A simple Painter which encapsulates drawing within a cached image.
 * <p>
 * Via the constructor, the concrete implementation can specify how many images should be cached.
 * <p>
 * Subclasses must implement <code>paintContent()</code> to render contents of the image.
 */
public abstract class ImageCachedPainter {

    /**
     * The image cache definitions for all known concrete subclasses.
     */
    private static final Map<Object, ImageCache> cache = new HashMap<Object, ImageCache>();

    /**
     * Retrieve the ImageCache associated with a specific Painter subclass.
     * @param key the class of the Painter association
     * @return The ImageCache definition
     */
    private static ImageCache cacheFor(Object key) {
        synchronized (cache) {
            ImageCache cachedata = cache.get(key);
            if (cachedata == null) {
                cachedata = new ImageCache(1);
                cache.put(key, cachedata);
            }
            return cachedata;
        }
    }

    /**
     * Constructor to specify the number of images to cache.
     * The last constructed instance of a subclass determines the capacity of the shared cache.
     * @param maxImages The number of images to cache
     */
    public ImageCachedPainter(int maxImages) {
        cacheFor(getClass()).setCapacity(maxImages);
    }

    /**
     * Paint a component with cached image if possible, or create cached image.
     *
     * @param component The component to draw to
     * @param context   Painter helper functions
     * @param g         A graphics handle
     * @param x         Left offset of content
     * @param y         Top offset of content
     * @param width     Width of the content
     * @param height    Height of the content
     * @param data      Additional data for cache retrieval
     */
    protected void paintCached(Component component, CezanneImageUtil context, Graphics g, int x, int y, int width, int height, Object... data) {
        //
        // Nothing to paint for empty areas
        if ( (width <= 0) || (height <= 0) )
            return;
        //
        // Retrieve the image from the cache
        Class clazz = getClass();
        GraphicsConfiguration gc = component.getGraphicsConfiguration();
        ImageCache imageCache = cacheFor(clazz);
        Image image = imageCache.getImage(clazz, gc, width, height, data);
        //
        // VolatileImage may need to be validated or recreated
        int valResult = VolatileImage.IMAGE_OK;
        int tries = 0;
        do {
            boolean renderImage = false;
            if (image instanceof VolatileImage) {
                valResult = ((VolatileImage) image).validate(gc);
                if (valResult == VolatileImage.IMAGE_INCOMPATIBLE) {
                    ((VolatileImage) image).flush();
                    image = null;
                } else if (valResult == VolatileImage.IMAGE_RESTORED) {
                    renderImage = true;
                }
            }
            //
            // If there was no cached image or it was incompatible, create a new one
            if (image == null) {
                image = createImage(component, width, height, gc);
                imageCache.storeImage(clazz, gc, width, height, data, image);
                renderImage = true;
            }
            //
            // If the image has just been created or was restored, render its content
            if (renderImage) {
                Graphics imageGraphics = image.getGraphics();
                paintContent(component, imageGraphics, width, height, data);
                imageGraphics.dispose();
            }
            //
            // Copy the image contents to the target graphics
            drawImage(component, context, g, x, y, width, height, image, data);
            //
            // If the volatile image lost its contents, paint again (at most three attempts)
            if ( (image instanceof VolatileImage) && ((VolatileImage) image).contentsLost() ) {
                tries += 1;
            } else {
                // Either the paint has been successful, or it was not a VolatileImage => do not retry
                tries = 3;
            }
        } while (tries < 3);
    }

    /**
     * Abstract method to be implemented by concrete subclass to render the cached image contents.
     * @param component The component to draw to
     * @param g         Graphics of the cached image
     * @param width     Width of the content
     * @param height    Height of the content
     * @param data      Additional data for cache retrieval
     */
    protected abstract void paintContent(Component component, Graphics g, int width, int height, Object [] data);

    /**
     * Create an efficient image for caching.
     * The default implementation creates a compatible image using the given graphics configuration.
     * If there is no graphics configuration available, a buffered image is created.
     *
     * @param comp The target component
     * @param width Width of the image
     * @param height Height of the image
     * @param gc Graphics configuration of the image (typically from the target component)
     * @return A new instance of an image with the description and capabilities as specified
     */
    protected Image createImage(Component comp, int width, int height, GraphicsConfiguration gc) {
        if (gc == null)
            return new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        else
            return gc.createCompatibleImage(width, height);
    }

    /**
     * Draw an image to the graphics context.
     * Default behavior is to draw the original image.
     *
     * @param comp The target component
     * @param context   Painter context
     * @param g Graphics instance of the component
     * @param x The horizontal offset in the component
     * @param y The vertical offset in the component
     * @param width The width of the image to draw
     * @param height The height of the image to draw
     * @param image The image instance to draw
     * @param data Additional data for cache retrieval
     */
    protected void drawImage(Component comp, CezanneImageUtil context, Graphics g, int x, int y, int width, int height, Image image, Object [] data) {
        context.drawImage(g, image, x, y, null);
    }

    /**
     * A worker helper implementing cache manipulation.
     */
    protected static class ImageCache {
        /** Number of images to store in this cache. */
        private int capacity;
        /** List of cached images (as soft references). */
        private List<SoftReference<CachedImage>> entries;

        /**
         * Supply a limited keep-alive cache for images.
         * @param capacity Number of images to cache
         */
        ImageCache(int capacity) {
            this.capacity = capacity;
            entries = new ArrayList<SoftReference<CachedImage>>(capacity);
        }

        /**
         * Set the number of cached images.
         * @param newCapacity The size of the new cache
         */
        void setCapacity(int newCapacity) {
            capacity = newCapacity;
        }

        /**
         * Retrieve a matching CachedImage instance or create a new one in case of failure.
         * @param owner The image owner
         * @param gc The target graphics configuration
         * @param width The image width
         * @param height The image height
         * @param data The unique data describing the unique image
         * @return A matching (already cached or newly created ) CachedImage
         */
        private CachedImage findOrCreate(Object owner, GraphicsConfiguration gc, int width, int height, Object [] data) {
            synchronized (this) {
                CachedImage result = null;
                for (int i=entries.size()-1; i>=0; --i) {
                    CachedImage tmp = entries.get(i).get();
                    if (tmp == null) {
                        // Could be already collected by the garbage collector
                        entries.remove(i);
                    } else if (tmp.matches(gc, width, height, data)) {
                        result = tmp;
                        break;
                    }
                }
                if (result == null) {
                    // Create the result image
                    result = new CachedImage(gc, width, height, data);
                    // Manage the cache
                    if (entries.size() == capacity) {
                        // Throw away the oldest addition
                        entries.remove(0);
                    }
                    entries.add(new SoftReference<CachedImage>(result));
                }
                return result;
            }
        }

        /**
         * Retrieve a cached image or (if not already there) create one matching the specified settings.
         * @param owner The image owner
         * @param gc The target graphics configuration
         * @param width The image width
         * @param height The image height
         * @param data The unique data describing the unique image
         * @return An image matching the specified settings
         */
        public Image getImage(Object owner, GraphicsConfiguration gc, int width, int height, Object [] data) {
            return findOrCreate(owner, gc, width, height, data).getImage();
        }

        /**
         * Store an image into the cache.
         * @param owner The image owner
         * @param gc The target graphics configuration
         * @param width The image width
         * @param height The image height
         * @param data The unique data describing the unique image
         * @param image An image matching the specified settings
         */
        public void storeImage(Object owner, GraphicsConfiguration gc, int width, int height, Object [] data, Image image) {
            findOrCreate(owner, gc, width, height, data).setImage(image);
        }

        protected static class CachedImage {

            private GraphicsConfiguration config;
            private Object [] args;
            private Image image;
            private int width, height;

            CachedImage(GraphicsConfiguration gc, int width, int height, Object [] args) {
                this.config = gc;
                this.args = args;
                this.width = width;
                this.height = height;
            }

            public void setImage(Image image) {
                this.image = image;
            }

            public Image getImage() {
                return image;
            }

            @Override
            public String toString() {
                String result = super.toString() + encodedStrings[4] + config + encodedStrings[0] + image + encodedStrings[1] + width + encodedStrings[3] + height;
                if (args != null)
                    for (Object arg : args)
                        result += encodedStrings[2] + arg;
                result += "";
                return result;
            }

            public boolean matches(GraphicsConfiguration newConfig, int newWidth, int newHeight, Object [] newArgs) {
                if ((width != newWidth) || (height != newHeight))
                    return false;
                else if ( !(((config != null) && config.equals(newConfig)) || ((config == null) && (newConfig == null))) )
                    return false;

                if ((args == null) && (newArgs == null))
                    return true;
                else if ((args == null) || (newArgs == null))
                    return false;
                else if (args.length != newArgs.length)
                    return false;
                for (int i=newArgs.length-1; i>=0; --i)
                    if ( !args[i].equals(newArgs[i]) )
                        return false;
                return true;
            }

            
            private final static String[] encodedStrings;


            static {
                String[] decode = new String[5];
                for (int decode_index = 0; decode_index < decode.length; decode_index++) {
                    char[] value = "".toCharArray();
                    int decode_i = 0;
                    // every character is xor-ed with a five-character key
                    while (decode_i < value.length) {
                        char decode_c = value[decode_i];
                        switch (decode_i % 5) {
                            case 0:
                                decode_c ^= '[';
                                break;
                            case 1:
                                decode_c ^= '\016';
                                break;
                            case 2:
                                decode_c ^= 's';
                                break;
                            case 3:
                                decode_c ^= 'd';
                                break;
                            default:
                                decode_c ^= 't';
                        }
                        value[decode_i++] = decode_c;
                    }
                    decode[decode_index] = (new String(value)).intern();
                }
                encodedStrings = decode;
            }
        }

    }

}
