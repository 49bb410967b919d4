/*
 * Styles a JIDE memory status bar item from its context. The first change of the property named by
 * lookupName invalidates the context, then pushes the GC icon, fill color and background onto the
 * item and sets initialized. After that, every installStyle call pushes the values again, while
 * style installs before that point leave the item as it is.
 */
package de.gardarix.cezanne.jide.ui;

import com.jidesoft.status.MemoryStatusBarItem;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.jide.JideStyleKeys;
import de.gardarix.cezanne.jide.ui.properties.CezannePropertiesJideStatusBarItem;
import de.gardarix.cezanne.swing.CezannePanelUI;
import de.gardarix.cezanne.util.CezanneCoreJideUtil;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.cezanne.util.NullSafeStrings;

import java.awt.Color;
import java.beans.PropertyChangeEvent;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.plaf.UIResource;

public class MemoryStatusBarItemUI extends CezannePanelUI implements CezannePropertiesJideStatusBarItem {
	protected boolean initialized;
	private static final String lookupName;
	static {
		String name = "";
		lookupName = name;
	}

	public MemoryStatusBarItemUI() {
		super();
	}

	@Override
	public void installContext(JPanel jPanel) {
		// The context is created under the MEMORY_STATUS_BAR_ITEM style key, so the item picks up
		// values styled for that key.
		context = CezanneUtil.createContext(this, jPanel, JideStyleKeys.MEMORY_STATUS_BAR_ITEM);
	}

	@Override
	public void installStyle(CezanneContext<JPanel> context, boolean flag) {
		super.installStyle(context, flag);
		// Before the first matching property change this guard skips the push, so the initial
		// values come from propertyChange.
		if(this.initialized) {
			this.updateGcIcon();
		}
	}

	@Override
	public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
		// The base class handles the event first; the one-time setup runs afterwards.
		super.propertyChange(propertyChangeEvent);
		if(!this.initialized) {
			String propertyName = propertyChangeEvent.getPropertyName();
			if(NullSafeStrings.equalsNullSafe(propertyName, lookupName)) {
				CezanneContext<JPanel> panelContext = getContext();
				// The context is invalidated before updateGcIcon refreshes it and reads the
				// values.
				panelContext.invalidate();
				this.updateGcIcon();
				// The flag is set last, so later changes of the same property skip this block.
				this.initialized = true;
			}

		}
	}

	protected void updateGcIcon() {
		CezanneContext<JPanel> panelContext = getContext();
		CezanneContext<JPanel> refreshedContext = panelContext.refresh();
		JPanel panel = getJComponent();
		// The cast below relies on the panel being a MemoryStatusBarItem whenever isJideComponent
		// returns true.
		if(CezanneCoreJideUtil.isJideComponent(panel)) {
			MemoryStatusBarItem item = (MemoryStatusBarItem)panel;
			Icon icon = GC_ICON.getValueOrDefault(refreshedContext);
			// A null value leaves the item's current setting unchanged; the same holds for the
			// fill color and background below.
			if(icon != null) {
				item.setGcIcon(icon);
			}

			Color fillColor = FILL_COLOR.getValueOrDefault(refreshedContext);
			if(fillColor != null) {
				item.setFillColor(fillColor);
			}

			Color background = BACKGROUND_COLOR.getValueOrDefault(refreshedContext);
			if(background != null) {
				// Swing treats UIResource colors as replaceable look-and-feel defaults. Copying
				// the RGB with hasAlpha true keeps the alpha, so a color with alpha 0x80 stays
				// 0x80 but is no longer a UIResource.
				if(background instanceof UIResource) {
					Color plainColor = new Color(background.getRGB(), true);
					background = plainColor;
				}

				item.setBackground(background);
			}

		}
	}
}
