/*
 * Replaces one colour of a source image with another. The resolver supplies the source image, the
 * old colour and the new colour, in that order. The source is attached and detached together with
 * this image. The cache key joins the source key with both colours resolved for the current
 * context. createImage draws the blend's source onto a translucent canvas, tints what was drawn
 * with the new colour, and lays the blend's result on top.
 */
package de.gardarix.cezanne.image;

import de.gardarix.cezanne.CacheType;
import de.gardarix.cezanne.CompositeKey;
import de.gardarix.cezanne.DependencyResolver;
import de.gardarix.cezanne.color.CezanneColor;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Transparency;
import java.awt.image.BufferedImage;

/**
 * This image will have one given color of a source image replaced by another color.
 */
@ReflectionTarget
public class CezanneImageColorReplacement extends CezanneImage
{

    /** The source image is stored here. */
    protected CezanneImage source;

    /** The color to replace. */
    protected CezanneColor fromColor;

    /** The new color. */
    protected CezanneColor toColor;

    /** {@inheritDoc} */
    @Override
    public void visit(final DependencyResolver resolver_p)
    {
        this.source = resolver_p.resolve(CezanneImage.class);
        this.fromColor = resolver_p.resolve(CezanneColor.class);
        this.toColor = resolver_p.resolve(CezanneColor.class);
    }

    /** {@inheritDoc} */
    @Override
    protected void onStart()
    {
        this.source.attach(this.context);
    }

    /** {@inheritDoc} */
    @Override
    protected void onStop()
    {
        this.source.detach();
    }

    /** {@inheritDoc} */
    @Override
    protected Object buildKey(final CompositeKey key_p)
    {
        key_p.add(this.source.getCacheKey());
        key_p.add(this.fromColor.resolveColor(this.context));
        key_p.add(this.toColor.resolveColor(this.context));
        return key_p;
    }

    /** {@inheritDoc} */
    @Override
    protected Image createImage(final CacheType cacheType)
    {
        Image image = this.source.getImage();
        // If a colour is missing or both colour objects are equal, the source image is returned as
        // it is and no new image is built.
        if (this.fromColor != null && this.toColor != null && !this.fromColor.equals(this.toColor))
        {
            final CezanneImageColorBlend blend = new CezanneImageColorBlend(image, this.fromColor
                    .resolveColor(this.context));

            blend.process();

            final BufferedImage src = blend.getSource();
            final BufferedImage targetImg = blend.getResult();
            final int w = src.getWidth();
            final int h = src.getHeight();

            // create a new image
            BufferedImage newImg = this.context.getImageUtil().createCompatibleBufferedImage(this.context, w, h,
                    Transparency.TRANSLUCENT);
            Graphics2D g2 = newImg.createGraphics();
            // make the image transparent
            g2.setComposite(AlphaComposite.Clear);
            g2.fillRect(0, 0, w, h);

            // copy the source
            g2.setComposite(AlphaComposite.SrcOver);
            g2.drawImage(src, 0, 0, null);
            // fill with the new color
            g2.setComposite(AlphaComposite.SrcIn);
            g2.setColor(this.toColor.resolveColor(this.context));
            g2.fillRect(0, 0, w, h);
            // Switching back to SrcOver draws the blend result over the tinted shape instead of
            // replacing it.
            g2.setComposite(AlphaComposite.SrcOver);
            g2.drawImage(targetImg, 0, 0, null);
            g2.dispose();

            image = newImg;
        }
        return image;
    }

}
