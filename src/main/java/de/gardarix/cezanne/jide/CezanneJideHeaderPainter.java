/*
 * Paints the background of a JIDE table header cell from a cell UI that the header's own UI
 * supplies. paintCellBackground checks that the header UI implements HeaderPaintable. It then asks
 * that UI for the cell UI matching the row, column, value and the rollover, selected and pressed
 * flags, and paints the result over the given rectangle. Any other header UI leaves the cell
 * unpainted.
 */
package de.gardarix.cezanne.jide;

import de.gardarix.cezanne.swing.tableheader.CezanneTableHeaderCellUI;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.plaf.TableHeaderUI;
import javax.swing.table.JTableHeader;

/**
 * Paints the Cezanne background of a cell of a JIDE table header: the header's UI gives the cell
 * region, which is painted within the cell bounds.
 */
public class CezanneJideHeaderPainter {

    /**
     * A table header UI that gives the Cezanne region of its cells.
     */
    public interface HeaderPaintable {

        /**
         * Returns the region of a cell.
         *
         * @param row the row of the cell in the header (0 for a plain header)
         * @param column the column index
         * @param value the value the cell shows
         */
        CezanneTableHeaderCellUI getHeaderCellUI(int row, int column, Object value, boolean rollover, boolean selected,
                boolean pressed);
    }

    /**
     * Protected, so only subclasses create instances; painting goes through the static method.
     */
    protected CezanneJideHeaderPainter() {
    }

    /**
     * Paints the background of a header cell, if the header's UI gives its region.
     *
     * @param column the column of the cell; -1 for a cell that spans a group of columns
     */
    public static void paintCellBackground(JTableHeader header, Graphics g, Rectangle rect, int row, int column,
            Object value, boolean rollover, boolean selected, boolean pressed) {
        TableHeaderUI ui = header.getUI();
        // A header UI without the interface gets no Cezanne background, and the call returns
        // silently.
        if (!(ui instanceof HeaderPaintable)) {
            return;
        }
        CezanneTableHeaderCellUI cellUI = ((HeaderPaintable) ui).getHeaderCellUI(row, column, value, rollover, selected,
                pressed);
        // A null cell UI leaves the cell without a painted background.
        if (cellUI != null) {
            cellUI.paint(g, rect.x, rect.y, rect.width, rect.height, column);
        }
    }
}
