package com.jidesoft.plaf.basic;

/**
 * Stand-in for the commercial JIDE class com.jidesoft.plaf.basic.BasicGroupTableHeaderUI
 * (jide-grids), which no registry serves: the UI of a grouping table header, which paints its
 * cells through a delegate. With the real JIDE library on the class path its class is used.
 */
public class BasicGroupTableHeaderUI extends BasicAutoFilterTableHeaderUI {

    public BasicGroupTableHeaderUI() {
    }

    @Override
    protected BasicSortableTableHeaderUIDelegate createDelegate() {
        Object delegate = createNamedDelegate(header, rendererPane);
        return delegate instanceof BasicGroupTableHeaderUIDelegate ? (BasicGroupTableHeaderUIDelegate) delegate
                : new BasicGroupTableHeaderUIDelegate(header, rendererPane);
    }
}
