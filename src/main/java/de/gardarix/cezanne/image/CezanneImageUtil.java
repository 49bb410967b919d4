/*
 * Instance helpers for image work. loadImage reads a URL through ImageIO, and getConfiguration
 * finds the graphics configuration for a context, which createCompatibleBufferedImage uses to make
 * images matching the screen. The drawing helpers paint, blend and scale images on Graphics2D
 * objects. blend and paintOver restore or dispose what they change, so callers get their graphics
 * back unchanged. No field but the shared logger holds state.
 */
package de.gardarix.cezanne.image;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.util.log.Logger;

import java.awt.AlphaComposite;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Image helpers of the look and feel: loading, creating, drawing, blending and converting
 * images.
 */
public class CezanneImageUtil {

	/**
	 * Shared by all instances; loadImage reports failed reads through it.
	 */
	protected static final Logger log = Logger.getLogger(CezanneImageUtil.class);

	public CezanneImageUtil() {
	}

	/**
	 * Loads an image.
	 *
	 * @param url
	 *            the location of the image, or <code>null</code>
	 * @return the image, or <code>null</code> if it cannot be read
	 */
	public Image loadImage(URL url) {
		// A null URL gives null without logging.
		if (url == null) {
			return null;
		}
		try {
			// ImageIO.read also returns null, without an exception, when no reader knows the
			// format.
			return ImageIO.read(url);
		} catch (IOException e) {
			// The read error is logged with the URL as the message and null is returned, so
			// callers must handle a missing image either way.
			log.warn(this, String.valueOf(url), e);
			return null;
		}
	}

	/**
	 * Returns the graphics configuration images for a context are created for.
	 *
	 * @param context
	 *            the context
	 * @return the configuration of the context's component, else of the default screen, or
	 *         <code>null</code> without a screen
	 */
	public GraphicsConfiguration getConfiguration(CezanneContext<?> context) {
		// The component's own configuration is taken first, so images match the device it is shown
		// on; a component not in a displayed hierarchy has none.
		Component c = context == null ? null : context.getComponent();
		GraphicsConfiguration config = c == null ? null : c.getGraphicsConfiguration();
		// In a headless environment there is no screen device, so null is returned and callers
		// must fall back.
		if (config == null && !GraphicsEnvironment.isHeadless()) {
			config = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration();
		}
		return config;
	}

	/**
	 * Creates an image compatible with the configuration of a context.
	 *
	 * @param context
	 *            the context
	 * @param width
	 *            the width
	 * @param height
	 *            the height
	 * @param transparency
	 *            the transparency, see {@link Transparency}
	 * @return the new image
	 */
	public BufferedImage createCompatibleBufferedImage(CezanneContext<?> context, int width, int height, int transparency) {
		GraphicsConfiguration config = getConfiguration(context);
		if (config != null) {
			return config.createCompatibleImage(width, height, transparency);
		}
		// Without a configuration a plain buffered image is made: RGB for OPAQUE, ARGB for BITMASK
		// and TRANSLUCENT alike.
		return new BufferedImage(width, height,
				transparency == Transparency.OPAQUE ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB);
	}

	/**
	 * Paints an image over the top left corner of another one.
	 *
	 * @param target
	 *            the image painted on
	 * @param image
	 *            the image painted
	 */
	public void paintOver(BufferedImage target, Image image) {
		Graphics2D g = target.createGraphics();
		try {
			// SrcOver blends by the image's alpha, so its transparent parts leave the target
			// visible.
			g.setComposite(AlphaComposite.SrcOver);
			g.drawImage(image, 0, 0, null);
		} finally {
			g.dispose();
		}
	}

	/**
	 * Draws an area of an image scaled into an area of the graphics.
	 */
	public boolean drawImage(Graphics g, Image image, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2,
			int sy2, ImageObserver observer) {
		return g.drawImage(image, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, observer);
	}

	/**
	 * Draws an image at a position of the graphics.
	 */
	public boolean drawImage(Graphics g, Image image, int x, int y, ImageObserver observer) {
		return g.drawImage(image, x, y, observer);
	}

	/**
	 * Draws the base image, then the source image with the given opacity over it.
	 *
	 * @param src
	 *            the image blended in
	 * @param base
	 *            the image blended with
	 * @param out
	 *            the graphics receiving the result
	 * @param width
	 *            the width of the area
	 * @param height
	 *            the height of the area
	 * @param alpha
	 *            the opacity of the source image (0..1)
	 */
	public void blend(Image src, Image base, Graphics2D out, int width, int height, float alpha) {
		Composite composite = out.getComposite();
		try {
			// Src replaces the destination pixels, alpha included, so anything drawn before in the
			// area is gone.
			out.setComposite(AlphaComposite.Src);
			out.drawImage(base, 0, 0, width, height, 0, 0, width, height, null);
			// The opacity is clamped to 0..1 because AlphaComposite.getInstance rejects values
			// outside that range; 1.5 acts as 1.
			out.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, Math.max(0f, Math.min(1f, alpha))));
			out.drawImage(src, 0, 0, width, height, 0, 0, width, height, null);
		} finally {
			// The caller's composite is restored even when a draw fails.
			out.setComposite(composite);
		}
	}

	/**
	 * Returns the grey of a pixel by its luminance; the alpha value is kept.
	 *
	 * @param argb
	 *            the pixel
	 * @return the grey pixel
	 */
	public int toGrayScale(int argb) {
		int r = (argb >>> 16) & 0xFF;
		int g = (argb >>> 8) & 0xFF;
		int b = argb & 0xFF;
		// The luminance weights add up to 1, so grey stays in 0..255: pure red 255 gives 76.245,
		// rounded to 76, and opaque red becomes 0xFF4C4C4C.
		int grey = (int) Math.round(0.299 * r + 0.587 * g + 0.114 * b);
		return (argb & 0xFF000000) | (grey << 16) | (grey << 8) | grey;
	}

	/**
	 * Returns an icon painting the given icon scaled to a size.
	 *
	 * @param icon
	 *            the icon
	 * @param width
	 *            the new width
	 * @param height
	 *            the new height
	 * @param hints
	 *            the scaling algorithm, see {@link Image#getScaledInstance(int, int, int)}
	 * @return the scaled icon
	 */
	public Icon scaleIcon(Icon icon, int width, int height, int hints) {
		int w = icon.getIconWidth();
		int h = icon.getIconHeight();
		// An icon without a size, or a non-positive target size, returns the icon unscaled.
		if (w <= 0 || h <= 0 || width <= 0 || height <= 0) {
			return icon;
		}
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		try {
			// The icon is painted without a component, into an ARGB buffer of its own size.
			icon.paintIcon(null, g, 0, 0);
		} finally {
			g.dispose();
		}
		// ImageIcon waits for the scaled image to load before it reports its size.
		return new ImageIcon(image.getScaledInstance(width, height, hints));
	}
}
