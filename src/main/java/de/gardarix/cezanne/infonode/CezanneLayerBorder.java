/*
 * Paints a Swing border by having a shared Cezanne context draw each configured paint layer in
 * turn. It takes the border insets from that context rather than from a polygon. The region state
 * captured at construction is combined with the component's current state before every paint and
 * every insets query, so the one context object is re-targeted on each call. For tabs whose
 * captured state has bit 0x10, the insets are shifted vertically by the tab merge inset, depending
 * on the tab area orientation.
 */
package de.gardarix.cezanne.infonode;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.PaintLayer;
import de.gardarix.cezanne.swing.properties.CezannePropertiesTabbedPaneTab;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Polygon;

import net.infonode.gui.shaped.border.AbstractPolygonBorder;
import net.infonode.tabbedpanel.TabbedPanel;
import net.infonode.tabbedpanel.titledtab.TitledTab;

public class CezanneLayerBorder extends AbstractPolygonBorder {

	private static final long serialVersionUID = 1L;

	protected CezanneContext<?> context;
	protected PaintLayer[] layers;
	protected int regionState;

	public CezanneLayerBorder(CezanneContext<?> context, PaintLayer... layers) {
		super(null);
		this.context = context;
		this.layers = layers;
		this.regionState = this.context.getRegionState();
	}
	
	/**
	 * Overwrites the shared context's region state on every call, OR-ing the captured state with
	 * the live one; for example, a captured 16 and a component state of 1 give 17.
	 */
	protected CezanneContext<?> prepareContext(Component c) {
		final int dynamicState = InfoNodeComponentState.getComponentState(c);
		context.setRegionState(regionState | dynamicState);
		return context;
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
		for (PaintLayer paintLayer : layers) {
			prepareContext(c).paintLayer(paintLayer, g, x, y, w, h);
			// While InfoNodeComponentState.debugFlag is set, only the first layer is painted.
			if (InfoNodeComponentState.debugFlag) break;
		}
	}
	
	protected Polygon createPolygon(Component c, int w, int h) {
		/* corners: top left, top right, bottom right, bottom left */
		int[] xPoints = new int[] { 0, w, w, 0 };
		int[] yPoints = new int[] { 0, 0, h, h };
		return new Polygon(xPoints, yPoints, xPoints.length);
	}

	@Override
	public Insets getBorderInsets(Component c) {
		return getShapedBorderInsets(c);
	}
	
	protected Insets getShapedBorderInsets(Component c) {
		/* The insets come from the context instead of the polygon. */
		CezanneContext<?> context = prepareContext(c);
		Insets insets = context.getInsets((Insets)null);
		TitledTab titledTab = InfoNodeComponentState.getTitledTab(c);
		// Bit 0x10 is the value applyTabStyle in the theme sets for highlighted tab properties;
		// non-tab components and borders without that bit keep the context insets unchanged.
		if (titledTab == null || (regionState & 0x10) == 0) {
			return insets;
		}
		int tabMergeInset = CezannePropertiesTabbedPaneTab.MERGE_INSET.getValue(context);
		if (tabMergeInset != 0) {
			TabbedPanel tabbedPanel = titledTab.getTabbedPanel();
			/* The merge inset depends on the orientation of the tab area. */
			switch (InfoNodeComponentState.toCezanneDirection(tabbedPanel.getProperties().getTabAreaOrientation()).getIndex()) {
				case 2:
				case 4:
					tabMergeInset = 0;
					break;
				case 3:
					tabMergeInset = -tabMergeInset;
					if (InfoNodeComponentState.debugFlag) {
						tabMergeInset = 0;
					}
					break;
			}
			// Example: a merge inset of 3 with orientation index 1 moves 3 pixels from the top
			// inset to the bottom one; index 3 negates it, giving top +3 and bottom −3.
			if (tabMergeInset != 0) {
				insets.top -= tabMergeInset;
				insets.bottom += tabMergeInset;
			}
		}
		return insets;
	}

}
