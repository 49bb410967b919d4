package de.gardarix.cezanne.image;

import de.gardarix.cezanne.CacheType;
import de.gardarix.cezanne.CezanneBindingRegistry;
import de.gardarix.cezanne.CezanneProperty;
import de.gardarix.cezanne.CompositeKey;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Color;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ColorModel;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageProducer;
import java.awt.image.RGBImageFilter;

import javax.swing.ImageIcon;

/**
 * This image applies a filter to hue, saturation and/or brightness of a given image. See CezanneAbstractImageFilter
 * for more details.
 */
@ReflectionTarget
public class CezanneImageFilterHSB extends CezanneAbstractImageFilter
{
    /** The offset of the hue component. Has no effect, if set to zero. */
    protected float hueShift;

    /**
     * The scaling factor of the saturation component. Has no effect, if set to 1. Applied after the hue and before
     * the brightness.
     */
    protected float saturationScale;

    /**
     * The scaling factor of the brightness component. Has no effect, if set to 1. Applied after the saturation.
     */
    protected float brightnessScale;

    /** Filter to pass through the original image. */
    public static class HSBFilter extends RGBImageFilter
    {
        protected static final ColorModel defaultColorModel = ColorModel.getRGBdefault();

        protected float hueShift;
        protected float saturationScale;
        protected float brightnessScale;

        /** Internal buffer for the HSB components. */
        protected float[] hsb;

        /**
         * Creates a new HSBFilter.
         *
         * @param hueShift_p The offset of the hue component. Has no effect, if set to zero.
         * @param saturationScale_p
         *            The scaling factor of the saturation component. Has no effect, if set to 1. Applied after the hue
         *            and before the brightness.
         * @param brightnessScale_p
         *            The scaling factor of the brightness component. Has no effect, if set to 1. Applied after the
         *            saturation.
         */
        public HSBFilter(final float hueShift_p, final float saturationScale_p, final float brightnessScale_p)
        {
            this.hsb = new float[3];
            this.hueShift = hueShift_p;
            this.saturationScale = saturationScale_p;
            this.brightnessScale = brightnessScale_p;
        }

        /** {@inheritDoc} */
        @Override
        public int filterRGB(final int x, final int y, final int rgb_p)
        {
            final int count = CezanneImage.counter;
            // Decode the color place rgb in separate array values
            final int red = defaultColorModel.getRed(rgb_p);
            final int green = defaultColorModel.getGreen(rgb_p);
            final int blue = defaultColorModel.getBlue(rgb_p);
            final int alpha = rgb_p & 0xFF000000;
            // Transform into HSB
            Color.RGBtoHSB(red, green, blue, this.hsb);
            // Shift hue
            this.hsb[0] += this.hueShift;
            this.hsb[0] -= (float) Math.floor(this.hsb[0]);
            // Scale saturation
            this.hsb[1] *= this.saturationScale;
            this.hsb[1] = this.clamp(this.hsb[1]);
            // Scale brightness
            this.hsb[2] *= this.brightnessScale;
            this.hsb[2] = this.clamp(this.hsb[2]);
            // Transform back to RGB by assembling the color values
            final int result = (alpha | (Color.HSBtoRGB(this.hsb[0], this.hsb[1], this.hsb[2]) & 0x00FFFFFF));
            if (CezanneProperty.debugMode)
            {
                CezanneImage.counter = count + 1;
            }
            return result;
        }

        protected float clamp(final float value_p)
        {
            return value_p < 0 ? 0 : value_p > 1 ? 1 : value_p;
        }
    }
    private static final String[] strings;

    // decodes the string table
    static
    {
        final String[] decoded = new String[3];
        String[] target = decoded;
        int slot = 0;
        String encoded = "";
        int next = -1;
        loop:
        while (true)
        {
            final int state = next;
            final char[] chars = encoded.toCharArray();
            final int length = chars.length;
            int index = 0;
            boolean ready = length > 1;
            while (true)
            {
                if (!ready && index < length)
                {
                    final char ch = chars[index];
                    int key;
                    switch (index % 5)
                    {
                        case 0:
                            key = 3;
                            break;
                        case 1:
                            key = 118;
                            break;
                        case 2:
                            key = 9;
                            break;
                        case 3:
                            key = 60;
                            break;
                        default:
                            key = 14;
                            break;
                    }
                    chars[index] = (char) (ch ^ key);
                    index++;
                    ready = true;
                    continue;
                }
                if (length <= index)
                {
                    final String value = new String(chars).intern();
                    switch (state)
                    {
                        case 0:
                            target[slot] = value;
                            target = decoded;
                            slot = 2;
                            encoded = "";
                            next = 1;
                            continue loop;
                        case 1:
                            target[slot] = value;
                            strings = decoded;
                            break loop;
                        default:
                            target[slot] = value;
                            target = decoded;
                            slot = 1;
                            encoded = "";
                            next = 0;
                            continue loop;
                    }
                }
                ready = false;
            }
        }
    }

    /** {@inheritDoc} */
    @Override
    public void visit(final CezanneBindingRegistry binding_p)
    {
        super.visit(binding_p);

        this.hueShift = this.parseFloatOr(binding_p.unbind(strings[1]), 0);
        this.saturationScale = this.parseFloatOr(binding_p.unbind(strings[2]), 1);
        this.brightnessScale = this.parseFloatOr(binding_p.unbind(strings[0]), 1);
    }

    /** {@inheritDoc} */
    @Override
    protected Object buildKey(final CompositeKey keyBuilder_p)
    {
        super.buildKey(keyBuilder_p);
        keyBuilder_p.add(this.hueShift);
        keyBuilder_p.add(this.saturationScale);
        keyBuilder_p.add(this.brightnessScale);
        return keyBuilder_p;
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

        final HSBFilter filter = new HSBFilter(this.hueShift, this.saturationScale, this.brightnessScale);
        final ImageProducer producer = new FilteredImageSource(image_p.getSource(), filter);
        newImage = Toolkit.getDefaultToolkit().createImage(producer);
        // creating an icon waits until the image is loaded
        new ImageIcon(newImage);

        return newImage;
    }

}
