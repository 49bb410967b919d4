/*
 * Swing look-and-feel delegate for JTable that takes its look from a Cezanne context instead of
 * Basic's UI defaults. installUI creates the context before Basic's install sequence runs, and
 * installDefaults then has the context update the style. installStyle applies the grid color,
 * striping, row height, key bindings, a focus-repaint listener and optional custom renderers and
 * editors; the previous renderers and editors are saved so that uninstalling can restore them.
 * Painting goes through the context, which calls back into paintContent. There, paintTable limits
 * the work to the rows and columns inside the clip and paints grid lines, then cells with any
 * dragged column last, then drop lines. Property changes that the context reports as style changes
 * restyle the table.
 */
package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.CezanneState;
import de.gardarix.cezanne.CezanneUI;
import de.gardarix.cezanne.ColorUsage;
import de.gardarix.cezanne.LabelLayout;
import de.gardarix.cezanne.sun.CezanneSunInternals;
import de.gardarix.cezanne.swing.properties.CezannePropertiesTable;
import de.gardarix.cezanne.swing.table.CezanneTableService;
import de.gardarix.cezanne.swing.table.CheckBoxCellEditor;
import de.gardarix.cezanne.swing.table.FormattingTableCellRenderer;
import de.gardarix.cezanne.swing.table.TableCheckBoxRenderer;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.PrivateAPI;
import de.gardarix.util.integrated.ReflectionTarget;
import de.gardarix.util.integrated.UnclarifiedRequirement;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Date;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicTableUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * The UI delegate for a {@link JTable}.
 */
