/*
 * Renders each combo item as a label: the name depends on whether the cell is the combo's display
 * area (index -1) or a list row, and the colors come from the list's selection or normal colors.
 * An Icon value is shown as an icon, and any other value as its text. A selected cell without
 * highlighting is registered with CezanneState.setCurrent along with its selected, focus and
 * enabled flags. Both getListCellRendererComponent (at its start) and paint (after painting) clear
 * that state when this label is current. As a reused stamp it suppresses revalidation, repaints
 * and most property change events.
 */
package de.gardarix.cezanne.swing.combobox;

import de.gardarix.cezanne.CezanneCellComponent;
import de.gardarix.cezanne.CezanneState;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.plaf.UIResource;

/**
 * Render an item of a combo list.
 */
public class CezanneListCellRenderer extends JLabel 
						implements ListCellRenderer, UIResource, CezanneCellComponent {
	private static final long serialVersionUID = 1L;
	/**
	 * When true, selected cells take the list's selection colors; when false, the selection is
	 * handed to CezanneState instead.
	 */
	protected boolean highlightSelection;
		
	public static boolean debugFlag = false;
	
	public CezanneListCellRenderer(boolean useselection) {		
		this.highlightSelection = useselection;
		// A single space gives the label the height of one text line even before any value is set.
		setText(" ");
	}
	
	public Component getListCellRendererComponent(JList list, Object value, int index,
			boolean isSelected, boolean cellHasFocus) {		
            boolean debug = debugFlag;

            if (index == -1) {
                setName(lookupStrings[4]);
				if (debug) {
					setName(lookupStrings[3]);
				}                
            } else {
            	setName(lookupStrings[3]);
            }
            // Drops state left from an earlier selected cell before this cell is configured.
            CezanneState.clearIfCurrent(this);
            if (isSelected) {
                if (highlightSelection) {
                	setBackground(list.getSelectionBackground());
	                setForeground(list.getSelectionForeground());
                }
                if (!highlightSelection || debug) {
                	CezanneState.setCurrent(this, isSelected, cellHasFocus, list.isEnabled());
                	if (debug) {
                		setBackground(list.getBackground());
                		setForeground(list.getForeground());
                	}	
                }
            } 
            else {
            		// Unselected cells always use the list's normal colors.
            		setBackground(list.getBackground());
            		setForeground(list.getForeground());
            }

            setFont(list.getFont());
            if(value instanceof Icon) {
                setIcon((Icon)value);
                setText("");
                if (!debug) {
                	return this; 
                }
            }
            // Null and empty text become a single space so the row keeps a text line's height
            // instead of collapsing.
            String text = value == null ? " " : value.toString();
            if("".equals(text)) {
            	text = " ";
            }
        	setText(text);
            return this;
    }

	public void paint(Graphics g) {
		super.paint(g);
		// Clearing after painting keeps the state set for a selected cell from carrying over to
		// later painting.
		CezanneState.clearIfCurrent(this);
	}
	
	/**
	 * These no-ops stop the stamp from queuing layout and repaint work each time it is configured
	 * for a cell; the list paints it directly.
	 */
	public void validate() {}
	public void invalidate() {}
	public void repaint()	{}
	public void revalidate() {} 
	public void repaint(long tm, int x, int y, int width, int height) {}
	public void repaint(Rectangle r) {}


	protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
		// Only the three property names held in lookupStrings are passed on; every other
		// Object-valued property change is dropped.
		if(lookupStrings[0].equals(propertyName) || lookupStrings[1].equals(propertyName) || lookupStrings[2].equals(propertyName)) {
			super.firePropertyChange(propertyName, oldValue, newValue);
		}
	}

	/**
	 * Primitive-valued property change events are always dropped.
	 */
	public void firePropertyChange(String propertyName, byte oldValue, byte newValue) {}
	public void firePropertyChange(String propertyName, char oldValue, char newValue) {}
	public void firePropertyChange(String propertyName, short oldValue, short newValue) {}
	public void firePropertyChange(String propertyName, int oldValue, int newValue) {}
	public void firePropertyChange(String propertyName, long oldValue, long newValue) {}
	public void firePropertyChange(String propertyName, float oldValue, float newValue) {}
	public void firePropertyChange(String propertyName, double oldValue, double newValue) {}
	public void firePropertyChange(String propertyName, boolean oldValue, boolean newValue) {}

	private static final String[] lookupStrings;

	static {
		String[] strings = new String[5];
		strings[0] = decode("");
		strings[1] = decode("");
		strings[2] = decode("");
		strings[3] = decode("");
		strings[4] = decode("");
		lookupStrings = strings;
	}

	// XORs every character with a key cycling over five values
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int index = 0;
		while (index < chars.length) {
			int key;
			switch (index % 5) {
			case 0: key = 18; break;
			case 1: key = 84; break;
			case 2: key = 59; break;
			case 3: key = 107; break;
			default: key = 30; break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		}
		return new String(chars).intern();
	}
}
