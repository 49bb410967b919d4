/*
 * Lightweight Swing component that is tied to one JIDE tabbed pane and always gets a custom region
 * UI. Implementing UIResource marks it as created by the look and feel, not by the application.
 * The constructor stores the pane, names the component and installs the UI. refresh asks that UI
 * to recompute its bounds.
 */
package de.gardarix.cezanne.jide.ui;

import com.jidesoft.swing.JideTabbedPane;

import javax.swing.JComponent;
import javax.swing.plaf.UIResource;

public class TabbedPaneComponent extends JComponent implements UIResource {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * The pane this component belongs to; it is assigned in the constructor before the UI is
	 * installed.
	 */
	protected JideTabbedPane tabbedPane;
	
	private static final String[] STRINGS;
	
	static {
		String[] encoded = { "", "" };
		STRINGS = new String[encoded.length];
		
		// Decode the obfuscated literals with a five-value XOR key
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			int pos = 0;
			
			while (pos < chars.length) {
				int key;
				switch (pos % 5) {
					case 0:
						key = 93;
						break;
					case 1:
						key = 54;
						break;
					case 2:
						key = 19;
						break;
					case 3:
						key = 14;
						break;
					default:
						key = 113;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ key);
				pos++;
			}
			
			STRINGS[index] = new String(chars).intern();
		}
	}

	public TabbedPaneComponent(JideTabbedPane tabbedPane) {
		// The pane is stored before updateUI so it is already set when the new UI is installed.
		this.tabbedPane = tabbedPane;
		
		setName(STRINGS[1]);		
		updateUI();
	}
	
	@Override
	public String getUIClassID() {
		return STRINGS[0];
	}
	
	@Override
	public void updateUI() {
		// A look-and-feel change installs a new custom region UI instead of asking UIManager for
		// one, so the UI class ID does not choose the UI here.
		setTabbedUI(new CustomRegionUI());
	}
	
	public CustomRegionUI getTabbedUI() {
		// The cast holds as long as the UI was installed through setTabbedUI or updateUI.
		return (CustomRegionUI) ui;
	}
	
	public void setTabbedUI(CustomRegionUI tabbedUI) {
		super.setUI(tabbedUI);
	}
	
	public JideTabbedPane getTabbedPane() {
		return tabbedPane;
	}
	
	public void refresh() {
		// Only the bounds are recomputed; no repaint is requested here.
		getTabbedUI().updateBounds();
	}
}
