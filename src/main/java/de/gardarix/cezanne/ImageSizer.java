package de.gardarix.cezanne;

import de.gardarix.cezanne.util.log.Logger;

import java.awt.Image;
import java.awt.image.ImageObserver;

/**
 * A size estimator for images. The size is determined by the dimensions of the image, counting four
 * bytes per pixel.
 */
public class ImageSizer implements SizeEstimator<Image> {
    /**
     * A simple implementation of {@link ImageObserver} as needed by the
     * {@link Image#getHeight(ImageObserver)} and {@link Image#getWidth(ImageObserver)} methods.
     * Whenever it is notified about an image update, a warning is logged.
     */
    protected static class ImageLoadObserver implements ImageObserver {
        /** The warning message logged on image updates. */
        private static final String warnMessage = "".intern();

        /**
         * Logs a warning about the image update.
         * 
         * @return The method always returns <code>false</code>.
         */
        @Override
        public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height) {
            logger.warn(ImageSizer.class, warnMessage);
            // false means: no more information will be provided.
            return false;
        }
    }

    /** The logger for all warnings this class emits during its runtime. */
    protected static Logger logger = Logger.getLogger(ImageSizer.class);
    /** The observer passed when querying the dimensions of an image. */
    protected static ImageObserver observer = new ImageLoadObserver();

    /**
     * Estimates the size of an image from its width and height.
     * 
     * @param image
     *            the image to be measured.
     * @return the size of image or <code>0</code> if the image is <code>null</code>.
     */
    @Override
    public long estimateSize(Image image) {
        // handle null references.
        if (image == null) {
            return 0;
        }

        // four bytes per pixel.
        return (4 * image.getWidth(observer) * image.getHeight(observer));
    }
}
