/*
 * Swing panel UI for an InfoNode RootWindow. It paints the window through a CezanneContext for the
 * docking-root region and feeds a docking theme into the window's properties. installUI creates
 * the context, registers this UI as a property change listener, and then builds and refreshes the
 * theme. On each style change event the theme's root window properties are added once as a super
 * object and the theme is refreshed. uninstallUI undoes these steps and disposes the context last,
 * so getJComponent and getContext work only between install and uninstall.
 */
package de.gardarix.cezanne.infonode;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.CezanneState;
import de.gardarix.cezanne.CezanneUI;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.cezanne.util.log.Logger;
import de.gardarix.cezanne.versatile.CezanneVersatileRegions;
import de.gardarix.cezanne.versatile.properties.CezannePropertiesDockingRoot;
import de.gardarix.util.integrated.PrivateAPI;

import java.awt.Graphics;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.plaf.basic.BasicPanelUI;

import net.infonode.docking.RootWindow;
import net.infonode.docking.properties.RootWindowProperties;

public class InfoNodeRootWindowUI extends BasicPanelUI implements CezanneUI<RootWindow>, CezannePropertiesDockingRoot, PropertyChangeListener{

	protected static final Logger logger=Logger.getLogger(InfoNodeRootWindowUI.class);
	
	protected CezanneContext<RootWindow> context;
	
	protected CezanneInfoNodeDockingTheme theme;
	/**
	 * True once the theme's properties are a super object of the window's properties; it guards
	 * both the add and the removal.
	 */
	protected boolean themeApplied;
	
	@Override
	public void installUI(JComponent o) {
		// Must come first, because addListeners and getJComponent read the component from the
		// context.
		context=CezanneUtil.createContext(this, (RootWindow)o, CezanneVersatileRegions.DOCKING_ROOT);
		context.setActive(true);
		
		
		addListeners();
		
		// BasicPanelUI.installUI calls installDefaults and thus updateStyle; on a first install
		// the theme is still null there, so the explicit refresh below is what styles it.
		super.installUI(o);
		
		theme=new CezanneInfoNodeDockingTheme(this);
		theme.refresh();
		if(!strings[0].isEmpty()) // a blank key would take the place of the look and feel's own client property
			o.putClientProperty(strings[0], theme);
	
	}
	

	
	
	@Override
	public void uninstallUI(JComponent o) {
		if(!strings[0].isEmpty()) // skipped on install too
			o.putClientProperty(strings[0], null);
		
		// The super object is removed only if it was added, and the theme is cleared only in that
		// case.
		if(themeApplied) {
			RootWindow r=getJComponent();
			RootWindowProperties rp=r.getRootWindowProperties();
			rp.removeSuperObject(theme.getRootWindowProperties());
			
			theme=null;
			themeApplied=false;
		}
		
		// uninstallDefaults runs inside this call and needs the context, so disposal comes
		// afterwards.
		super.uninstallUI(o);
		
		// Must precede disposal, because removeListeners reaches the component through the
		// context.
		removeListeners();
		
		context.dispose();
		context=null;
		
		
	}


	@Override
	protected void installDefaults(JPanel p) {
		updateStyle();
	}
	
	@PrivateAPI
	protected void updateStyle() {
		if(theme!=null)
			theme.refresh();
	}
	
	
	
	
	
	
	@Override
	protected void uninstallDefaults(JPanel p) {
		getContext().uninstallStyle();
	}
	
	protected void addListeners() {
		getJComponent().addPropertyChangeListener(this);
		
	}
	
	protected void removeListeners() {
		getJComponent().removePropertyChangeListener(this);
	}
	
	
	
	@Override
	public void installStyle(CezanneContext<RootWindow> context, boolean installListener) {
	
		
	}

	@Override
	public RootWindow getJComponent() {
		return context.getComponent();
	}


	@Override
	public CezanneContext<RootWindow> getContext() {
		return context;
	}

	@Override
	public int getRegionState() {
		// The region state is taken from CezanneState for this UI, not from the component's own
		// flags.
		return CezanneState.getComponentState(this);
	}

	@Override
	public CezanneDirection getRegionDirection() {
		return null;
	}

	
	
	@Override
	public void update(Graphics g, JComponent c) {
		// Overrides ComponentUI's default background fill and paint call; the refreshed context
		// paints with its first flag true here and false in paint.
		getContext().refresh().paint(g, true,false);
	}

	
	
	@Override
	public void paint(Graphics g, JComponent c) {
		getContext().refresh().paint(g, false,false);
	}
	
	@Override
	public void paintContent(CezanneContext<RootWindow> context, Graphics g) {
		
	}
	
	
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		
		// Every style change refreshes the theme, while the super object is attached at most once.
		if(CezanneUtil.isStyleChange(evt)) {
			attachThemeProperties();
			updateStyle();
		}
		
	}
	


	@Override
	public boolean contains(JComponent c, int x, int y) {
		// Hit testing is decided by the context, not by the component bounds.
		return getContext().contains(x, y);
	}
	
	
	
	private static final String[] strings;
	
	//unpacks the obfuscated string constants
	static{
		// Index 0 is the client property key for the theme and index 1 is the custom style binding
		// value; each is unpacked by XOR with keys cycling over position modulo 5.
		final String[] packed={"", ""};
		final String[] unpacked=new String[2];
		
		for(int index=0;index<unpacked.length;index++) {
			char[] chars=packed[index].toCharArray();
			int pos=0;
			while(pos<chars.length){
				int key;
				switch(pos % 5) {
					case 0: key=0x40;
					break;
					
					case 1: key=0x15;
					break;
					
					case 2: key=0x3C;
					break;
					
					case 3: key=0x4F;
					break;
					
					default:
					key=0x3A;
				}
				chars[pos]^=key;
				pos++;
			}
			
			unpacked[index]=new String(chars).intern();
		}
		strings=unpacked;
	}
	
	
	@Override
	public String getCustomStyleBindingValue() {
		return strings[1];
	}
	
	
	
	@Override
	public boolean isRollover() {
		// This UI never reports rollover.
		return false;
	}
	
	
	
	protected void attachThemeProperties() {
		if(!themeApplied) {
			RootWindow r=getJComponent();
			if(!r.isDisplayable()) // prevents a NullPointerException: getRootWindowProperties before the root window has built its window item
				return;
			RootWindowProperties rp=r.getRootWindowProperties();
			
			rp.addSuperObject(theme.getRootWindowProperties());
			
			
			// Set only after the add succeeds, so a window that is not yet displayable is tried
			// again on the next style change.
			themeApplied=true;
		}
	}

}
