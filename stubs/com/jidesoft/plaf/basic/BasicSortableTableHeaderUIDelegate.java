package com.jidesoft.plaf.basic;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.CellRendererPane;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Stand-in for the commercial JIDE class com.jidesoft.plaf.basic.BasicSortableTableHeaderUIDelegate
 * (jide-grids), which no registry serves: it paints the cells of a table header through their
 * renderers. Only the members that the Cezanne code calls or overrides; with the real JIDE library
 * on the class path its class is used.
 */
public class BasicSortableTableHeaderUIDelegate {

    protected JTableHeader _header;

    protected CellRendererPane _rendererPane;

    public BasicSortableTableHeaderUIDelegate(JTableHeader header, CellRendererPane rendererPane) {
        _header = header;
        _rendererPane = rendererPane;
    }

    /**
     * Paints the cells that the clip touches.
     *
     * @param rolloverColumn the column under the mouse, or -1
     */
    public void paint(Graphics g, int rolloverColumn) {
        Rectangle clip = g.getClipBounds();
        TableColumnModel model = _header.getColumnModel();
        for (int i = 0; i < model.getColumnCount(); i++) {
            Rectangle rect = getCellRect(i);
            if (clip == null || rect.intersects(clip)) {
                paintCell(g, rect, i, model.getColumn(i).getHeaderValue(), false, false, i == rolloverColumn);
            }
        }
        _rendererPane.removeAll();
    }

    /**
     * @return the bounds of the cell of a column
     */
    protected Rectangle getCellRect(int columnIndex) {
        return _header.getHeaderRect(columnIndex);
    }

    /**
     * Paints the renderer of a column's header cell.
     */
    protected void paintCell(Graphics g, Rectangle rect, int columnIndex, Object value, boolean isSelected,
            boolean hasFocus, boolean isRollover) {
        Component renderer = getRendererComponent(columnIndex, value, isSelected, hasFocus);
        _rendererPane.paintComponent(g, renderer, _header, rect.x, rect.y, rect.width, rect.height, true);
    }

    protected Component getRendererComponent(int columnIndex, Object value, boolean isSelected, boolean hasFocus) {
        TableColumn column = columnIndex >= 0 ? _header.getColumnModel().getColumn(columnIndex) : null;
        TableCellRenderer renderer = column != null ? column.getHeaderRenderer() : null;
        if (renderer == null) {
            renderer = _header.getDefaultRenderer();
        }
        return renderer.getTableCellRendererComponent(_header.getTable(), value, isSelected, hasFocus, -1, columnIndex);
    }
}
