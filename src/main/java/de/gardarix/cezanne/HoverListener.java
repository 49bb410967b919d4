package de.gardarix.cezanne;

import de.gardarix.cezanne.util.CezanneUtil;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * Tells the UI delegate of a {@link Component} whenever the mouse enters
 * or exits that component.
 */
public class HoverListener extends MouseAdapter {

	@Override
	public void mouseEntered(MouseEvent e) {
		int modifiers = e.getModifiersEx();
		if((modifiers & MouseEvent.BUTTON1_DOWN_MASK) != 0) {
			// When pressing the mouse, do not simulate hovering. 
			return;
		}
		setHover(e, true);
	}

	@Override
	public void mouseExited(MouseEvent e) {
		setHover(e, false);
	}

	public static final HoverListener INSTANCE = new HoverListener();
	
	protected void setHover(MouseEvent e, boolean value) {
		Component component = e.getComponent();
		if(component instanceof JComponent) {
			ComponentUI componentUI = CezanneUtil.getUI((JComponent) component);
		    if(componentUI instanceof Toggleable) {
		    	((Toggleable) componentUI).setRollover(value);
		    }
		}
	}
}
