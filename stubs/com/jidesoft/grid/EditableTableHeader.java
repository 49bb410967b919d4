package com.jidesoft.grid;

import javax.swing.table.TableColumnModel;

/**
 * Stand-in for the commercial JIDE class com.jidesoft.grid.EditableTableHeader (jide-grids), which no registry
 * serves: a sortable table header whose cells can be edited. Only the members that the example of the Cezanne code calls; with the real JIDE
 * library on the class path its class is used.
 */
public class EditableTableHeader extends SortableTableHeader {

    private static final long serialVersionUID = 1L;

    public EditableTableHeader(TableColumnModel model) {
        super(model);
    }

    @Override
    public String getUIClassID() {
        return "EditableTableHeaderUI";
    }
}
