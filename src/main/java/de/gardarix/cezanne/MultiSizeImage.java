package de.gardarix.cezanne;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;

/**
 * An image that can select from a collection of pre-scaled images if an exact
 * match is found.
 */
public class MultiSizeImage extends BufferedImage {
   /**
    * A collection of images with different sizes.
    */
   protected Image images[];

   /**
    * Create a multi-size image sized like the first image of the array.
    */
   public MultiSizeImage(Image images[]) {
      this(images, widthOf(images), heightOf(images));
   }

   /**
    * Create a buffered image with the specified size. The pixel data is taken
    * from the first of the stored images.
    *
    * @param images 
    *    A collection of images with different sizes. The pixel data for the
    *    image itself is obtained from the first element of the array.
    * @param width 
    *    The width of the buffered image in pixels.
    * @param height 
    *    The height of the buffered image in pixels.
    */
   public MultiSizeImage(Image images[], int width, int height) {
      super(width, height, BufferedImage.TYPE_INT_ARGB_PRE);
      this.images = images;
      Graphics g = getGraphics();
      g.drawImage(this.images[0], 0, 0, null);
      g.dispose();
   }

   /**
    * Return the width of the first image in an array of images. These utility
    * methods are used by the constructor.
    */
   protected static int widthOf(Image images[]) {
      return images[0].getWidth(null);
   }

   /**
    * Return the height of the first image in an array of images. These utility
    * methods are used by the constructor.
    */
   protected static int heightOf(Image images[]) {
      return images[0].getHeight(null);
   }

   /**
    * Creates a scaled version of this image. If an exact match for the size
    * requested exists it will be used. Otherwise, the smallest image that is
    * at least as large is scaled down, and if there is none this image itself
    * is scaled.
    */
   @Override
   public Image getScaledInstance(int width, int height, int hints) {
      int bestFit = -1;
      int bestSize = Integer.MAX_VALUE;

      for (int i = 0; i < images.length; i++) {
         Image img = images[i];
         int w = img.getWidth(null);
         int h = img.getHeight(null);

         if (w >= width && h >= height) {
            int size = w * h - width * height;

            if (size < bestSize) {
               bestFit = i;
               bestSize = size;
            }
         }
      }

      if (bestFit != -1) {
         return bestSize == 0 ? images[bestFit] : images[bestFit].getScaledInstance(width, height, hints);
      } else {
         return super.getScaledInstance(width, height, hints);
      }
   }
}
