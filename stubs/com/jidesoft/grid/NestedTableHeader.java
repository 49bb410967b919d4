package com.jidesoft.grid;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Stand-in for the commercial JIDE class com.jidesoft.grid.NestedTableHeader (jide-grids), which
 * no registry serves: a table header that shows groups of columns in a row above the column
 * headers. Only the members that the Cezanne code and its example call; with the real JIDE
 * library on the class path its class is used.
 */
public class NestedTableHeader extends AutoFilterTableHeader {

    private static final long serialVersionUID = 1L;

    private List<TableColumnGroup> _groups;

    public NestedTableHeader(TableColumnModel model) {
        super(model);
    }

    @Override
    public String getUIClassID() {
        return "NestedTableHeaderUI";
    }

    public void addColumnGroup(TableColumnGroup group) {
        if (_groups == null) {
            _groups = new ArrayList<TableColumnGroup>();
        }
        _groups.add(group);
        revalidate();
        repaint();
    }

    /**
     * @return the groups of columns; empty if there are none
     */
    public List<TableColumnGroup> getColumnGroups() {
        return _groups != null ? _groups : new ArrayList<TableColumnGroup>();
    }

    /**
     * @return the group the column belongs to, or null
     */
    public TableColumnGroup getColumnGroup(TableColumn column) {
        for (TableColumnGroup group : getColumnGroups()) {
            if (group.getColumns().contains(column)) {
                return group;
            }
        }
        return null;
    }
}
