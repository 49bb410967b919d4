/*
 * Swing UI for a JIDE sortable table header that adds Cezanne styling to the JIDE basic
 * implementation. installUI creates a SortableHeaderStyleUI, a CezanneTableHeaderUI subclass that
 * receives paint, update and rollover calls and supplies the cell UI until uninstallUI drops it.
 * The style UI binds a custom style value and creates its Cezanne context on first use. It also
 * restyles the header's default renderer whenever its own style is installed, and it paints no
 * background of its own. JideDelegate paints a Cezanne cell background before each JIDE cell.
 */
package de.gardarix.cezanne.jide.ui;

import com.jidesoft.plaf.basic.BasicSortableTableHeaderUI;
import com.jidesoft.plaf.basic.BasicSortableTableHeaderUIDelegate;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneUI;
import de.gardarix.cezanne.jide.CezanneJideHeaderPainter;
import de.gardarix.cezanne.jide.CezanneJideHeaderPainter.HeaderPaintable;
import de.gardarix.cezanne.swing.CezanneSwingRegions;
import de.gardarix.cezanne.swing.CezanneTableHeaderUI;
import de.gardarix.cezanne.swing.tableheader.CezanneTableHeaderCellUI;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

@ReflectionTarget
public class CezanneJideTableHeaderSortableUI extends BasicSortableTableHeaderUI implements HeaderPaintable {
    /**
     * The transparnt header paint ui
     */
    protected SortableHeaderStyleUI transparentUI;

    @ReflectionTarget
    public static ComponentUI createUI(final JComponent jComponent) {
        return new CezanneJideTableHeaderSortableUI();
    }

    @Override
    public void installUI(final JComponent c) {
        super.installUI(c);
        // Created after the base UI is installed; the forwarding methods below need it to be
        // non-null.
        this.transparentUI = new SortableHeaderStyleUI();
        this.transparentUI.installUI(c);
    }

    @Override
    public void uninstallUI(final JComponent c) {
        // The style UI is removed before the base UI, in reverse order of installUI.
        this.transparentUI.uninstallUI(c);
        this.transparentUI = null;
        super.uninstallUI(c);
    }

    @Override
    public void paint(final Graphics graphics, final JComponent c) {
        // The style UI paints before the JIDE header content, which lands on top.
        this.transparentUI.paint(graphics, c);
        super.paint(graphics, c);
    }

    @Override
    public void update(final Graphics graphics, final JComponent c) {
        this.transparentUI.update(graphics, c);
        super.paint(graphics, c);
    }

    @Override
    public CezanneTableHeaderCellUI getHeaderCellUI(
            final int modelIndex, final int viewIndex, final Object obj,
            final boolean isRollover, final boolean isSelected,
            final boolean isPressed) {
        // Every cell, whatever its indexes or state, gets the single cell UI held by the style UI.
        return this.transparentUI.getCellUI();
    }

    @Override
    protected void rolloverColumnUpdated(final int oldColumn, final int newColumn) {
        // The base class handles the rollover first, then the style UI records the new column.
        super.rolloverColumnUpdated(oldColumn, newColumn);
        this.transparentUI.rolloverColumnUpdated(oldColumn, newColumn);
    }

    @ReflectionTarget
    public static class JideDelegate extends BasicSortableTableHeaderUIDelegate {

        @ReflectionTarget
        public JideDelegate(final JTableHeader tableHeader, final CellRendererPane rendererPane) {
            super(tableHeader, rendererPane);
        }

        @Override
        protected void paintCell(final Graphics graphics, final Rectangle rect, final int columnIndex, final Object o, final boolean isSelected, final boolean hasFocus, final boolean isRollover) {
            // Paints the Cezanne background with 0 and the column index before JIDE draws the
            // cell.
            CezanneJideHeaderPainter.paintCellBackground(this._header, graphics, rect, 0, columnIndex, o, isSelected, hasFocus, isRollover);
            super.paintCell(graphics, rect, columnIndex, o, isSelected, hasFocus, isRollover);
        }
    }

