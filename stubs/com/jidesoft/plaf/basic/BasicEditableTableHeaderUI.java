package com.jidesoft.plaf.basic;

/**
 * Stand-in for the commercial JIDE class com.jidesoft.plaf.basic.BasicEditableTableHeaderUI
 * (jide-grids), which no registry serves: the UI of an editable table header, which paints its cells through a
 * delegate. With the real JIDE library on the class path its class is used.
 */
public class BasicEditableTableHeaderUI extends BasicSortableTableHeaderUI {

    public BasicEditableTableHeaderUI() {
    }

    @Override
    protected BasicSortableTableHeaderUIDelegate createDelegate() {
        Object delegate = createNamedDelegate(header, rendererPane);
        return delegate instanceof BasicEditableTableHeaderUIDelegate ? (BasicEditableTableHeaderUIDelegate) delegate
                : new BasicEditableTableHeaderUIDelegate(header, rendererPane);
    }
}
