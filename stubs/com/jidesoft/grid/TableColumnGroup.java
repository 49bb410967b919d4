package com.jidesoft.grid;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.TableColumn;

/**
 * Stand-in for the commercial JIDE class com.jidesoft.grid.TableColumnGroup (jide-grids), which no
 * registry serves: a group of columns under a header value of its own, shown by a nested table
 * header. Only the members that the Cezanne code and its example call; with the real JIDE library
 * on the class path its class is used.
 */
public class TableColumnGroup {

    private final Object _headerValue;

    private final List<TableColumn> _columns = new ArrayList<TableColumn>();

    public TableColumnGroup(Object headerValue) {
        _headerValue = headerValue;
    }

    public Object getHeaderValue() {
        return _headerValue;
    }

    public void add(TableColumn column) {
        _columns.add(column);
    }

    /**
     * @return the columns of the group
     */
    public List<TableColumn> getColumns() {
        return _columns;
    }
}
