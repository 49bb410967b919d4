/*
 * Paints a Swing table header through a Cezanne context and swaps in its own header renderer while
 * installed. installUI creates the context and the cell region before the basic installation runs,
 * because installDefaults and installListeners already use the context. The context calls back
 * paintContent, which paints the region of every column in the clip first and the renderers over
 * them, so no region covers text. The dragged column is left out of both passes and painted last
 * at its dragged offset. Style values are read in installStyle and read again whenever a style
 * property of the header changes.
 */
package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.CezanneState;
import de.gardarix.cezanne.CezanneUI;
import de.gardarix.cezanne.swing.properties.CezannePropertiesTableHeader;
import de.gardarix.cezanne.swing.tableheader.CezanneTableHeaderCellUI;
import de.gardarix.cezanne.swing.tableheader.CezanneTableHeaderService;
import de.gardarix.cezanne.swing.tableheader.TableHeaderCellRenderer;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * The UI delegate for a {@link JTableHeader}. Each column is painted as a header cell region,
 * with the column's renderer on top.
 */
@ReflectionTarget
public class CezanneTableHeaderUI extends BasicTableHeaderUI implements CezanneUI<JTableHeader>,
        CezannePropertiesTableHeader, PropertyChangeListener {

    /**
     * The Cezanne context of the header.
     */
    protected CezanneContext<JTableHeader> directionOverride;

    /**
     * The region the header cells are painted with.
     */
    protected CezanneTableHeaderCellUI cellUI;

    /**
     * Styles each renderer component just before it is painted; read from the style in
     * installStyle, so it is set only once the style has been installed.
     */
    protected CezanneTableHeaderService headerService;

    protected boolean flat;

    protected boolean foreignBorderAllowed;

    /**
     * The default renderer of the header before this UI installed its own.
     */
    protected TableCellRenderer previousRenderer;

    @ReflectionTarget
    public static ComponentUI createUI(JComponent c) {
        return new CezanneTableHeaderUI();
    }

    //
    // Installing / Uninstalling.
    //

    @Override
    public void installUI(JComponent c) {
        // Must run before super.installUI: the basic install calls installDefaults, which calls
        // updateStyle on the context, and installListeners, which gets the header from it.
        installContext((JTableHeader) c);
        cellUI = new CezanneTableHeaderCellUI(this);
        super.installUI(c);
        // Runs after the basic install, once defaults, renderer and style are in place.
        cellUI.update();
    }

    @Override
    public void uninstallUI(JComponent c) {
        // The basic uninstall runs first because uninstallDefaults and uninstallListeners still
        // use the context, which is disposed only afterwards.
        super.uninstallUI(c);
        cellUI.dispose();
        cellUI = null;
        directionOverride.dispose();
        directionOverride = null;
    }

    public void installContext(JTableHeader c) {
        directionOverride = CezanneUtil.createContext(this, c);
    }

    @Override
    protected void installDefaults() {
        super.installDefaults();
        TableCellRenderer renderer = header.getDefaultRenderer();
        // Only a missing renderer or one from the look and feel (a UIResource) is replaced; a
        // renderer the application set stays, and previousRenderer then stays null.
        if (renderer == null || renderer instanceof UIResource) {
            previousRenderer = renderer;
            header.setDefaultRenderer(new TableHeaderCellRenderer(this));
        }
        directionOverride.updateStyle();
    }

    @Override
    protected void uninstallDefaults() {
        // The saved renderer comes back only if this UI's renderer is still installed, so a
        // renderer set by the application meanwhile is kept.
        if (header.getDefaultRenderer() instanceof TableHeaderCellRenderer) {
            header.setDefaultRenderer(previousRenderer);
        }
        previousRenderer = null;
        directionOverride.uninstallStyle();
        super.uninstallDefaults();
    }

    @Override
    protected void installListeners() {
        super.installListeners();
        // Style changes on the header arrive through propertyChange and reload both the context
        // and the cell region.
        getJComponent().addPropertyChangeListener(this);
    }

    @Override
    protected void uninstallListeners() {
        getJComponent().removePropertyChangeListener(this);
        super.uninstallListeners();
    }

    //
    // Style.
    //

    @Override
    public void installStyle(CezanneContext<JTableHeader> context, boolean inDefaults) {
        headerService = TABLE_HEADER_SERVICE.getValueOrDefault(context);
        flat = FLAT.getValueOrDefault(context);
        foreignBorderAllowed = FOREIGN_BORDER_ALLOWED.getValueOrDefault(context);
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // The context is updated before the cell region reloads its style; other property changes
        // are ignored here.
        if (CezanneUtil.isStyleChange(evt)) {
            directionOverride.updateStyle();
            cellUI.reloadStyle();
        }
    }

    public boolean isFlat() {
        return flat;
    }

    public boolean isForeignBorderAllowed() {
        return foreignBorderAllowed;
    }

    //
    // Painting.
    //

    @Override
    public void update(Graphics g, JComponent c) {
        // update and paint differ only in the first flag passed to the refreshed context, which
        // calls back paintContent.
        directionOverride.refresh().paint(g, true, false);
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        directionOverride.refresh().paint(g, false, false);
    }

    @Override
    public void paintContent(CezanneContext<JTableHeader> context, Graphics g) {
        paintBackground(context, g);
        paintCells(context, g);
    }

    /**
     * Paints the header cell regions of the columns in the clip, except the one being dragged.
     */
    protected void paintBackground(CezanneContext<JTableHeader> context, Graphics g) {
        TableColumnModel cm = header.getColumnModel();
        // No columns, nothing to paint; getColumnRange would otherwise return the empty range
        // 0..-1.
        if (cm.getColumnCount() <= 0) {
            return;
        }
        // Null while no column is dragged, so the identity test below then skips nothing.
        TableColumn draggedColumn = header.getDraggedColumn();
        int[] range = getColumnRange(g);
        for (int column = range[0]; column <= range[1]; column++) {
            // The dragged column's region is painted by paintCells instead, at its shifted
            // position.
            if (cm.getColumn(column) != draggedColumn) {
                Rectangle r = header.getHeaderRect(column);
                cellUI.paint(g, r.x, r.y, r.width, r.height, column);
            }
        }
    }

    /**
     * Paints the renderers of the columns in the clip; the column being dragged is painted last,
     * shifted by the drag distance, over a well in its place.
     */
    protected void paintCells(CezanneContext<JTableHeader> context, Graphics g) {
        TableColumnModel cm = header.getColumnModel();
        if (cm.getColumnCount() <= 0) {
            return;
        }
        TableColumn draggedColumn = header.getDraggedColumn();
        int[] range = getColumnRange(g);
        for (int column = range[0]; column <= range[1]; column++) {
            if (cm.getColumn(column) != draggedColumn) {
                paintCell(g, header.getHeaderRect(column), column);
            }
        }
        // The dragged column is painted after all others so it lies on top of the columns it moves
        // over.
        if (draggedColumn != null) {
            int draggedIndex = getColumnIndex(draggedColumn);
            Rectangle r = header.getHeaderRect(draggedIndex);
            // Fills the place the column left with the parent's background before the column is
            // drawn elsewhere.
            g.setColor(header.getParent().getBackground());
            g.fillRect(r.x, r.y, r.width, r.height);
            // Example: a column at x=100, 80 wide, dragged by -30 is painted at x=70, over part of
            // its left neighbour.
            r.x += header.getDraggedDistance();
            cellUI.paint(g, r.x, r.y, r.width, r.height, draggedIndex);
            paintCell(g, r, draggedIndex);
        }
        // Drops the renderer components the pane held while painting, so none stays a child of it
        // between paints.
        rendererPane.removeAll();
    }

    protected void paintCell(Graphics g, Rectangle cellRect, int columnIndex) {
        TableColumn column = header.getColumnModel().getColumn(columnIndex);
        // A renderer set on the column wins over the header's default.
        TableCellRenderer renderer = column.getHeaderRenderer();
        if (renderer == null) {
            renderer = header.getDefaultRenderer();
        }
        // Row -1 marks a header cell; the cell is painted neither selected nor focused.
        Component component = renderer.getTableCellRendererComponent(header.getTable(), column.getHeaderValue(),
                false, false, -1, columnIndex);
        // The service styles the component after the renderer has set it up and before it is
        // painted.
        headerService.styleRenderComponent(this, component, columnIndex);
        rendererPane.paintComponent(g, component, header, cellRect.x, cellRect.y, cellRect.width, cellRect.height,
                true);
    }

    /**
     * Returns the first and last view index of the columns in the clip.
     */
    protected int[] getColumnRange(Graphics g) {
        // In right-to-left the leftmost point of the clip lies in the highest column index, so the
        // two points swap.
        boolean ltr = header.getComponentOrientation().isLeftToRight();
        Rectangle clip = g.getClipBounds();
        if (clip == null) {
            // Without a clip the whole header is taken.
            clip = new Rectangle(header.getWidth(), header.getHeight());
        }
        Point left = clip.getLocation();
        // Minus one keeps the right point inside the clip rather than just past it.
        Point right = new Point(clip.x + clip.width - 1, clip.y);
        int cMin = header.columnAtPoint(ltr ? left : right);
        int cMax = header.columnAtPoint(ltr ? right : left);
        // A point outside every column widens the range to the model's ends. Example: three
        // columns of 100 and a clip from x=150, 500 wide: the left point gives column 1, the right
        // point (649) gives -1, so the range is 1..2.
        if (cMin == -1) {
            cMin = 0;
        }
        if (cMax == -1) {
            cMax = header.getColumnModel().getColumnCount() - 1;
        }
        return new int[] { cMin, cMax };
    }

    //
    // Columns and rollover.
    //

    /**
     * Returns the view index of a column, or -1 if the header does not show it.
     */
    public int getColumnIndex(TableColumn column) {
        // Linear scan by identity over the view order; the first match wins.
        TableColumnModel cm = header.getColumnModel();
        for (int i = 0; i < cm.getColumnCount(); i++) {
            if (cm.getColumn(i) == column) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getRolloverColumn() {
        // Widens the protected method of the basic UI to public.
        return super.getRolloverColumn();
    }

    /**
     * Repaints the cells the rollover left and entered.
     */
    @Override
    public void rolloverColumnUpdated(int oldColumn, int newColumn) {
        // The columns may be -1 when the rollover enters or leaves the header; out-of-range
        // indexes repaint nothing.
        int count = header.getColumnModel().getColumnCount();
        if (oldColumn >= 0 && oldColumn < count) {
            header.repaint(header.getHeaderRect(oldColumn));
        }
        if (newColumn >= 0 && newColumn < count) {
            header.repaint(header.getHeaderRect(newColumn));
        }
    }

    //
    // CezanneUI.
    //

    @Override
    public JTableHeader getJComponent() {
        return directionOverride.getComponent();
    }

    @Override
    public CezanneContext<JTableHeader> getContext() {
        return directionOverride;
    }

    @Override
    public int getRegionState() {
        return CezanneState.getComponentState(this);
    }

    @Override
    public CezanneDirection getRegionDirection() {
        // The header region has no direction.
        return null;
    }

    @Override
    public boolean isRollover() {
        return false;
    }

    @Override
    public boolean contains(JComponent c, int x, int y) {
        // Hit testing goes through the context.
        return directionOverride.contains(x, y);
    }

    @Override
    public String getCustomStyleBindingValue() {
        return null;
    }
}