@ReflectionTarget
@SuppressWarnings("UnusedDeclaration")
public class CezanneTableUI
        extends BasicTableUI
        implements CezanneUI<JTable>, CezannePropertiesTable, PropertyChangeListener {

    /**
     * The Cezanne context.
     */
    protected CezanneContext<JTable> context;

    //
    // Style properties.
    //

    protected boolean striped;

    /**
     * Renderers the table had before installRenderers ran, as returned by
     * setDefaultRendererIfUnset, one per class key; uninstallRenderers maps each class back to its
     * saved value, which may be null.
     */
    protected TableCellRenderer dateRenderer,
            numberRenderer,
            doubleRenderer,
            floatRenderer,
            iconRenderer,
            imageIconRenderer,
            booleanRenderer,
            objectRenderer;

    /**
     * Current focus-highlight style value; installStyle compares the newly read value with it to
     * decide whether the focus listener must be swapped.
     */
    protected boolean focusHighlight;

    /**
     * True while the custom renderers or editors are installed; the install and uninstall methods
     * return early when their flag is false, so the flag must be set before installing and cleared
     * only after uninstalling.
     */
    protected boolean renderersEnabled, editorsEnabled;

    //
    // Behaviour.
    //

    protected FocusListener focusRepaintListener;

    //
    // For editing
    //

    protected TableCellEditor booleanEditor;

    /**
     * Set in installStyle, then read while painting cells and in propertyChange to style the
     * renderer and editor components.
     */
    protected CezanneTableService tableService;

    /**
     * Keys used for style and UI default look-ups.
     */
    private static final String[] lookupKeys = {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
    };

    /**
     * Each character is XORed with one of five keys picked by its position modulo five, so
     * positions 0, 5, 10 and so on share a key; since XOR undoes itself, applying decode twice
     * returns the input. The result is interned, so equal keys share one String instance.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 118;
                    break;
                case 1:
                    key = 56;
                    break;
                case 2:
                    key = 57;
                    break;
                case 3:
                    key = 70;
                    break;
                default:
                    key = 49;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * The UI factory method.
     *
     * @param componentOrMll ignored.
     * @return a new table UI
     */
    @ReflectionTarget
    @SuppressWarnings("UnusedParameters")
    public static ComponentUI createUI(JComponent componentOrMll) {
        // A new delegate for each call, so per-table state such as the context, the saved
        // renderers and the enable flags is never shared between tables; the argument is not used.
        return new CezanneTableUI();
    }

    //
    // Installing / Uninstalling.
    //

    @Override
    public void installUI(JComponent c) {
        // The context must exist before super.installUI, because Basic's installUI calls
        // installDefaults, installListeners and installKeyboardActions, and the overrides of these
        // read the context.
        this.context = CezanneUtil.createContext(this, (JTable) c);
        super.installUI(c);
    }

    @Override
    public void uninstallUI(JComponent c) {
        // Super runs first so that uninstallDefaults and uninstallListeners can still reach the
        // context; only after that is it disposed and cleared.
        super.uninstallUI(c);
        this.context.dispose();
        this.context = null;
    }

    @Override
    protected void installDefaults() {
        // Basic's installDefaults is not called, so colors, fonts and the other table defaults
        // come from the style update alone.
        this.context.updateStyle();
    }

    @Override
    protected void uninstallDefaults() {
        // Saved renderers and editors are restored only if their enable flags are still set, which
        // is what their own guards check.
        uninstallRenderers();
        uninstallEditors();
        // Only a UI-resource transfer handler is removed; one the application set stays.
        if (table.getTransferHandler() instanceof UIResource) {
            table.setTransferHandler(null);
        }
        getContext().uninstallStyle();
    }

    @Override
    protected void installListeners() {
        super.installListeners();
        // Makes propertyChange receive the table's property events; uninstallListeners removes it
        // in reverse order.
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
    public void installStyle(CezanneContext<JTable> context, boolean inDefaults) {

        // Fetched again on every style install, so a new style can supply a different service.
        this.tableService = TABLE_SERVICE.getValue(context);

        context.prepare();

        // An application-set grid color is kept; otherwise the style's grid color is used, then
        // the foreground color, and if both are null the current color is left as it is.
        Color grid = table.getGridColor();
        if (grid == null || grid instanceof UIResource) {
            Color styleColor = GRID_COLOR.getValueOrDefault(context);
            if (styleColor == null) {
                styleColor = context.getColor(ColorUsage.FOREGROUND);
            }
            if (styleColor != null) {
                table.setGridColor(styleColor);
            }
        }

        this.striped = STRIPED.getValue(context);
        // Runs only when the key is non-empty; LookAndFeel.installProperty does not override a
        // property the client set explicitly.
        if (lookupKeys[1].length() > 0) {
            LookAndFeel.installProperty(table, lookupKeys[1], ROW_HEIGHT.getValue(context));
        }

        // When inDefaults is false, the keyboard actions are removed and installed again so the
        // input map lookup runs with the current style.
        if (!inDefaults) {
            uninstallKeyboardActions();
            installKeyboardActions();
        }

        // The listener changes only when the flag changes. The old one is removed before the field
        // is updated, and the new one is added after, because installFocusListener reads the
        // field. For example, going from false to true, the uninstall does nothing, the field
        // becomes true and a new listener is added.
        boolean focus = FOCUS_HIGHLIGHT.getValue(context);
        if (focus != this.focusHighlight) {
            uninstallFocusListener();
            this.focusHighlight = focus;
            installFocusListener();
        }

        // Both values are read first; each update method acts only when its value differs from the
        // current flag.
        boolean renderer = CUSTOM_RENDERERS.getValue(context);
        boolean editor = CUSTOM_EDITORS.getValue(context);
        updateRenderers(renderer);
        updateEditors(editor);
    }

    @Override
    @UnclarifiedRequirement
    public JTable getJComponent() {
        // The component is read from the context, so this works only while a context is set, from
        // installUI until uninstallUI.
        return context.getComponent();
    }

    @Override
    public CezanneContext<JTable> getContext() {
        return this.context;
    }

    @Override
    public int getRegionState() {
        return CezanneState.getComponentState(this);
    }

    @Override
    public CezanneDirection getRegionDirection() {
        return null;
    }

    @Override
    public void update(Graphics g, JComponent kc) {
        // update and paint differ only in the first flag given to the context's paint, true here
        // and false in paint.
        getContext().refresh().paint(g, true, false);
    }

    @Override
    public void paint(Graphics g, JComponent kc) {
        getContext().refresh().paint(g, false, false);
    }

    @Override
    public void paintContent(CezanneContext<JTable> paintContext, Graphics g) {
        // Callback through which the context paints the table body.
        paintTable(paintContext, g);
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Two independent checks: style changes restyle the whole table, and a property named by
        // the third lookup key restyles the current editor component through the table service.
        if (CezanneUtil.isStyleChange(evt)) {
            this.context.updateStyle();
        }
        if (lookupKeys[2].equals(evt.getPropertyName())) {
            this.tableService.styleEditComponent(this, context.getComponent().getEditorComponent());
        }
    }

    @Override
    public boolean isRollover() {
        return false;
    }

    @Override
    public boolean contains(JComponent c, int x, int y) {
        // Hit testing is left to the context, so the style decides which points lie inside the
        // table.
        return getContext().contains(x, y);
    }

    @Override
    public String getCustomStyleBindingValue() {
        return null;
    }

    /**
     * Overridden to replace the ancestor input map with one looked up
     * through the Cezanne internals; with a blank key Basic's map stays.
     */
    @Override
    protected void installKeyboardActions() {
        // Basic's maps are installed first; only the ancestor-of-focused map is then replaced, and
        // only when the key is non-empty.
        super.installKeyboardActions();
        if (lookupKeys[4].length() > 0) {
            InputMap inputMap = loadInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
            SwingUtilities.replaceUIInputMap(getJComponent(), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, inputMap);
        }
    }

    /**
     * Looks up the input map for the given condition through the Cezanne
     * internals; for right-to-left tables the right-to-left map is put in
     * front of the default one.
     */
    protected InputMap loadInputMap(int type) {
        // Only the ancestor-of-focused condition is looked up; any other condition returns null.
        InputMap im = null;
        if (type == JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT) {
            im = (InputMap) CezanneSunInternals.get().getDefaultLookupObject(getJComponent(), this, lookupKeys[4]);
            if (!getJComponent().getComponentOrientation().isLeftToRight()) {
                // For right-to-left tables the looked-up map becomes the parent of the
                // right-to-left map, so keys not bound there fall through to the default bindings;
                // if the right-to-left lookup gives null, the default map is used alone.
                InputMap fallbackIm = (InputMap) CezanneSunInternals.get().getDefaultLookupObject(getJComponent(), this,
                        lookupKeys[3]);
                if (fallbackIm != null) {
                    fallbackIm.setParent(im);
                    im = fallbackIm;
                }
            }
        }
        return im;
    }

    //
    // Table specific delegation.
    //

    /**
     * Installs the renderers where the table has none or only UI resource
     * ones, and saves the previous renderers for uninstalling.
     * <p/>
     * The installation of renderers is configuration dependant.
     */
    protected void installRenderers() {
        if (!renderersEnabled) {
            return;
        }

        // Each call returns the previous renderer. A null argument clears the class's entry, so
        // JTable's superclass lookup then resolves these classes to the Object renderer installed
        // last; with JTable's own UI-resource renderers, Date, Number, Double, Float, Icon and
        // ImageIcon all end up using it.
        this.dateRenderer = setDefaultRendererIfUnset(Date.class, null);
        this.numberRenderer = setDefaultRendererIfUnset(Number.class, null);
        this.doubleRenderer = setDefaultRendererIfUnset(Double.class, null);
        this.floatRenderer = setDefaultRendererIfUnset(Float.class, null);
        this.iconRenderer = setDefaultRendererIfUnset(Icon.class, null);
        this.imageIconRenderer = setDefaultRendererIfUnset(ImageIcon.class, null);
        this.booleanRenderer = setDefaultRendererIfUnset(Boolean.class, new TableCheckBoxRenderer());
        // The object renderer gets the striped value that installStyle reads before it calls
        // updateRenderers, so that order has to be kept.
        this.objectRenderer = setDefaultRendererIfUnset(Object.class, new FormattingTableCellRenderer(this.striped));
    }

    /**
     * Uninstalls the old renderers of the table model elements.
     */
    protected void uninstallRenderers() {
        if (!renderersEnabled) {
            return;
        }

        table.setDefaultRenderer(Date.class, dateRenderer);
        table.setDefaultRenderer(Number.class, numberRenderer);
        table.setDefaultRenderer(Double.class, doubleRenderer);
        table.setDefaultRenderer(Float.class, floatRenderer);
        table.setDefaultRenderer(Icon.class, iconRenderer);
        table.setDefaultRenderer(ImageIcon.class, imageIconRenderer);
        table.setDefaultRenderer(Boolean.class, booleanRenderer);
        table.setDefaultRenderer(Object.class, objectRenderer);
    }

    protected void installEditors() {
        if (!editorsEnabled) {
            return;
        }

        // Unlike the renderers, the Boolean editor is replaced whether or not the application set
        // its own.
        this.booleanEditor = installDefaultEditor(Boolean.class, new CheckBoxCellEditor());
    }

    protected void uninstallEditors() {
        if (!editorsEnabled) {
            return;
        }

        table.setDefaultEditor(Boolean.class, booleanEditor);
    }

    /**
     * The value returned is the renderer that was in place before, whether or not it was replaced.
     * Because getDefaultRenderer walks up the superclasses, that value may belong to a superclass
     * rather than to the class itself.
     */
    protected TableCellRenderer setDefaultRendererIfUnset(Class<?> clazz, TableCellRenderer renderer) {
        TableCellRenderer current = table.getDefaultRenderer(clazz);
        // Renderers the application set are kept; only missing or UI-resource ones are replaced.
        if (current == null || current instanceof UIResource) {
            table.setDefaultRenderer(clazz, renderer);
        }
        return current;
    }

    protected TableCellEditor installDefaultEditor(Class<?> clazz, TableCellEditor editor) {
        TableCellEditor current = table.getDefaultEditor(clazz);
        table.setDefaultEditor(clazz, editor);
        return current;
    }

    protected void updateRenderers(boolean enable) {
        // Nothing happens when the state does not change, so repeated installStyle calls do not
        // record already-installed renderers as the previous ones.
        if (this.renderersEnabled == enable) {
            return;
        }

        if (enable) {
            // The flag is set before installing and cleared after uninstalling, because both
            // methods return early while it is false.
            this.renderersEnabled = true;
            installRenderers();
        } else {
            uninstallRenderers();
            this.renderersEnabled = false;
        }
    }

    protected void updateEditors(boolean enable) {
        if (this.editorsEnabled == enable) {
            return;
        }

        if (enable) {
            this.editorsEnabled = true;
            installEditors();
        } else {
            uninstallEditors();
            this.editorsEnabled = false;
        }
    }


    /**
     * Paints the part of the table inside the clip: grid lines, cells and
     * drop lines.
     */
    protected void paintTable(CezanneContext<JTable> context, Graphics g) {
        context.prepare();

        int rc = table.getRowCount();
        int cc = table.getColumnCount();

        // An empty table paints nothing, not even drop lines.
        if (rc <= 0 || cc <= 0) return;

        Rectangle clip = g.getClipBounds();
        Point upperLeft = new Point(clip.x, clip.y);
        // The lower-right point is the last pixel inside the clip; for example, a clip with x 10
        // and width 100 gives x 109.
        Point lowerRight = new Point(clip.x + clip.width - 1, clip.y + clip.height - 1);

        // rowAtPoint returns -1 for points above or below all rows, which the checks below replace
        // with the first or last row.
        int rmin = table.rowAtPoint(upperLeft);
        int rmax = table.rowAtPoint(lowerRight);
        // This should never happen (as long as our bounds are greater than
        // 0.
        if (rmin == -1) {
            rmin = 0;
        }
        // With no great height, it may be, that there are no rows in the
        // clip.
        if (rmax == -1) {
            // When the clip reaches below the last row, painting goes down to the last row.
            rmax = rc - 1;
        }

        // In right-to-left tables column 0 is on the right, so the clip points are swapped to keep
        // cmin less than or equal to cmax.
        boolean isLeft = table.getComponentOrientation().isLeftToRight();
        Point leftPoint = (isLeft ? upperLeft : lowerRight);
        Point rightPoint = (isLeft ? lowerRight : upperLeft);
        int cmin = table.columnAtPoint(leftPoint);
        int cmax = table.columnAtPoint(rightPoint);
        // This should never happen.
        if (cmin == -1) {
            cmin = 0;
        }
        // If the table does not preallocate extra space for
        // auto-resize-off, then there is no real required width. In that
        // case there may be no column.
        if (cmax == -1) {
            cmax = cc - 1;
        }

        // Paint the grid.
        paintGridLines(context, g, rmin, rmax, cmin, cmax);

        // Paint the cells.
        paintCells(context, g, rmin, rmax, cmin, cmax);

        // Paint the drop lines, if we should.
        paintDropLines(context, g);
    }

    protected void paintGridLines(CezanneContext<JTable> context, Graphics g, int rmin, int rmax, int cmin, int cmax) {
        g.setColor(table.getGridColor());

        Rectangle minCell = table.getCellRect(rmin, cmin, true);
        Rectangle maxCell = table.getCellRect(rmax, cmax, true);
        // The union of the first and last cells in the range, spacing included, bounds every line
        // drawn below.
        Rectangle damaged = minCell.union(maxCell);

        LabelLayout layout = context.getGraphicsUtils();
        if (table.getShowHorizontalLines()) {
            // The right edge of the damaged area, not the table's width.
            int tableWidth = damaged.x + damaged.width;
            int y = damaged.y;
            for (int row = rmin; row <= rmax; row++) {
                // Each line lies on the last pixel row of its row; for example, damaged.y 0 and
                // row heights 16 and 20 give lines at y 15 and 35.
                y += table.getRowHeight(row);
                layout.paintLine(context, lookupKeys[0], g, damaged.x, y - 1, tableWidth - 1, y - 1);
            }
        }
        if (table.getShowVerticalLines()) {
            TableColumnModel cm = table.getColumnModel();
            int tableHeight = damaged.y + damaged.height;
            int x;
            if (table.getComponentOrientation().isLeftToRight()) {
                // Left to right, each line lies on the last pixel column of its column; widths 50
                // and 70 from x 0 give lines at x 49 and 119. Vertical lines start at y 0, not at
                // the top of the damaged area.
                x = damaged.x;
                for (int column = cmin; column <= cmax; column++) {
                    int w = cm.getColumn(column).getWidth();
                    x += w;
                    layout.paintLine(context, lookupKeys[0], g, x - 1, 0, x - 1, tableHeight - 1);
                }
            } else {
                // Right to left, the walk starts at the right edge and moves left for every column
                // but the last, drawing at x - 1; the column cmax then gets its line at its own
                // left edge x.
                x = damaged.x + damaged.width;
                for (int column = cmin; column < cmax; column++) {
                    int w = cm.getColumn(column).getWidth();
                    x -= w;
                    layout.paintLine(context, lookupKeys[0], g, x - 1, 0, x - 1, tableHeight - 1);
                }
                x -= cm.getColumn(cmax).getWidth();
                layout.paintLine(context, lookupKeys[0], g, x, 0, x, tableHeight - 1);
            }
        }
    }

    /**
     * Searches the column model for the given column and returns its view
     * index, or -1 if it is not found.
     * <p/>
     * The column model represents a view on the table model, this is
     * important for us to paint at exact the right location.
     */
    protected int findColumnIndex(TableColumn col) {
        TableColumnModel cm = table.getColumnModel();
        for (int i = 0; i < cm.getColumnCount(); i++) {
            // Columns are compared by identity, not by equals.
            if (cm.getColumn(i) == col) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Paints all cells in the given range besides those of the column being
     * dragged around, which is painted afterwards by the following method.
     *
     * @see #paintDraggedColumn(CezanneContext, Graphics, int, int, TableColumn, int)
     */
    protected void paintCells(CezanneContext<JTable> ctx, Graphics g, int rmin, int rmax, int cmin, int cmax) {
        JTableHeader hd = table.getTableHeader();
        TableColumn draggedCol;
        // Without a header no column can be dragged.
        if (hd == null) {
            draggedCol = null;
        } else {
            draggedCol = hd.getDraggedColumn();
        }

        TableColumnModel cm = table.getColumnModel();
        // The column margin is taken off each cell's width so the renderer does not cover the grid
        // spacing.
        int margin = cm.getColumnMargin();

        if (table.getComponentOrientation().isLeftToRight()) {
            for (int row = rmin; row <= rmax; row++) {
                // The rectangle for cmin leaves out the spacing; x then advances by the full
                // column width. With margin 1 and widths 50 and 70, the first cell is 49 wide and
                // the next one starts 50 pixels further right.
                Rectangle cln_bounds = table.getCellRect(row, cmin, false);
                for (int column = cmin; column <= cmax; column++) {
                    TableColumn argc = cm.getColumn(column);
                    int width = argc.getWidth();
                    cln_bounds.width = width - margin;
                    if (argc != draggedCol) {
                        paintCell(ctx, g, cln_bounds, row, column);
                    }
                    cln_bounds.x += width;
                }
            }
        } else {
            for (int row = rmin; row <= rmax; row++) {
                // Right to left, painting starts with column cmin on the right, and each following
                // column moves x left by that column's width.
                Rectangle cln_bounds = table.getCellRect(row, cmin, false);
                TableColumn prevCol = cm.getColumn(cmin);
                if (prevCol != draggedCol) {
                    cln_bounds.width = prevCol.getWidth() - margin;
                    paintCell(ctx, g, cln_bounds, row, cmin);
                }
                for (int column = cmin + 1; column <= cmax; column++) {
                    TableColumn argc = cm.getColumn(column);
                    int width = argc.getWidth();
                    cln_bounds.width = width - margin;
                    cln_bounds.x -= width;
                    if (argc != draggedCol) {
                        paintCell(ctx, g, cln_bounds, row, column);
                    }
                }
            }
        }
        // The dragged column is painted after all others so it sits on top.
        if (draggedCol != null && hd != null) {
            paintDraggedColumn(ctx, g, rmin, rmax, draggedCol, hd.getDraggedDistance());
        }

        // We (the table) maintains an internal pane for quick painting of cells which
        // is cleared in this method.
        rendererPane.removeAll();
    }

    /**
     * This method is a special delegate from {@link #paintCells(CezanneContext, Graphics, int, int, int, int)}
     * painting the column being dragged, shifted by the drag distance.
     *
     * @see #findColumnIndex(javax.swing.table.TableColumn)
     */
    protected void paintDraggedColumn(CezanneContext<JTable> context, Graphics g, int min, int max, TableColumn draggedCol, int distance) {
        int colIndex = findColumnIndex(draggedCol);
        Rectangle draggedCellRect = table.getCellRect(min, colIndex, true);
        Rectangle damaged = table.getCellRect(max, colIndex, true);
        draggedCellRect = draggedCellRect.union(damaged);

        // The column's original slot is filled with the parent's background; the same rectangle,
        // shifted by the drag distance, is then filled with the context background so the column
        // appears moved.
        g.setColor(table.getParent().getBackground());
        g.fillRect(draggedCellRect.x, draggedCellRect.y, draggedCellRect.width, draggedCellRect.height);
        draggedCellRect.x += distance;

        g.setColor(context.getColor(ColorUsage.BACKGROUND));
        g.fillRect(draggedCellRect.x, draggedCellRect.y, draggedCellRect.width, draggedCellRect.height);

        LabelLayout layout = context.getGraphicsUtils();
        if (table.getShowVerticalLines()) {
            g.setColor(table.getGridColor());
            int x1 = draggedCellRect.x;
            int y1 = draggedCellRect.y;
            // The right line lies on the shifted rectangle's last pixel column, and the left line
            // one pixel to the left of its first.
            int x2 = x1 + draggedCellRect.width - 1;
            int y2 = y1 + draggedCellRect.height - 1;
            layout.paintLine(context, lookupKeys[0], g, x1 - 1, y1, x1 - 1, y2);
            layout.paintLine(context, lookupKeys[0], g, x2, y1, x2, y2);
        }
        // Each cell is shifted by the drag distance before painting, and its horizontal grid line
        // is drawn along the cell's bottom pixel row.
        for (int row = min; row <= max; row++) {
            Rectangle cell_bounds = table.getCellRect(row, colIndex, false);
            cell_bounds.x += distance;
            paintCell(context, g, cell_bounds, row, colIndex);
            if (table.getShowHorizontalLines()) {
                g.setColor(table.getGridColor());
                Rectangle rcr = table.getCellRect(row, colIndex, true);
                rcr.x += distance;
                int x1 = rcr.x;
                int y1 = rcr.y;
                int x2 = x1 + rcr.width - 1;
                int y2 = y1 + rcr.height - 1;
                layout.paintLine(context, lookupKeys[0], g, x1, y2, x2, y2);
            }
        }
    }

    /**
     * Paints a single cell for a given table row and column, or lays out the
     * editor component if the cell is being edited.
     */
    protected void paintCell(CezanneContext<JTable> context, Graphics g, Rectangle cellRect, int row, int column) {
        // The cell being edited is not painted by a renderer; the editor component is sized to the
        // cell and validated, and then it paints itself.
        if (table.isEditing() && table.getEditingRow() == row &&
                table.getEditingColumn() == column) {
            Component component = table.getEditorComponent();
            component.setBounds(cellRect);
            component.validate();
            return;
        }

        TableCellRenderer renderer = table.getCellRenderer(row, column);
        Component component = table.prepareRenderer(renderer, row, column);
        // The service restyles the component after prepareRenderer has configured it and before it
        // is painted.
        this.tableService.styleRenderComponent(this, component, row, column);
        // The final true asks the pane to validate the renderer before painting it.
        rendererPane.paintComponent(g, component, table, cellRect.x, cellRect.y, cellRect.width, cellRect.height, true);
    }

    @PrivateAPI
    public boolean isCellFocused(int row, int column) {
        // True only when the row is the lead of the row selection, the column is the lead of the
        // column selection and the table owns focus; for example, with lead row 3 and lead column
        // 2, only cell (3, 2) counts.
        ListSelectionModel rsm = table.getSelectionModel();
        boolean rFOcus = rsm.getLeadSelectionIndex() == row;
        ListSelectionModel csm = table.getColumnModel().getSelectionModel();
        boolean cFocus = csm.getLeadSelectionIndex() == column;
        return rFOcus && cFocus && table.isFocusOwner();
    }

    //
    // Focus Listener management.
    //

    protected void installFocusListener() {
        // With focus highlight off, no listener is created and the field stays null, so
        // uninstallFocusListener does nothing.
        if (this.focusHighlight) {
            this.focusRepaintListener = new FocusRepaintListener();
            table.addFocusListener(this.focusRepaintListener);
        }
    }

    protected void uninstallFocusListener() {
        if (this.focusRepaintListener != null) {
            table.removeFocusListener(this.focusRepaintListener);
            this.focusRepaintListener = null;
        }
    }

    //
    // Drop line painting and calculation.
    //

    /**
     * Paints the drop lines for the table's current drop location.
     * <p/>
     * Both drop line colors are optional; if neither is set, nothing is
     * painted.
     */
    protected void paintDropLines(CezanneContext<JTable> context, Graphics g) {
        JTable.DropLocation dropLocation = table.getDropLocation();
        if (dropLocation == null) {
            // No anchor being defined.
            return;
        }

        // One color is enough for painting: the fill color stretches the line across the table,
        // and the line color marks the insertion point itself.
        Color fillColor = DROP_FILL_COLOR.getValueOrDefault(context);
        Color bgColor = DROP_LINE_COLOR.getValueOrDefault(context);
        if (fillColor == null && bgColor == null) {
            return;
        }

        // stretchDropLine changes the rectangle in place, so x and width are saved first and the
        // line color uses the unstretched bounds; that line is skipped when the drop also inserts
        // a column.
        Rectangle rect = getRowDropLineBounds(dropLocation);
        if (rect != null) {
            int x = rect.x;
            int w = rect.width;
            if (fillColor != null) {
                stretchDropLine(rect, true);
                g.setColor(fillColor);
                g.fillRect(rect.x, rect.y, rect.width, rect.height);
            }
            if (!dropLocation.isInsertColumn() && bgColor != null) {
                g.setColor(bgColor);
                g.fillRect(x, rect.y, w, rect.height);
            }
        }
        // The same for a column insertion, saving y and height, and skipping the line when a row
        // is inserted too.
        rect = getColumnDropLineBounds(dropLocation);
        if (rect != null) {
            int y = rect.y;
            int h = rect.height;
            if (fillColor != null) {
                stretchDropLine(rect, false);
                g.setColor(fillColor);
                g.fillRect(rect.x, rect.y, rect.width, rect.height);
            }
            if (!dropLocation.isInsertRow() && bgColor != null) {
                g.setColor(bgColor);
                g.fillRect(rect.x, y, rect.width, h);
            }
        }
    }

    /**
     * Computes the bounds of the drop line for a row insertion, or null if
     * the drop location does not insert a row.
     */
    protected Rectangle getRowDropLineBounds(JTable.DropLocation loc) {
        if (!loc.isInsertRow()) {
            return null;
        }

        int row = loc.getRow();
        int col = loc.getColumn();
        // A drop past the last column carries the column count as its column index, so it is
        // clamped to the last column.
        if (col >= table.getColumnCount()) {
            col--;
        }

        Rectangle result = table.getCellRect(row, col, true);
        // A drop past the last row puts the line at the bottom edge of the last row.
        if (row >= table.getRowCount()) {
            row--;
            Rectangle bounds = table.getCellRect(row, col, true);
            result.y = bounds.y + bounds.height;
        }

        // The 3-pixel line is centered on the boundary: a boundary at y 32 gives rows 30 to 32,
        // while a boundary at y 0 starts at -1, so part of it stays visible.
        if (result.y == 0) {
            result.y = -1;
        } else {
            result.y -= 2;
        }
        result.height = 3;

        return result;
    }

    /**
     * Counterpart of {@link #getRowDropLineBounds(javax.swing.JTable.DropLocation)}
     * for column insertions.
     */
    protected Rectangle getColumnDropLineBounds(JTable.DropLocation loc) {
        if (!loc.isInsertColumn()) {
            return null;
        }

        boolean ltr = table.getComponentOrientation().isLeftToRight();
        int col = loc.getColumn();
        // For a drop past the last column, the last column's rectangle is used instead; left to
        // right, the line goes at that column's right edge, and right to left at its left edge, x.
        // Inside the table, right to left, the line goes at the column's right edge.
        Rectangle result = table.getCellRect(loc.getRow(), col, true);
        if (col >= table.getColumnCount()) {
            col--;
            result = table.getCellRect(loc.getRow(), col, true);
            if (ltr) {
                result.x += result.width;
            }
        } else if (!ltr) {
            result.x += result.width;
        }

        // Centered on the boundary the same way the row line is, 3 pixels wide.
        if (result.x == 0) {
            result.x = -1;
        } else {
            result.x -= 2;
        }
        result.width = 3;

        return result;
    }

    /**
     * Stretches the given drop line rectangle: if {@code vertical} is true it
     * spans the table's width, otherwise it spans the height of all rows (or
     * the table's height if there are no rows).
     */
    protected Rectangle stretchDropLine(Rectangle rect, boolean vertical) {
        // A null rectangle is returned unchanged.
        if (rect == null) {
            return rect;
        }

        // True is passed for row lines, which then span the full width of the table.
        if (vertical) {
            rect.x = 0;
            rect.width = table.getWidth();
            return rect;
        }
        // Column lines run from the top to the bottom of the last row, or over the table's full
        // height when there are no rows.
        rect.y = 0;

        if (table.getRowCount() == 0) {
            rect.height = table.getHeight();
        } else {
            Rectangle bottomRect = table.getCellRect(table.getRowCount() - 1, 0, true);
            rect.height = bottomRect.y + bottomRect.height;
        }

        return rect;
    }

    /**
     * Repaints the whole source component when it gains or loses focus, so painting that depends
     * on focus ownership, as isCellFocused does, is refreshed.
     */
    protected class FocusRepaintListener implements FocusListener {
        @Override
        public void focusGained(FocusEvent e) {
            Object o = e.getSource();
            if (o instanceof JComponent) {
                ((JComponent) o).repaint();
            }
        }

        @Override
        public void focusLost(FocusEvent e) {
            Object o = e.getSource();
            if (o instanceof JComponent) {
                ((JComponent) o).repaint();
            }
        }
    }
}
