/*
 * Cezanne styling for JIDE auto-filter table headers. installUI adds a style painter next to the
 * JIDE UI, and paint, update and rollover changes are forwarded to both; the painter is non-null
 * only between installUI and uninstallUI. getHeaderCellUI hands out the painter's one cell UI for
 * every cell. The nested delegate paints each header cell's Cezanne background before JIDE draws
 * the cell content.
 */
package de.gardarix.cezanne.jide.ui;

import com.jidesoft.plaf.basic.BasicAutoFilterTableHeaderUI;
import com.jidesoft.plaf.basic.BasicAutoFilterTableHeaderUIDelegate;

import de.gardarix.cezanne.jide.CezanneJideHeaderPainter;
import de.gardarix.cezanne.swing.tableheader.CezanneTableHeaderCellUI;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.table.JTableHeader;

@ReflectionTarget
@SuppressWarnings("restriction")
public class CezanneJideTableHeaderAutoFilterUI extends BasicAutoFilterTableHeaderUI implements CezanneJideHeaderPainter.HeaderPaintable {

    /** Style specific UI delegate. */
    protected AutoFilterHeaderPainter painter;

    /**
     * Create a <code>LookAndFeelDelegate</code> for given <code>Component</code>.
     * @param component <code>Component</code> for which to create the UI.
     * @return <code>JideTableHeaderAutoFilterUI</code> for the given component.
     */
    @SuppressWarnings("unused")
    @ReflectionTarget
    public static ComponentUI createUI(final JComponent component) {
        // A fresh instance per header, because each instance owns its painter; the argument is not
        // used.
        return new CezanneJideTableHeaderAutoFilterUI();
    }

    @Override
    public void installUI(final JComponent component) {
        // The JIDE UI is installed first, then a new painter is installed on the same component.
        super.installUI(component);

        painter = new AutoFilterHeaderPainter();
        painter.installUI(component);
    }

    @Override
    public void uninstallUI(final JComponent component) {
        // Uninstall runs in reverse order: the painter is released and dropped before the JIDE UI
        // is removed.
        painter.uninstallUI(component);
        painter = null;
        super.uninstallUI(component);
    }

    @Override
    public void paint(final Graphics g, final JComponent c) {
        // The painter draws first and JIDE's header painting goes over it.
        painter.paint(g, c);
        super.paint(g, c);
    }

    @Override
    public void update(final Graphics g, final JComponent c) {
        painter.update(g, c);
        super.paint(g, c);
    }

    @Override
    public CezanneTableHeaderCellUI getHeaderCellUI(final int row, final int column, final Object value, final boolean sorted, final boolean ascending,
                                                    final boolean isRollover) {
        // The same cell UI object is returned for every cell; row, column, value, sort and
        // rollover arguments are not consulted here.
        return painter.getCellUI();
    }

    @Override
    protected void rolloverColumnUpdated(final int oldColumn, final int newColumn) {
        // JIDE records the rollover change first, then the painter receives the same old and new
        // column indexes.
        super.rolloverColumnUpdated(oldColumn, newColumn);
        painter.rolloverColumnUpdated(oldColumn, newColumn);
    }

    // -----------------------------------------------------------------------
    // Style Painting
    // -----------------------------------------------------------------------

    public static class AutoFilterHeaderPainter extends CezanneJideTableHeaderEditableUI.EditableHeaderPainter {
    }

    // -----------------------------------------------------------------------
    // JIDE Integration
    // -----------------------------------------------------------------------

    /**
     * Delegate that paints the Cezanne header cell before the default cell painting.
     */
    @ReflectionTarget
    public static class JideDelegate extends BasicAutoFilterTableHeaderUIDelegate {

        @ReflectionTarget
        public JideDelegate(final JTableHeader header, final CellRendererPane pane) {
            super(header, pane);
        }

        @Override
        protected void paintCell(final Graphics g, final Rectangle cellRect, final int columnIndex, final Object object, final boolean sorted, final boolean ascending,
                                 final boolean rollover) {
            // The Cezanne background is painted first, always with row 0, and JIDE's cell
            // rendering then goes on top; swapping the calls would cover JIDE's content.
            CezanneJideHeaderPainter.paintCellBackground(_header, g, cellRect, 0, columnIndex, object, sorted, ascending, rollover);
            super.paintCell(g, cellRect, columnIndex, object, sorted, ascending, rollover);
        }
    }

}
