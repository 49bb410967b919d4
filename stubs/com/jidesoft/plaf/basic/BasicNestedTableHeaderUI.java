package com.jidesoft.plaf.basic;

import com.jidesoft.grid.NestedTableHeader;

import java.awt.Dimension;

import javax.swing.JComponent;

/**
 * Stand-in for the commercial JIDE class com.jidesoft.plaf.basic.BasicNestedTableHeaderUI
 * (jide-grids), which no registry serves: the UI of a nested table header, twice as high when it
 * has groups of columns, which paints its cells through a delegate. With the real JIDE library on
 * the class path its class is used.
 */
public class BasicNestedTableHeaderUI extends BasicAutoFilterTableHeaderUI {

    public BasicNestedTableHeaderUI() {
    }

    @Override
    protected BasicSortableTableHeaderUIDelegate createDelegate() {
        Object delegate = createNamedDelegate(header, rendererPane);
        return delegate instanceof BasicNestedTableHeaderUIDelegate ? (BasicNestedTableHeaderUIDelegate) delegate
                : new BasicNestedTableHeaderUIDelegate(header, rendererPane);
    }

    @Override
    public Dimension getPreferredSize(JComponent c) {
        Dimension size = super.getPreferredSize(c);
        if (c instanceof NestedTableHeader && !((NestedTableHeader) c).getColumnGroups().isEmpty()) {
            size.height *= 2;
        }
        return size;
    }
}
