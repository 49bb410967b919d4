package com.jidesoft.plaf.basic;

import javax.swing.CellRendererPane;
import javax.swing.table.JTableHeader;

/**
 * Stand-in for the commercial JIDE class com.jidesoft.plaf.basic.BasicAutoFilterTableHeaderUIDelegate
 * (jide-grids), which no registry serves: it paints the cells of a table header with filters through their renderers.
 * With the real JIDE library on the class path its class is used.
 */
public class BasicAutoFilterTableHeaderUIDelegate extends BasicEditableTableHeaderUIDelegate {

    public BasicAutoFilterTableHeaderUIDelegate(JTableHeader header, CellRendererPane rendererPane) {
        super(header, rendererPane);
    }
}
