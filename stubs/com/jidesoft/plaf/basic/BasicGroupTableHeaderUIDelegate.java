package com.jidesoft.plaf.basic;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.CellRendererPane;
import javax.swing.table.JTableHeader;

/**
 * Stand-in for the commercial JIDE class com.jidesoft.plaf.basic.BasicGroupTableHeaderUIDelegate
 * (jide-grids), which no registry serves: it paints the cells of a grouping table header through
 * their renderers, which it lets customize before; the cell of a column the table is grouped by
 * is painted the same way. Only the members that the Cezanne code calls or overrides; with the
 * real JIDE library on the class path its class is used.
 */
public class BasicGroupTableHeaderUIDelegate extends BasicAutoFilterTableHeaderUIDelegate {

    public BasicGroupTableHeaderUIDelegate(JTableHeader header, CellRendererPane rendererPane) {
        super(header, rendererPane);
    }

    @Override
    protected void paintCell(Graphics g, Rectangle rect, int columnIndex, Object value, boolean isSelected,
            boolean hasFocus, boolean isRollover) {
        Component renderer = getRendererComponent(columnIndex, value, isSelected, hasFocus);
        customizeRendererComponent(renderer, columnIndex, _header.getTable() != null
                ? _header.getTable().convertColumnIndexToModel(columnIndex) : columnIndex, rect);
        _rendererPane.paintComponent(g, renderer, _header, rect.x, rect.y, rect.width, rect.height, true);
    }

    /**
     * Paints the cell of a column that the table is grouped by.
     */
    protected void paintGroupCell(Graphics g, Rectangle rect, int columnIndex, Object value, boolean isSelected,
            boolean hasFocus) {
        Component renderer = getRendererComponent(columnIndex, value, isSelected, hasFocus);
        customizeRendererComponent(renderer, columnIndex, columnIndex, rect);
        _rendererPane.paintComponent(g, renderer, _header, rect.x, rect.y, rect.width, rect.height, true);
    }

    /**
     * Lets a subclass adapt the renderer of a cell before it is painted.
     *
     * @param columnIndex the view index of the column
     * @param viewIndex the model index of the column
     */
    protected void customizeRendererComponent(Component renderer, int columnIndex, int viewIndex, Rectangle rect) {
    }
}
