/*
 * Swing UI for a JIDE nested table header that combines the JIDE basic painting with a Cezanne
 * helper painter. installUI creates a NestedTransparentHeaderUI next to the base UI, and paint,
 * update, rollover changes and cell-UI requests are forwarded to it until uninstallUI discards it.
 * JideDelegate paints a Cezanne cell background beneath both ordinary cells and column-group cells
 * before the JIDE code draws them.
 */
package de.gardarix.cezanne.jide.ui;

import com.jidesoft.grid.TableColumnGroup;
import com.jidesoft.plaf.basic.BasicNestedTableHeaderUI;
import com.jidesoft.plaf.basic.BasicNestedTableHeaderUIDelegate;

import de.gardarix.cezanne.jide.CezanneJideHeaderPainter;
import de.gardarix.cezanne.jide.CezanneJideHeaderPainter.HeaderPaintable;
import de.gardarix.cezanne.swing.tableheader.CezanneTableHeaderCellUI;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.table.JTableHeader;

@ReflectionTarget
public class CezanneJideTableHeaderNestedUI extends BasicNestedTableHeaderUI implements HeaderPaintable {
    /**
     * The transparnt header paint ui
     */
    protected NestedTransparentHeaderUI transparentUI;

    @ReflectionTarget
    public static ComponentUI createUI(JComponent c) {
        return new CezanneJideTableHeaderNestedUI();
    }

    @Override
    public void installUI(JComponent c) {
        super.installUI(c);
        // paint, update, getHeaderCellUI and rolloverColumnUpdated dereference this field, so they
        // need installUI to have run and uninstallUI not yet.
        transparentUI = new NestedTransparentHeaderUI();
        transparentUI.installUI(c);
    }

    @Override
    public void uninstallUI(JComponent c) {
        // Reverse order of installUI: the helper is removed before the base UI.
        transparentUI.uninstallUI(c);
        transparentUI = null;
        super.uninstallUI(c);
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        // The helper paints first, so the JIDE content is drawn on top.
        transparentUI.paint(g, c);
        super.paint(g, c);
    }

    @Override
    public void update(Graphics g, JComponent c) {
        transparentUI.update(g, c);
        super.paint(g, c);
    }

    @Override
    public CezanneTableHeaderCellUI getHeaderCellUI(
            final int modelIndex, int viewIndex, Object obj,
            boolean isRollover, boolean isSelected, boolean isPressed) {
        // The same helper cell UI is returned for every column and state.
        return transparentUI.getCellUI();
    }

    @Override
    protected void rolloverColumnUpdated(int oldColumn, int newColumn) {
        // The base class records the rollover change before the helper is told.
        super.rolloverColumnUpdated(oldColumn, newColumn);
        transparentUI.rolloverColumnUpdated(oldColumn, newColumn);
    }

    @ReflectionTarget
    public static class JideDelegate extends BasicNestedTableHeaderUIDelegate {
        @ReflectionTarget
        public JideDelegate(JTableHeader header, CellRendererPane rendererPane) {
            super(header, rendererPane);
        }

        @Override
        protected void paintCell(Graphics g, Rectangle cellRect, int columnIndex,
                                 Object value, boolean isSelected, boolean hasFocus, boolean isRollover) {
            // Background first, then the JIDE renderer, with 0 and the column index passed
            // through.
            CezanneJideHeaderPainter.paintCellBackground(_header, g, cellRect, 0, columnIndex, value,
                    isSelected, hasFocus, isRollover);
            super.paintCell(g, cellRect, columnIndex, value, isSelected, hasFocus, isRollover);
        }

        @Override
        protected void paintCell(Graphics g, Rectangle cellRect, TableColumnGroup group) {
            // A group cell spans several columns, so it is painted with column -1, no value and
            // all state flags false.
            CezanneJideHeaderPainter.paintCellBackground(_header, g, cellRect, 0, -1, null, false, false, false);
            super.paintCell(g, cellRect, group);
        }
    }

    /**
     * Inherits all behaviour from AutoFilterHeaderPainter without changes.
     */
    public static class NestedTransparentHeaderUI extends CezanneJideTableHeaderAutoFilterUI.AutoFilterHeaderPainter {
    }

}
