/*
 * Panel UI for JIDE banner panels that paints one extra styled region under the panel's content.
 * installUI creates a region state bound to the panel region, and uninstallUI disposes of it and
 * clears it. propertyChange and paintRegion both read that region state, so they rely on installUI
 * having run and uninstallUI not yet having run. Property changes rename the title and subtitle
 * labels once and reload both the panel style and the region style whenever the style changes.
 * paintContent finds the laid-out component under a BorderLayout and fills from its top edge to
 * the panel's bottom.
 */
package de.gardarix.cezanne.jide.ui;

import com.jidesoft.dialog.BannerPanel;

import de.gardarix.cezanne.CezanneComponentDescriptor;
import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneRegionState;
import de.gardarix.cezanne.PaintLayer;
import de.gardarix.cezanne.swing.CezannePanelUI;
import de.gardarix.cezanne.swing.CezanneSwingRegions;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.cezanne.util.NullSafeStrings;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class BannerPanelUI extends CezannePanelUI implements CezanneComponentDescriptor<JPanel> {

	/**
	 * Holds the separate style context for the painted region; it exists only between installUI
	 * and uninstallUI.
	 */
	protected CezanneRegionState<BannerPanelUI, JPanel> regionHolder;
	/**
	 * Set after the first matching property change and never reset in this class, so the label
	 * adjustment runs at most once per UI instance.
	 */
	protected boolean titlesAdjusted;
	
	private static final String[] STRINGS;
	
	static {
		String[] encoded = { "", "", "", "", "", "" };
		STRINGS = new String[encoded.length];
		
		// Decode the obfuscated literals with a five-value XOR key
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			int pos = 0;
			
			while (pos < chars.length) {
				int key;
				switch (pos % 5) {
					case 0:
						key = 42;
						break;
					case 1:
						key = 65;
						break;
					case 2:
						key = 122;
						break;
					case 3:
						key = 46;
						break;
					default:
						key = 74;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ key);
				pos++;
			}
			
			STRINGS[index] = new String(chars).intern();
		}
	}
	
	@Override
	public Rectangle getPreferredBounds() {
		// The bounds start at the origin with the component's current size, not its preferred
		// layout size.
		return new Rectangle(getJComponent().getWidth(), getJComponent().getHeight());
	}

	@Override
	public String getStyleName() {
		return STRINGS[0];
	}
	
	protected BannerPanel getBannerPanel() {
		return (BannerPanel) getJComponent();
	}
	
	@Override
	public String getIdentifier() {
		return CezanneUtil.getClientPropertiesTag(getJComponent());
	}
	
	@Override
	public void installUI(JComponent c) {
		super.installUI(c);
		
		regionHolder = new CezanneRegionState<BannerPanelUI, JPanel>(this, CezanneSwingRegions.PANEL);
		// The binding must be set before update() so the region resolves its style with it.
		regionHolder.setCustomStyleBinding(STRINGS[5]);
		regionHolder.update();
	}
	
	@Override
	public void uninstallUI(JComponent c) {
		// The region is disposed before the base uninstall, while the component is still attached
		// to this UI.
		regionHolder.dispose();
		regionHolder = null;
		
		super.uninstallUI(c);
	}
	
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if (!titlesAdjusted) {
			// Adjust the title components once, on the matching property change.
			if (NullSafeStrings.equalsNullSafe(evt.getPropertyName(), STRINGS[1])) {
				BannerPanel panel = getBannerPanel();
				
				// Either label may be absent, so each is checked on its own; renaming gives each
				// one its own style name.
				JComponent title = panel.getTitleLabel();
				if (title != null) {
					title.setName(STRINGS[3]);
				}
				
				JComponent subtitle = panel.getSubtitleLabel();
				if (subtitle != null) {
					// Removing the subtitle's border lets the styled region, not a default border,
					// decide its look.
					subtitle.setBorder(null);
					subtitle.setName(STRINGS[2]);
				}
				
				titlesAdjusted = true;
			}
		}
		
		if (CezanneUtil.isStyleChange(evt)) {
			// Style changed
			this.context.updateStyle();
			regionHolder.reloadStyle();
		}
	}
	
	@Override
	public void paintContent(CezanneContext<JPanel> context, Graphics g) {
		JPanel panel = getJComponent();
		LayoutManager layout = panel.getLayout();
		
		// Paint the region from the top of the laid-out component down to the panel's bottom.		
		if (layout instanceof BorderLayout && !STRINGS[4].isEmpty()) {
			BorderLayout borderLayout = (BorderLayout) layout;
			Component centerComponent = borderLayout.getLayoutComponent(panel, STRINGS[4]);
			
			if (centerComponent != null) {
				// Example: a panel 200x100 whose component sits at y=40 gives a rectangle of (0,
				// 40, 200, 60).
				Rectangle rect = new Rectangle(0, centerComponent.getY(), panel.getWidth(), panel.getHeight() - centerComponent.getY());
				
				paintRegion(context, g, rect);
			}
		} 
	}

	protected void paintRegion(CezanneContext<JPanel> context, Graphics g, Rectangle rect) {
		// The region context is refreshed on every paint so it reflects the current component
		// state.
		CezanneContext cx = regionHolder.getContext().refresh();
		
		// A transparent region skips the fill, but its layers are still painted over whatever lies
		// beneath.
		if (cx.isOpaque()) {
			cx.fillBackground(g, 
					rect.x, 
					rect.y, 
					rect.width, 
					rect.height);
		}
		
		cx.paintLayer(PaintLayer.BACKGROUND, g, 
				rect.x, 
				rect.y, 
				rect.width, 
				rect.height);
		
		cx.paintLayer(PaintLayer.FOREGROUND, g, 
				rect.x, 
				rect.y, 
				rect.width, 
				rect.height);
		
		// The border layer is painted last so it sits on top of the background and foreground
		// layers.
		cx.paintLayer(PaintLayer.BORDER, g, rect.x, rect.y, rect.width, rect.height);
	}
}
