/*
 * Swing panel UI for an InfoNode TabbedPanel. It paints the panel through a CezanneContext for the
 * tabbed-pane region and layers a theme's panel and titled tab properties beneath the panel's own.
 * installUI attaches the context, adds a property change listener and a shared tab-added listener,
 * then builds the theme. On a style change the theme's panel properties become a super object and
 * this UI starts listening to the property map, calling updateStyle again when the tab area
 * orientation changes. Each added TitledTab gets the theme's titled tab properties, and
 * uninstallUI undoes all of this before disposing the context.
 */
package de.gardarix.cezanne.infonode;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.CezanneState;
import de.gardarix.cezanne.CezanneUI;
import de.gardarix.cezanne.swing.CezanneSwingRegions;
import de.gardarix.cezanne.swing.properties.CezannePropertiesTabbedPane;
import de.gardarix.cezanne.swing.tabbedpane.CezanneTabbedPaneService;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.cezanne.util.log.Logger;
import de.gardarix.util.integrated.PrivateAPI;

import java.awt.Graphics;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.plaf.PanelUI;
import javax.swing.plaf.basic.BasicPanelUI;

import net.infonode.properties.propertymap.PropertyMap;
import net.infonode.properties.propertymap.PropertyMapListener;
import net.infonode.tabbedpanel.Tab;
import net.infonode.tabbedpanel.TabAdapter;
import net.infonode.tabbedpanel.TabEvent;
import net.infonode.tabbedpanel.TabbedPanel;
import net.infonode.tabbedpanel.TabbedPanelProperties;
import net.infonode.tabbedpanel.titledtab.TitledTab;
import net.infonode.tabbedpanel.titledtab.TitledTabProperties;

public class InfoNodeTabbedPanelUI extends BasicPanelUI implements CezanneUI<TabbedPanel>, CezannePropertiesTabbedPane, PropertyChangeListener, PropertyMapListener{

	protected static final Logger logger=Logger.getLogger(InfoNodeTabbedPanelUI.class);
	
	protected CezanneContext<TabbedPanel> context;
	
	protected CezanneTabbedPaneService tabbedPaneService;
	
	protected CezanneTabbedPanelTheme tabbedPanelTheme;
	/**
	 * True while the theme's panel properties are a super object of the panel's properties and
	 * this UI listens to their map; it guards both the attach and the removal.
	 */
	protected boolean themeApplied;
	
	/**
	 * The component's style-enabled flag, read once in installUI and reported by isStyleApplied.
	 */
	protected boolean enabled;
	
	
	@Override
	public void installUI(JComponent o) {
		// Must come first, because addListeners and getJComponent read the panel from the context.
		attachContext((TabbedPanel)o);
		
		addListeners();
		
		// Runs installDefaults and thus updateStyle; on a first install the theme is still null,
		// so only context.updateStyle takes effect there.
		super.installUI(o);
		
		enabled=InfoNodeComponentState.isStyleEnabled(o);
		
		
		tabbedPanelTheme=new CezanneTabbedPanelTheme(this);
		tabbedPanelTheme.refresh();
		if(!strings[2].isEmpty()) // a blank key would take the place of the look and feel's own client property
			o.putClientProperty(strings[2], tabbedPanelTheme);
	
	}
	
	
	
	public boolean isStyleApplied() {
		return enabled;
	}


	public void attachContext(TabbedPanel e) {
		// The context is created on the first call only; it then returns unless shortCircuit is
		// set. A later call with a different panel throws IllegalArgumentException with strings[0]
		// as the message.
		if(context==null) {
			context=CezanneUtil.createContext(this, e, CezanneSwingRegions.TABBED_PANE);
			if(!InfoNodeComponentState.shortCircuit)
				return;
		}
		
		if(context.getComponent()!=e) {
			throw new IllegalArgumentException(strings[0]);
		}
	}

	
	
	@Override
	public void uninstallUI(JComponent o) {
		if(!strings[2].isEmpty()) // skipped on install too
			o.putClientProperty(strings[2], null);
		
		// The super object and the map listener are removed only if attachThemeProperties added
		// them.
		if(themeApplied) {
			TabbedPanel t=getJComponent();
			TabbedPanelProperties tp=t.getProperties();
			tp.removeSuperObject(tabbedPanelTheme.getTabbedPanelProperties());
			tp.getMap().removeListener(this);
			
			tabbedPanelTheme=null;
			themeApplied=false;
		}
		
		super.uninstallUI(o);
		
		// Must precede disposal, because removeListeners reaches the panel through the context.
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
		// The context is updated first, and the theme is refreshed afterwards only if it exists.
		context.updateStyle();
		
		if(tabbedPanelTheme!=null)
			tabbedPanelTheme.refresh();
	}
	
	
	
	
	
	
	@Override
	protected void uninstallDefaults(JPanel p) {
		getContext().uninstallStyle();
	}
	
	protected void addListeners() {
		TabbedPanel p=getJComponent();
		p.addPropertyChangeListener(this);
		// One shared adapter serves every panel, since it finds the UI from each event's source.
		p.addTabListener(TabAddedAdapter.instance);
	}
	
	protected void removeListeners() {
		TabbedPanel p=getJComponent();
		p.removePropertyChangeListener(this);
		p.removeTabListener(TabAddedAdapter.instance);
	}
	
	
	
	@Override
	public void installStyle(CezanneContext<TabbedPanel> context, boolean installListener) {
		// Stores the tabbed pane service looked up for the given context; the installListener flag
		// is not read.
		this.tabbedPaneService=InfoNodeServices.getTabbedPaneService(context);
		
		
	}

