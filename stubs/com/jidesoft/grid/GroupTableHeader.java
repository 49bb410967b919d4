package com.jidesoft.grid;

import javax.swing.table.TableColumnModel;

/**
 * Stand-in for the commercial JIDE class com.jidesoft.grid.GroupTableHeader (jide-grids), which no registry
 * serves: a table header that groups the table by columns. Only the members that the example of the Cezanne code calls; with the real JIDE
 * library on the class path its class is used.
 */
public class GroupTableHeader extends AutoFilterTableHeader {

    private static final long serialVersionUID = 1L;

    public GroupTableHeader(TableColumnModel model) {
        super(model);
    }

    @Override
    public String getUIClassID() {
        return "GroupTableHeaderUI";
    }
}
