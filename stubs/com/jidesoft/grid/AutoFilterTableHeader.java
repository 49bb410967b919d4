package com.jidesoft.grid;

import javax.swing.table.TableColumnModel;

/**
 * Stand-in for the commercial JIDE class com.jidesoft.grid.AutoFilterTableHeader (jide-grids), which no registry
 * serves: an editable table header with filters. Only the members that the example of the Cezanne code calls; with the real JIDE
 * library on the class path its class is used.
 */
public class AutoFilterTableHeader extends EditableTableHeader {

    private static final long serialVersionUID = 1L;

    public AutoFilterTableHeader(TableColumnModel model) {
        super(model);
    }

    @Override
    public String getUIClassID() {
        return "AutoFilterTableHeaderUI";
    }
}