	@Override
	public TabbedPanel getJComponent() {
		return context.getComponent();
	}


	@Override
	public CezanneContext<TabbedPanel> getContext() {
		return context;
	}

	@Override
	public int getRegionState() {
		return CezanneState.getComponentState(this);
	}

	@Override
	public CezanneDirection getRegionDirection() {
		TabbedPanel t=getJComponent();
		TabbedPanelProperties tp=t.getProperties();
		// Falls back to NORTH when the panel has no properties yet.
		if(tp==null){
			return CezanneDirection.NORTH;
		}
			
		return InfoNodeComponentState.toCezanneDirection(tp.getTabAreaOrientation());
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
	public void paintContent(CezanneContext<TabbedPanel> context, Graphics g) {
		
	}
	
	
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		
		// Every style change refreshes the style, while the super object is attached at most once.
		if(CezanneUtil.isStyleChange(evt)) {
			attachThemeProperties();
			updateStyle();
		}
		
	}
	


	@Override
	public boolean contains(JComponent c, int x, int y) {
		return getContext().contains(x, y);
	}
	
	
	private static final String[] strings;
	
	//unpacks the obfuscated string constants
	static{
		// Index 0 is the attachContext exception message, index 1 the custom style binding value,
		// index 2 the client property key for the theme, and index 3 the tab's client property
		// key. Each is unpacked by XOR with keys cycling over position modulo 5.
		final String[] packed={"", "", "", ""};
		final String[] unpacked=new String[4];
		
		for(int index=0;index<unpacked.length;index++) {
			char[] chars=packed[index].toCharArray();
			int pos=0;
			while(pos<chars.length){
				int key;
				switch(pos % 5) {
					case 0: key=0x0D;
					break;
					
					case 1: key=0x43;
					break;
					
					case 2: key=0x24;
					break;
					
					case 3: key=0x27;
					break;
					
					default:
					key=0x64;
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
		return false;
	}
	
	
	
	protected void attachThemeProperties() {
		if(!themeApplied) {
			TabbedPanel t=getJComponent();
			TabbedPanelProperties tp=t.getProperties();
			if(tp==null) // prevents a NullPointerException: JPanel's constructor installs the UI before TabbedPanel has its properties
				return;
			
			// The map listener lets orientation changes reach propertyValuesChanged.
			tp.addSuperObject(tabbedPanelTheme.getTabbedPanelProperties());
			tp.getMap().addListener(this);
			
			// Set only after both steps succeed, so a panel without properties is tried again on a
			// later call.
			themeApplied=true;
		}
	}



	@Override
	public void propertyValuesChanged(PropertyMap map, Map changes) {
		// Keys are compared by identity with TAB_AREA_ORIENTATION, and one match is enough to run
		// updateStyle once. With shortCircuit set, the method returns at the first key without
		// updating.
		boolean recalc=false;
		for(Object k:changes.keySet()) {
			if(InfoNodeComponentState.shortCircuit)
				return;
			
			if(TabbedPanelProperties.TAB_AREA_ORIENTATION==k) {
				recalc=true;
				break;
			}
		}
		
		if(recalc)
			updateStyle();
	}



	/**
	 * Adds the theme's titled tab properties to the argument tab if it is a {@link TitledTab}
	 */
	public void applyTitledTabProperties(Tab tab) {
		// Makes sure the panel-level theme is attached before any tab-level properties are added.
		attachThemeProperties();
		
		if(tab instanceof TitledTab) {
			TitledTab tt=(TitledTab)tab;
			
			// Holds the titled tab properties added by an earlier call, if any; if it is the
			// current object, nothing is done.
			Object old=tt.getClientProperty(strings[3]);
			
			TitledTabProperties tp=tabbedPanelTheme.getTitledTabProperties();
			if(old==tp)
				return;
			
			
			// The earlier theme object is removed first, so it stops applying once the current one
			// is added.
			if(old instanceof TitledTabProperties){
				tt.getProperties().removeSuperObject((TitledTabProperties)old);
			}
			
			tt.getProperties().addSuperObject(tp);
			// The record used by the identity check above is kept only when the key is non-empty.
			if(!strings[3].isEmpty())
				tt.putClientProperty(strings[3], tp);
			
		}
	}
	
	public boolean isHorizontal() {
		CezanneDirection d=getRegionDirection();
		// Direction indexes 2 and 4 count as vertical; every other index, including the NORTH
		// fallback, counts as horizontal.
		switch(d.getIndex()) {
			case 2:
			case 4:
				return false;
			default:
				return true;
		}
	}
	
	
	
	
	
	
	// ---------------------=======  !  Static  !  =======----------------------
	
	
	protected static class TabAddedAdapter extends TabAdapter{
		
		@Override
		public void tabAdded(TabEvent event) {
			// Only events from TabbedPanels whose UI is an InfoNodeTabbedPanelUI are handled; all
			// others are ignored.
			Object src=event.getSource();
			
			if(src instanceof TabbedPanel) {
				TabbedPanel t=(TabbedPanel)src;
				PanelUI tUI=t.getUI();
				
				if(tUI instanceof InfoNodeTabbedPanelUI) {
					InfoNodeTabbedPanelUI i=(InfoNodeTabbedPanelUI)tUI;
					i.applyTitledTabProperties(event.getTab());
				}
			}
			
		}
		
		/**
		 * The adapter holds no state, so addListeners and removeListeners can share this one
		 * instance across all panels.
		 */
		public static final TabAddedAdapter instance=new TabAddedAdapter();
		
		
		
		
		
		
		
	}
	
	
	
}
