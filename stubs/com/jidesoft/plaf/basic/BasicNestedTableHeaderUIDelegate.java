package com.jidesoft.plaf.basic;

import com.jidesoft.grid.NestedTableHeader;
import com.jidesoft.grid.TableColumnGroup;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.CellRendererPane;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

/**
 * Stand-in for the commercial JIDE class com.jidesoft.plaf.basic.BasicNestedTableHeaderUIDelegate
 * (jide-grids), which no registry serves: it paints the groups of a nested table header in the
 * upper half, over the cells of their columns in the lower half. Only the members that the
 * Cezanne code calls or overrides; with the real JIDE library on the class path its class is
 * used.
 */
public class BasicNestedTableHeaderUIDelegate extends BasicAutoFilterTableHeaderUIDelegate {

    public BasicNestedTableHeaderUIDelegate(JTableHeader header, CellRendererPane rendererPane) {
        super(header, rendererPane);
    }

    protected TableColumnGroup getGroup(int columnIndex) {
        if (!(_header instanceof NestedTableHeader)) {
            return null;
        }
        return ((NestedTableHeader) _header).getColumnGroup(_header.getColumnModel().getColumn(columnIndex));
    }

    /**
     * The cell of a column in a group takes the lower half of the header.
     */
    @Override
    protected Rectangle getCellRect(int columnIndex) {
        Rectangle rect = super.getCellRect(columnIndex);
        if (getGroup(columnIndex) != null) {
            int half = rect.height / 2;
            rect.y += half;
            rect.height -= half;
        }
        return rect;
    }

    @Override
    public void paint(Graphics g, int rolloverColumn) {
        if (_header instanceof NestedTableHeader) {
            for (TableColumnGroup group : ((NestedTableHeader) _header).getColumnGroups()) {
                Rectangle rect = null;
                for (TableColumn column : group.getColumns()) {
                    int index = _header.getColumnModel().getColumnIndex(column.getIdentifier());
                    Rectangle cell = _header.getHeaderRect(index);
                    rect = rect == null ? cell : rect.union(cell);
                }
                if (rect != null) {
                    rect.height /= 2;
                    paintCell(g, rect, group);
                }
            }
        }
        super.paint(g, rolloverColumn);
    }

    /**
     * Paints the cell of a group of columns.
     */
    protected void paintCell(Graphics g, Rectangle rect, TableColumnGroup group) {
        Component renderer = getRendererComponent(-1, group.getHeaderValue(), false, false);
        _rendererPane.paintComponent(g, renderer, _header, rect.x, rect.y, rect.width, rect.height, true);
    }
}
