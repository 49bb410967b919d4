/*
 * Renders Boolean table cells as a centered check box. Selected rows take the table's selection
 * colors and other rows its normal colors. One instance serves every cell, so colors and checked
 * state are set again on each call. getName falls back to a class-wide default when no name is set
 * or reading it throws.
 */
package de.gardarix.cezanne.swing.table;

import de.gardarix.cezanne.CezanneCellComponent;
import de.gardarix.cezanne.CezanneProperty;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

public class TableCheckBoxRenderer extends JCheckBox implements TableCellRenderer, CezanneCellComponent
{
	/**
	 * Constructor
	 */
	public TableCheckBoxRenderer()
	{
		super();
		setHorizontalAlignment(SwingConstants.CENTER);
	}

	@Override
	public String getName()
	{
		// Any Throwable from the superclass getter is swallowed, so the method still returns a
		// name.
		String name = null;
		try
		{
			name = super.getName();
		}
		catch(Throwable t)
		{
			// fall back to the default name
		}
		if (name == null)
			return defaultName;
		else
			return name;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		boolean toggle = CezanneTableService.toggle;
		if (isSelected)
		{
			setForeground(table.getSelectionForeground());
			setBackground(table.getSelectionBackground());
			if(toggle)
			{
				setForeground(table.getForeground());
				setBackground(table.getBackground());
			}
		}
		else
		{
			setForeground(table.getForeground());
			setBackground(table.getBackground());
		}

		// A null value shows unchecked; any value that is not a Boolean fails the cast with a
		// ClassCastException.
		setSelected((value != null && ((Boolean)value).booleanValue()));
		
		if(CezanneProperty.debugMode)
			CezanneTableService.toggle = !toggle;

		return this;
	}

	@Override
	public void paint(Graphics g)
	{
		super.paint(g);
	}

	private static final String	defaultName;

	static
	{
		// the name is stored XOR-encoded and decoded once at class initialization
		char[] chars = "".toCharArray();
		for(int i = 0; i < chars.length; i++)
		{
			int key;
			switch(i % 5)
			{
				case 0:
					key = 97;
					break;
				case 1:
					key = 55;
					break;
				case 2:
					key = 7;
					break;
				case 3:
					key = 14;
					break;
				default:
					key = 69;
					break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		defaultName = new String(chars).intern();
	}

	private static final long	serialVersionUID	= 1L;
}
