/*
 * Gives a JDesktopPane a look driven by its style. When the style's USE_ICON_LAYER value is true,
 * it also moves the desktop icons onto a separate icon layer. installDesktopManager builds that
 * layer and swaps in a CezanneDesktopManager bound to it, remembering the manager it displaced.
 * uninstallDesktopManager reinstates that manager and returns the icons to the desktop. The layer
 * listens to the desktop for component and container events, and this UI relays style changes and
 * one watched property change to it.
 */
package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.CezanneState;
import de.gardarix.cezanne.CezanneUI;
import de.gardarix.cezanne.swing.properties.CezannePropertiesDesktopPane;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.cezanne.util.NullSafeStrings;
import de.gardarix.util.integrated.ReflectionTarget;
import de.gardarix.util.integrated.UnclarifiedRequirement;

import java.awt.Component;
import java.awt.Graphics;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.DesktopManager;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JInternalFrame.JDesktopIcon;
import javax.swing.JLayeredPane;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicDesktopPaneUI;

@ReflectionTarget
public class CezanneDesktopPaneUI extends BasicDesktopPaneUI implements CezanneUI<JDesktopPane>, CezannePropertiesDesktopPane, PropertyChangeListener  {
	@ReflectionTarget
	public static ComponentUI createUI(JComponent comp) {
		return new CezanneDesktopPaneUI();
	}
	
	protected CezanneContext<JDesktopPane> context;
	
	/**
	 * Non-null only while icons live on the layer: set by moveIconsToLayer and cleared by
	 * restoreIcons.
	 */
	protected DesktopIconLayer iconLayer;
	
	/**
	 * The manager replaced by a CezanneDesktopManager, kept so uninstallDesktopManager can put it
	 * back.
	 */
	protected DesktopManager originalDesktopManager;

	/**
	 * Class needs to update on property change.
	 */
	private static final String watchedPropertyName;

	static {
		// the name is stored XOR-encoded
		char[] chars = "".toCharArray();
		// Each character is XORed with a key chosen by its index modulo 5, so index 7 uses
		// position 2, which is 113. The result is interned.
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 89;
				break;
			case 1:
				key = 30;
				break;
			case 2:
				key = 113;
				break;
			case 3:
				key = 101;
				break;
			default:
				key = 61;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		watchedPropertyName = new String(chars).intern();
	}

	@Override
	public void installUI(JComponent c) {
		// The context comes first because BasicDesktopPaneUI.installUI runs installDefaults,
		// installDesktopManager and installListeners, and all of them read it.
		context = CezanneUtil.createContext(this, (JDesktopPane) c);
		super.installUI(c);
	}
	
	@Override
	public void uninstallUI(JComponent c) {
		super.uninstallUI(c);
		context.dispose();
		context = null;
	}
	
	@Override protected void installDefaults() {
		context.updateStyle();
	}
	
	@Override protected void uninstallDefaults() {
		getContext().uninstallStyle();
	}
	
	@Override protected void installListeners() {
		super.installListeners();
		desktop.addPropertyChangeListener(this);
		// BasicDesktopPaneUI runs installDesktopManager before installListeners, so iconLayer is
		// set here only if that step built the layer.
		if (iconLayer != null) {
			desktop.addComponentListener(iconLayer);
			desktop.addContainerListener(iconLayer);
		}
	}
	
	@Override protected void uninstallListeners() {
		// BasicDesktopPaneUI runs this before uninstallDesktopManager, so iconLayer is still set
		// here. Its listeners come off before restoreIcons clears the field.
		if (iconLayer != null) {
			desktop.removeComponentListener(iconLayer);
			desktop.removeContainerListener(iconLayer);
		}
		desktop.removePropertyChangeListener(this);
		super.uninstallListeners();
	}

	@Override public void installStyle(CezanneContext<JDesktopPane> context, boolean forceReinstall) {
		// Keyboard actions are torn down and installed again only on a non-forced style install; a
		// forced reinstall leaves them alone.
		if (!forceReinstall) {
			uninstallKeyboardActions();
			installKeyboardActions();
		}
	}

	@Override @UnclarifiedRequirement public JDesktopPane getJComponent() {
		return context.getComponent();
	}

	@Override public CezanneContext<JDesktopPane> getContext() {
		return context;
	}

	@Override public int getRegionState() {
		return CezanneState.getComponentState(this);
	}

	@Override public CezanneDirection getRegionDirection() {
		return null;
	}

