package de.gardarix.cezanne;

/**
 * Base of the style attribute tables: rows are the kinds of values of the {@link ValueResolver}
 * <code>source</code>, columns the levels of the component hierarchy.
 */
public abstract class AbstractCezanneTableModel implements StyleAttributes {

    /**
     * Computes the cells.
     */
    protected ValueResolver source = ValueResolver.INSTANCE;

    /**
     * Returns the number of columns of a row.
     */
    public abstract int getColumnCount(int x);

    /**
     * Returns the value of a cell.
     */
    public abstract Object getCellValue(int x, int y);

    /**
     * Returns the value of a cell, or <code>null</code> for a cell outside the table.
     */
    @Override
    public Object getValue(final int kind, final int level) {
        if (kind < 0 || kind >= source.getCount() || level < 0 || level >= getColumnCount(kind)) {
            return null;
        }
        return getCellValue(kind, level);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append('[');
        for (int x = 0; x < source.getCount(); x++) {
            if (x > 0) {
                sb.append(", ");
            }
            sb.append(source.getName(x)).append('=');
            for (int y = 0; y < getColumnCount(x); y++) {
                if (y > 0) {
                    sb.append('/');
                }
                sb.append(getCellValue(x, y));
            }
        }
        sb.append(']');
        return sb.toString();
    }
}
