package com.jidesoft.grid;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

/**
 * Stand-in for the commercial JIDE class com.jidesoft.grid.SortableTableHeader (jide-grids), which no registry
 * serves: a table header that sorts the table by the column whose header is clicked (through the row sorter of the table). Only the members that the example of the Cezanne code calls; with the real JIDE
 * library on the class path its class is used.
 */
public class SortableTableHeader extends JTableHeader {

    private static final long serialVersionUID = 1L;

    public SortableTableHeader(TableColumnModel model) {
        super(model);
    }

    @Override
    public String getUIClassID() {
        return "SortableTableHeaderUI";
    }
}
