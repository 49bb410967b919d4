/*
 * Paints a fixed list of paint layers through one shared CezanneContext, acting as an InfoNode
 * component painter. Before each layer is painted, the context's region state is set to the state
 * captured at construction OR'd with the painted component's state, for example base 0b0001 with
 * component 0b0100 gives 0b0101. The context is therefore changed on every call and keeps the
 * state of the last component painted.
 */
package de.gardarix.cezanne.infonode;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.ColorUsage;
import de.gardarix.cezanne.PaintLayer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import net.infonode.gui.componentpainter.AbstractComponentPainter;
import net.infonode.util.Direction;

/**
 * Paints the {@link PaintLayer paint layers} of a context as an InfoNode component painter
 */
public class CezannePaintLayerPainter extends AbstractComponentPainter {
	
	private static final long serialVersionUID = 1L;
	
	protected CezanneContext<?> context;
	
	protected PaintLayer[] layers;
	
	//base state of the context, combined with the state of the painted component
	protected int baseState;
	
	public CezannePaintLayerPainter(CezanneContext<?> ctx, PaintLayer... layers) {
		this.context=ctx;
		this.layers=layers;
		
		// Captured once, because getContextFor overwrites the context's state on each call; this
		// keeps the original bits to combine with every component.
		baseState=this.context.getRegionState();
	}
	
	protected CezanneContext<?> getContextFor(Component c) {
		int cState=baseState | InfoNodeComponentState.getComponentState(c);
		context.setRegionState(cState);
		
		return context;
	}
	
	
	
	

	/**
	 * Delivers 'foreground' color
	 */
	public Color getColor(Component c) {
		CezanneContext<?> ctx=getContextFor(c);
		return ctx.getColor(ColorUsage.FOREGROUND);
	}

	public void paint(Component comp, Graphics g, int x, int y,int w, int h, Direction o,
			boolean enabled, boolean focused) {
		
		// The given position, direction and the enabled and focused flags are ignored; painting
		// always starts at 0,0 with the given width and height.
		paint(comp, g, 0,0,w,h);
	}

	public void paint(Component comp, Graphics g, int x, int y,int w, int h) {
		for(PaintLayer l:layers){
			// The state is recomputed before each layer, so every layer is painted with the
			// current component's bits.
			CezanneContext<?> ctx=getContextFor(comp);
			ctx.paintLayer(l,  g, x,y,w,h);
			
			// When InfoNodeComponentState.shortCircuit is set, only the first layer is painted.
			if(InfoNodeComponentState.shortCircuit)
				break;
		}
		
	}

}