	@Override public void update(Graphics g, JComponent c) {
		getContext().refresh().paint(g, true, false);
	}

	@Override public void paint(Graphics g, JComponent c) {
		getContext().refresh().paint(g, false, false);
	}

	@Override public void paintContent(CezanneContext<JDesktopPane> context, Graphics g) {
	}

	@Override public void propertyChange(PropertyChangeEvent event) {
		if (CezanneUtil.isStyleChange(event)) {
			context.updateStyle();
		}
		
		// A relayout happens only while icons sit on the layer and the event names the watched
		// property. The null-safe compare copes with events that carry no property name.
		if (iconLayer != null && NullSafeStrings.equalsNullSafe(watchedPropertyName, event.getPropertyName())) {
			iconLayer.layoutIcons();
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
	
	@Override protected void installDesktopManager() {
		if (USE_ICON_LAYER.getValue(getContext()).booleanValue()) {
			// An existing layer is kept, so a repeated call does not move the icons again.
			if (iconLayer == null) {
				moveIconsToLayer();
			}
			
			desktopManager = desktop.getDesktopManager();
			// A CezanneDesktopManager already in place is kept and nothing is recorded. Otherwise
			// the current manager is remembered and replaced by one bound to the icon layer.
			if (! (desktopManager instanceof CezanneDesktopManager)) {
				originalDesktopManager = desktopManager;
				desktopManager = new CezanneDesktopManager(iconLayer);
				desktop.setDesktopManager(desktopManager);
			}
		}
		else {
			super.installDesktopManager();
		}
	}
	
	@Override protected void uninstallDesktopManager() {
		// The remembered manager is put back only if it is not a UIResource and the desktop now
		// holds no manager or a UIResource one, so a manager the application set in the meantime
		// stays.
		if (originalDesktopManager != null && ! (originalDesktopManager instanceof UIResource)) {
			desktopManager = desktop.getDesktopManager();
			if (desktopManager == null || desktopManager instanceof UIResource) {
				desktop.setDesktopManager(originalDesktopManager);
			}
		}
		originalDesktopManager = null;

		super.uninstallDesktopManager();
		
		// Icons return to the desktop after the superclass step; restoreIcons does nothing when no
		// layer was built.
		restoreIcons();
	}
	
	protected void moveIconsToLayer() {
		iconLayer = new DesktopIconLayer();
		
		// For an internal frame its desktop icon is taken, so icons of frames that are not
		// iconified join the layer too. Children of any other kind are skipped.
		for (Component c : desktop.getComponents()) {
			JDesktopIcon icon;
			if (c instanceof JDesktopIcon) {
				icon = (JDesktopIcon) c;
			}
			else if (c instanceof JInternalFrame) {
				icon = ((JInternalFrame) c).getDesktopIcon();
			}
			else {
				continue;
			}
			
			if (icon.getParent() == desktop)
				desktop.remove(icon);
			
			// The parent check keeps an icon from being added, and its frame listener from being
			// registered, twice when both a frame and its icon appear among the children.
			if (icon.getParent() != iconLayer) {
				iconLayer.add(icon);
				
				icon.getInternalFrame().addComponentListener(iconLayer);
			}
		}
		
		iconLayer.setBackground(desktop.getBackground());
		// PALETTE_LAYER is 100, so the icon layer sits at 101, just above palette components.
		desktop.add(iconLayer, new Integer(JLayeredPane.PALETTE_LAYER.intValue() + 1));
		
		// The icons are laid out at once only when the desktop is showing.
		if (desktop.isShowing())
			iconLayer.layoutIcons();
	}
	
	protected void restoreIcons() {
		if (iconLayer == null)
			return;
		
		for (Component c : iconLayer.getComponents()) {
			// The cast requires that the layer only ever holds desktop icons, which
			// moveIconsToLayer ensures.
			JDesktopIcon icon = (JDesktopIcon) c;
			
			iconLayer.remove(icon);
			// Clearing the preferred size hands the icon's sizing back to its UI.
			icon.setPreferredSize(null);
			
			JInternalFrame appFrame = icon.getInternalFrame();
			// Only icons of iconified frames go back onto the desktop; the rest stay unparented.
			if (appFrame.isIcon())
				desktop.add(icon);
			
			appFrame.removeComponentListener(iconLayer);
		}
		
		desktop.remove(iconLayer);
		iconLayer = null;
	}
}