    public static class SortableHeaderStyleUI extends CezanneTableHeaderUI {
        /**
         * Last column passed to rolloverColumnUpdated; -1 until the first report.
         */
        protected int rolloverColumn = -1;

        /**
         * Entry 0 is returned as the style binding value, and entry 1 is the message of the
         * exception thrown by installContext.
         */
        private static final String[] messages;

        static {
            String[] decoded = new String[2];
            decoded[0] = decode("");
            decoded[1] = decode("");
            messages = decoded;
        }

        /**
         * Decodes an obfuscated string constant.
         */
        private static String decode(String encoded) {
            // Each character is XORed with one of five fixed keys, chosen by position modulo 5,
            // and the result is interned.
            char[] chars = encoded.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 102;
                        break;
                    case 1:
                        key = 110;
                        break;
                    case 2:
                        key = 20;
                        break;
                    case 3:
                        key = 75;
                        break;
                    default:
                        key = 111;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            return new String(chars).intern();
        }

        @Override
        public String getCustomStyleBindingValue() {
            return SortableHeaderStyleUI.messages[0];
        }

        @Override
        public void installContext(final JTableHeader object) {
            // The context is created once, for the first header passed in. Without layoutDebug the
            // method returns right after creating it. Otherwise, and on every later call, it
            // checks that the context belongs to the given header and throws
            // IllegalArgumentException for any other header.
            if (this.directionOverride == null) {
                this.directionOverride = CezanneUtil.createContext(this, object, CezanneSwingRegions.TABLE_HEADER);
                if (!CezanneJideTabbedPaneAUI.layoutDebug) {
                    return;
                }
            }
            if (this.directionOverride.getComponent() != object) {
                throw new IllegalArgumentException(SortableHeaderStyleUI.messages[1]);
            }
        }

        /**
         * @see de.gardarix.cezanne.swing.CezanneTableHeaderUI#installListeners()
         */
        @Override
        protected void installListeners() {
            // The style UI is itself the listener, and uninstallListeners removes that same
            // instance.
            this.getJComponent().addPropertyChangeListener(this);
        }

        /**
         * @see de.gardarix.cezanne.swing.CezanneTableHeaderUI#uninstallListeners()
         */
        @Override
        protected void uninstallListeners() {
            this.getJComponent().removePropertyChangeListener(this);
        }

        @Override
        public void installStyle(final CezanneContext<JTableHeader> context, final boolean dependencyChanged) {
            super.installStyle(context, dependencyChanged);

            // After the header is restyled, a default renderer that is a JComponent carrying a
            // Cezanne UI has its context restyled as well, so it follows the header; any other
            // renderer is skipped.
            final TableCellRenderer defaultRenderer = this.header.getDefaultRenderer();
            if (defaultRenderer instanceof JComponent) {
                final CezanneUI cezUI;
                if ((cezUI = CezanneUtil.getCezanneUI((JComponent) defaultRenderer)) != null) {
                    (cezUI.getContext()).updateStyle();
                }
            }
        }

        /**
         * Empty, so this UI paints no background; cell backgrounds come from JideDelegate.
         */
        @Override
        protected void paintBackground(final CezanneContext<JTableHeader> cezanneContext, final Graphics graphics) {
        }

        @Override
        public void rolloverColumnUpdated(final int rolloverColumn, final int newRolloverColumn) {
            // The column is stored before the super call, so getRolloverColumn already returns the
            // new value if it is queried during that call.
            this.rolloverColumn = newRolloverColumn;
            super.rolloverColumnUpdated(rolloverColumn, newRolloverColumn);
        }

        @Override
        public int getRolloverColumn() {
            return this.rolloverColumn;
        }

        /**
         * Gives the outer UI's getHeaderCellUI access to the inherited cellUI.
         */
        public CezanneTableHeaderCellUI getCellUI() {
            return this.cellUI;
        }
    }
}
