/*
 * Gives a JColorChooser a look driven by its style. A per-component context is created in
 * installUI and disposed in uninstallUI, and it supplies the style, the painting and the hit
 * testing. Both update and paint refresh the context and let it paint, while paintContent adds
 * nothing. A property listener registered alongside the other listeners re-applies the style
 * whenever an event counts as a style change. Chooser panels come from the style when it defines
 * them, and the preview panel is made see-through.
 */
package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.CezanneState;
import de.gardarix.cezanne.CezanneUI;
import de.gardarix.cezanne.swing.properties.CezannePropertiesColorChooser;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.ReflectionTarget;
import de.gardarix.util.integrated.UnclarifiedRequirement;

import java.awt.Color;
import java.awt.Graphics;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.TransferHandler;
import javax.swing.colorchooser.AbstractColorChooserPanel;
import javax.swing.colorchooser.ColorChooserComponentFactory;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;

@ReflectionTarget
public class CezanneColorChooserUI extends CezanneColorChooserUI2 implements CezanneUI<JColorChooser>, CezannePropertiesColorChooser, PropertyChangeListener {
	@ReflectionTarget
	public static ComponentUI createUI(JComponent comp) {
		return new CezanneColorChooserUI();
	}
	
	protected CezanneContext<JColorChooser> context;

	@Override
	public void installUI(JComponent c) {
		// The context is assigned before delegating, so install hooks reached from
		// super.installUI, such as installDefaults and installListeners, find it already set.
		context = CezanneUtil.createContext(this, (JColorChooser) c);
		super.installUI(c);
	}
	
	@Override
	public void uninstallUI(JComponent c) {
		// Delegating first lets the uninstall hooks still use a live context. Afterwards
		// getContext returns null and getJComponent throws until installUI runs again.
		super.uninstallUI(c);
		context.dispose();
		context = null;
	}
	
	@Override protected void installDefaults() {
		context.updateStyle();
		TransferHandler handler = chooser.getTransferHandler();
		// Only a missing handler or one marked UIResource is replaced, so a handler the
		// application set on the chooser survives a look change.
		if (handler == null || handler instanceof UIResource) {
			chooser.setTransferHandler(this.defaultTransferHandler);
		}
	}
	
	@Override protected void uninstallTransferHandler() {
		// The style is uninstalled here, before the superclass removes the transfer handler.
		getContext().uninstallStyle();
		super.uninstallTransferHandler();
	}
	
	@Override protected void installListeners() {
		super.installListeners();
		getJComponent().addPropertyChangeListener(this);
	}
	
	@Override protected void uninstallListeners() {
		// Listeners come off in the reverse of the order installListeners added them.
		getJComponent().removePropertyChangeListener(this);
		super.uninstallListeners();
	}

	@Override public void installStyle(CezanneContext<JColorChooser> context, boolean forceReinstall) {
	}

	@Override @UnclarifiedRequirement public JColorChooser getJComponent() {
		// Valid only while installed; after uninstallUI the context is null and this call throws a
		// NullPointerException.
		return context.getComponent();
	}

	@Override public CezanneContext<JColorChooser> getContext() {
		return context;
	}

	@Override public int getRegionState() {
		return CezanneState.getComponentState(this);
	}

	@Override public CezanneDirection getRegionDirection() {
		return null;
	}

	@Override public void update(Graphics g, JComponent c) {
		// update and paint both refresh the context and paint through it, differing only in the
		// first flag they pass.
		getContext().refresh().paint(g, true, false);
	}

	@Override public void paint(Graphics g, JComponent c) {
		getContext().refresh().paint(g, false, false);
	}

	@Override public void paintContent(CezanneContext<JColorChooser> context, Graphics g) {
	}

	@Override public void propertyChange(PropertyChangeEvent event) {
		if (CezanneUtil.isStyleChange(event)) {
			context.updateStyle();
		}
	}

	@Override public boolean isRollover() {
		return false;
	}

	@Override public boolean contains(JComponent c, int x, int y) {
		return getContext().contains(x, y);
	}

	@Override public String getCustomStyleBindingValue() {
		return null;
	}

	@Override
    protected AbstractColorChooserPanel[] getDefaultChooserPanels() {
        // chooser panels from the style, else the Swing defaults
        AbstractColorChooserPanel[] panels = CHOOSER_PANELS.getValueOrDefault(getContext());
        if (panels == null) {
            panels = ColorChooserComponentFactory.getDefaultChooserPanels();
        }
        return panels;
    }
	
	@Override
    protected JComponent createPreviewPanel() {
		JComponent c = super.createPreviewPanel();
		c.setOpaque(false);
		// Color(0, true) has every component, alpha included, at zero, so the preview panel is
		// fully transparent and whatever lies behind it shows through.
		c.setBackground(new Color(0, true));
		return c;
	}
}
