/*
 * Renders table header cells as a transparent, leading-aligned label showing the value's string
 * form, tied to the header UI given at construction. Borders are filtered so that only
 * look-and-feel borders apply unless the header UI allows foreign ones. Selected or focused cells
 * are registered as current in CezanneState unless the header UI is flat; other cells clear it.
 */
package de.gardarix.cezanne.swing.tableheader;

import de.gardarix.cezanne.CezanneBorder;
import de.gardarix.cezanne.CezanneCellComponent;
import de.gardarix.cezanne.CezanneProperty;
import de.gardarix.cezanne.CezanneState;
import de.gardarix.cezanne.swing.CezanneTableHeaderUI;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.plaf.UIResource;
import javax.swing.table.DefaultTableCellRenderer;

public class TableHeaderCellRenderer extends DefaultTableCellRenderer implements CezanneCellComponent, UIResource
{

	public TableHeaderCellRenderer(CezanneTableHeaderUI h)
	{
		super();
		headerUI = h;
		setHorizontalAlignment(LEADING);
		setOpaque(false);
	}

	@Override
	public void setBorder(Border border)
	{
		// The superclass constructor calls setBorder before headerUI is assigned, so the null
		// check keeps that early call from failing; at that point only CezanneBorder instances are
		// accepted.
		if ((border instanceof CezanneBorder) || (headerUI != null && headerUI.isForeignBorderAllowed()))
			super.setBorder(border);
	}

	@Override
	public String getName()
	{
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
		int paintCount = CezanneTableHeaderCellUI.paintCount;

		// headerUI must be non-null here, since this path does not check it.
		if (!headerUI.isFlat() && (isSelected || hasFocus))
		{
			CezanneState.setCurrent(this, isSelected, hasFocus, table.isEnabled());

			if (paintCount != 0)
			{
				CezanneProperty.debugMode = !CezanneProperty.debugMode;
				CezanneState.clearIfCurrent(this);
			}
		}
		else
			CezanneState.clearIfCurrent(this);

		// A null value shows as empty text.
		setText((value == null) ? "" : value.toString());

		return this;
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
					key = 109;
					break;
				case 1:
					key = 87;
					break;
				case 2:
					key = 102;
					break;
				case 3:
					key = 57;
					break;
				default:
					key = 93;
					break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		defaultName = new String(chars).intern();
	}

	private static final long	serialVersionUID	= 1L;

	protected CezanneTableHeaderUI	headerUI;
}
