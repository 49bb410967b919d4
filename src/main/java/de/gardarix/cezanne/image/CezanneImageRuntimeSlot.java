/*
 * Wraps an image handed in at runtime through setImage; the cache key includes that image, and
 * createImage passes it through an ImageIcon, which waits for it to load.
 */
package de.gardarix.cezanne.image;

import de.gardarix.cezanne.CacheType;
import de.gardarix.cezanne.CompositeKey;
import de.gardarix.cezanne.DependencyResolver;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Image;

import javax.swing.ImageIcon;

@ReflectionTarget
public class CezanneImageRuntimeSlot extends CezanneImage {

    protected Image image;

    public void setImage(Image image) {
        this.image = image;
    }

	@Override
	public void visit(DependencyResolver resolver) {
	}

	@Override
	protected Object buildKey(CompositeKey key) {
        key.add(this.image);
		return key;
	}

	@Override
	protected Image createImage(CacheType type) {
		return new ImageIcon(this.image).getImage();
	}
}
