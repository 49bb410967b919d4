package de.gardarix.cezanne.image;

import de.gardarix.cezanne.CacheType;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageProducer;
import java.awt.image.RGBImageFilter;

import javax.swing.ImageIcon;

/**
 * Filter a given image to get it gray scaled.
 */
@ReflectionTarget
public class CezanneImageFilterGrayScale extends CezanneAbstractImageFilter
{

    /** The filter to pass through the original image. */
    public static class GrayScaleFilter extends RGBImageFilter
    {
        /** The ImageUtil used for building a new image. */
        protected CezanneImageUtil imageUtil;

        /**
         * Creates a new GrayScaleFilter.
         *
         * @param imageUtil_p
         *            The Image util used for building a new image.
         */
        public GrayScaleFilter(final CezanneImageUtil imageUtil_p)
        {
            this.imageUtil = imageUtil_p;
        }

        /** {@inheritDoc} */
        @Override
        public int filterRGB(final int x_p, final int y_p, final int rgb_p)
        {
            return this.imageUtil.toGrayScale(rgb_p);
        }
    }

    /** {@inheritDoc} */
    @Override
    public Image filterImage(final CacheType cachetype_p, final Image image_p)
    {
        Image newImage;
        if (image_p == null)
        {
            return null;
        }
        checkAttached();

        final CezanneImageUtil imageUtil = this.context.getLookAndFeel().getImageUtil();

        final RGBImageFilter filter = new GrayScaleFilter(imageUtil);
        final ImageProducer producer = new FilteredImageSource(image_p.getSource(), filter);
        newImage = Toolkit.getDefaultToolkit().createImage(producer);

        // creating an icon waits until the image is loaded
        new ImageIcon(newImage);

        return newImage;
    }

}
