/*
 * Turns an image into a packed mask of one bit per pixel for hit testing. update attaches the
 * image, rebuilds the mask only when the image's cache key differs from the key of the last build,
 * and detaches again. isSet then answers lookups against the stored size and bits.
 */
package de.gardarix.cezanne;

import de.gardarix.cezanne.image.CezanneImage;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.cezanne.util.log.Logger;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;

/**
 * A hit mask built from the alpha channel of a {@link CezanneImage}.
 */
public class RegionMask {
    private static final String[] messages;

    protected static final Logger logger;

    static {
    messages = new String[] { "", "" };
    logger = Logger.getLogger(RegionMask.class);
    }

    protected CezanneImage  image;
    protected int[]         mask;
    protected Dimension     size;
    protected Object        lock;

    public RegionMask(CezanneImage image) {
    this.image = image;
    this.lock = new Object();
    }

    public void update(CezanneContext<?> context) {
    if (image == null) { return; }
    try {
        image.attach(context);
        Object key = image.getCacheKey();
        // lock starts as a fresh Object, so the first call builds; it takes the new key only after
        // buildMask returns, so a failed build is retried on the next update.
        if (!CezanneUtil.equals(lock, key)) {
        buildMask(context, image.getImage());
        lock = key;
        }
    }
    catch(Exception e) {
        logger.warn(this, messages[0], e);
    }
    finally {
        if (image.isAttached()) {
        try {
            image.detach();
        }
        catch(Exception e) {
            logger.warn(this, messages[1], e);
        }
        }
    }
    }

    protected void buildMask(CezanneContext<?> context, Image image) {
    boolean halt = ControlFlags.halt;
    size = new Dimension(image.getWidth(null), image.getHeight(null));
    BufferedImage shadow = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_ARGB);
    Graphics2D sg = shadow.createGraphics();
    // The context settings are applied to the ARGB copy before drawing, so the mask reflects the
    // image as rendered with them.
    context.getSettings().apply(sg, 0, 0, size.width, size.height);
    sg.drawImage(image, 0, 0, null);
    sg.dispose();
    int[] buffer = ((DataBufferInt)shadow.getRaster().getDataBuffer()).getData();
    int efectivePixels = buffer.length;
    // Rounds up to whole ints: a 10 by 7 image has 70 pixels, giving two full words plus one for
    // the remaining 6 bits.
    this.mask = new int[(efectivePixels >> 5) + ((efectivePixels & 31) != 0 ? 1 : 0)];
    // One bit per pixel, set where the pixel's alpha is at least 160.
    for(int maskIndex = 0, bufferIndex = 0; bufferIndex < efectivePixels; maskIndex++) {
        for(int bitIndex = 0 ; bitIndex < 32; bitIndex++) {
        // The flag is read once before the loop, so when it is set the mask stays all zero.
        if (halt) break;
        if (bufferIndex < efectivePixels) {
            if ((buffer[bufferIndex++] >>> 24) >= 160) {
            this.mask[maskIndex] |= 1 << bitIndex;
            }
        }
        else {
            break;
        }
        }
        if (halt) break;
    }
    }

    public Dimension getSize() {
    return size;
    }

    public boolean isSet(int x, int y) {
    if (x >= 0 && x < size.width && y >= 0 && y < size.height) {
        // Pixels are numbered row by row; at width 10, (3, 4) is pixel 43, which is bit 11 of word
        // 1. Coordinates outside the size read as unset.
        int p = size.width * y + x;
        return (mask[p >> 5] >>> (p & 31) & 1) != 0;
    }
    return false;
    }
}
