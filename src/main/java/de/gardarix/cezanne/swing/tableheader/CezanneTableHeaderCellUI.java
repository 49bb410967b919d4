/*
 * Holds the state of one header cell and is reused across columns. paint stores the column index
 * and bounds, then paints the region. During that paint, getRegionState derives the column's bit
 * flags from the header and its UI. Rollover comes only from the header UI's rollover column, so
 * setRollover is rejected.
 */
package de.gardarix.cezanne.swing.tableheader;

import de.gardarix.cezanne.CezanneRegionState;
import de.gardarix.cezanne.swing.CezanneSwingRegions;
import de.gardarix.cezanne.swing.CezanneTableHeaderUI;
import de.gardarix.cezanne.swing.properties.CezannePropertiesTableHeaderCell;
import de.gardarix.cezanne.CezanneProperty;
import de.gardarix.util.integrated.PrivateAPI;

import java.awt.Graphics;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

@PrivateAPI
public class CezanneTableHeaderCellUI extends CezanneRegionState<CezanneTableHeaderUI, JTableHeader> implements CezannePropertiesTableHeaderCell
{
	public CezanneTableHeaderCellUI(CezanneTableHeaderUI owner)
	{
		super(owner, CezanneSwingRegions.TABLE_HEADER_CELL);
	}
	
	/**
	 * Example: an enabled header whose rolled-over column is also the dragged one gives 2|4 = 6,
	 * while a disabled header gives 1 whatever else holds.
	 */
	@Override
	public int getRegionState()
	{
		JTableHeader tableHeader = getJComponent();
		// state bits: 1 = disabled, 2 = rollover, 4 = dragged
		if (!tableHeader.isEnabled())
			return 1;
		
		int state = 0;
		if(isRollover())
			state = state|2;

		TableColumn draggedColumn = tableHeader.getDraggedColumn();
		if(draggedColumn != null)
		{
			if(ui.getColumnIndex(draggedColumn) == columnIndex)
				state = state|4;
		}
		  
		return state;
	}
	
	@Override
	public void setRollover(boolean rollover)
	{
		throw new UnsupportedOperationException();
	}
	
	@Override
	public boolean isRollover()
	{
		// An index of -1 never counts as rolled over, even when the UI's rollover column is also
		// -1.
		if(columnIndex == -1)
			return false;
		if(columnIndex == ui.getRolloverColumn())
			return true;
		return false;
	}

	@PrivateAPI
	public void paint(Graphics g, int x, int y, int width, int height, int columnIndex)
	{
		// The index must be stored before painting because getRegionState and isRollover read it
		// during paintRegion.
		this.columnIndex = columnIndex;
		setBounds(x, y, width, height);
		super.paintRegion(g);
		
		if(CezanneProperty.debugMode)
			paintCount++;
	}

	protected int columnIndex;

	public static int paintCount = 0;
}
