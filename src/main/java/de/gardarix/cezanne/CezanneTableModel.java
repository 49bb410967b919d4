package de.gardarix.cezanne;

import de.gardarix.cezanne.util.NullMarker;

/**
 * The Class CezanneTableModel.
 */
public class CezanneTableModel extends AbstractCezanneTableModel {

	/**
	 * The context.
	 */
	protected CezanneContext<?> context;

	/**
	 * The cells.
	 */
	protected Object[][] cells;

	/**
	 * Creates a table model with a cell cache for the given context.
	 * 
	 * @param context
	 *            The parameter context.
	 */
	public CezanneTableModel(final CezanneContext<?> context) {
		this.context = context;
		cells = new Object[source.getCount()][source.getColumnCount()];
	}

	/**
	 * Returns the column count of a row.
	 * 
	 * @param x
	 *            The parameter x.
	 * @return The integer result.
	 */
	@Override
	public int getColumnCount(final int x) {
		return source.getColumnCount();
	}

	/**
	 * Returns the cell value, computing and caching it on first access.
	 * 
	 * @param x
	 *            The parameter x.
	 * @param y
	 *            The parameter y.
	 * @return The object result.
	 */
	@Override
	public Object getCellValue(final int x, final int y) {
		Object cell = cells[x][y];
		if (cell == null) {
			cell = source.resolve(context, x, y);
			cells[x][y] = NullMarker.wrapNull(cell);
			if (DebugFlags.mode == 0)
				return cell;
		}
		cell = NullMarker.unwrapNull(cell);
		return cell;
	}
}
