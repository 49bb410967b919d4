/*
 * Pairs a paint layer with a drawable; only the drawable can be replaced after construction.
 */
package de.gardarix.cezanne.theme.xml;

import de.gardarix.cezanne.Drawable;
import de.gardarix.cezanne.PaintLayer;

public class LayerBinding {
	
	protected PaintLayer layer;
	
	protected Drawable paint;

	public LayerBinding(PaintLayer layer, Drawable paint) {
		super();
		this.layer = layer;
		this.paint = paint;
	}

	public PaintLayer getLayer() {
		return layer;
	}

	public Drawable getPaint() {
		return paint;
	}
	
	public void setPaint(Drawable paint) {
		this.paint = paint;
	}	

}
