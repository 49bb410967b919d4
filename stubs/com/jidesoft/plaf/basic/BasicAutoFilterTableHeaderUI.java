package com.jidesoft.plaf.basic;

/**
 * Stand-in for the commercial JIDE class com.jidesoft.plaf.basic.BasicAutoFilterTableHeaderUI
 * (jide-grids), which no registry serves: the UI of a table header with filters, which paints its cells through a
 * delegate. With the real JIDE library on the class path its class is used.
 */
public class BasicAutoFilterTableHeaderUI extends BasicEditableTableHeaderUI {

    public BasicAutoFilterTableHeaderUI() {
    }

    @Override
    protected BasicSortableTableHeaderUIDelegate createDelegate() {
        Object delegate = createNamedDelegate(header, rendererPane);
        return delegate instanceof BasicAutoFilterTableHeaderUIDelegate ? (BasicAutoFilterTableHeaderUIDelegate) delegate
                : new BasicAutoFilterTableHeaderUIDelegate(header, rendererPane);
    }
}
