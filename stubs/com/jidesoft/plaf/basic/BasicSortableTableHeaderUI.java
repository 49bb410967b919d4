package com.jidesoft.plaf.basic;

import java.awt.Graphics;
import java.lang.reflect.Constructor;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.JTableHeader;

/**
 * Stand-in for the commercial JIDE class com.jidesoft.plaf.basic.BasicSortableTableHeaderUI
 * (jide-grids), which no registry serves: it paints the header cells through a delegate - the
 * class the defaults name under the UI class ID of the header with the suffix ".delegate", else
 * the basic one; a click on a header cell sorts the table through its row sorter
 * ({@link BasicTableHeaderUI}). Only the members that the Cezanne code calls or overrides; with
 * the real JIDE library on the class path its class is used.
 */
public class BasicSortableTableHeaderUI extends BasicTableHeaderUI {

    protected BasicSortableTableHeaderUIDelegate _delegate;

    public BasicSortableTableHeaderUI() {
    }

    @Override
    public void installUI(JComponent c) {
        super.installUI(c);
        _delegate = createDelegate();
    }

    @Override
    public void uninstallUI(JComponent c) {
        _delegate = null;
        super.uninstallUI(c);
    }

    protected BasicSortableTableHeaderUIDelegate createDelegate() {
        Object delegate = createNamedDelegate(header, rendererPane);
        return delegate instanceof BasicSortableTableHeaderUIDelegate ? (BasicSortableTableHeaderUIDelegate) delegate
                : new BasicSortableTableHeaderUIDelegate(header, rendererPane);
    }

    /**
     * Creates the delegate that the defaults name for the header, or returns null.
     */
    protected static Object createNamedDelegate(JTableHeader header, CellRendererPane rendererPane) {
        Object name = UIManager.get(header.getUIClassID() + ".delegate");
        if (name == null) {
            return null;
        }
        try {
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            Class<?> type = Class.forName(name.toString(), true, loader != null ? loader
                    : BasicSortableTableHeaderUI.class.getClassLoader());
            Constructor<?> constructor = type.getConstructor(JTableHeader.class, CellRendererPane.class);
            return constructor.newInstance(header, rendererPane);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        if (_delegate != null) {
            _delegate.paint(g, getRolloverColumn());
        }
    }
}
