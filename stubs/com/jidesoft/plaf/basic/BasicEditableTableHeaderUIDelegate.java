package com.jidesoft.plaf.basic;

import javax.swing.CellRendererPane;
import javax.swing.table.JTableHeader;

/**
 * Stand-in for the commercial JIDE class com.jidesoft.plaf.basic.BasicEditableTableHeaderUIDelegate
 * (jide-grids), which no registry serves: it paints the cells of an editable table header through their renderers.
 * With the real JIDE library on the class path its class is used.
 */
public class BasicEditableTableHeaderUIDelegate extends BasicSortableTableHeaderUIDelegate {

    public BasicEditableTableHeaderUIDelegate(JTableHeader header, CellRendererPane rendererPane) {
        super(header, rendererPane);
    }
}
