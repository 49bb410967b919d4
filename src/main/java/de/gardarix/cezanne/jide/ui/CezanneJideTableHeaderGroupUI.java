/*
 * Swing UI for a JIDE grouped table header that adds Cezanne-styled painting on top of the JIDE
 * basic implementation. installUI creates a GroupTransparentHeaderUI and forwards paint, update,
 * rollover changes and cell-UI requests to it, and uninstallUI discards it, so the helper exists
 * only between those two calls. JideDelegate paints a Cezanne cell background before each JIDE
 * cell. For group cells it keeps the current Graphics in a field, so that renderer customization
 * can paint the background with it. The helper makes the header and an enclosing viewport
 * non-opaque when one specific property changes.
 */
package de.gardarix.cezanne.jide.ui;

import com.jidesoft.plaf.basic.BasicGroupTableHeaderUI;
import com.jidesoft.plaf.basic.BasicGroupTableHeaderUIDelegate;

import de.gardarix.cezanne.jide.CezanneJideHeaderPainter;
import de.gardarix.cezanne.jide.CezanneJideHeaderPainter.HeaderPaintable;
import de.gardarix.cezanne.swing.tableheader.CezanneTableHeaderCellUI;
import de.gardarix.cezanne.util.NullSafeStrings;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.JViewport;
import javax.swing.plaf.ComponentUI;
import javax.swing.table.JTableHeader;

@ReflectionTarget
public class CezanneJideTableHeaderGroupUI extends BasicGroupTableHeaderUI implements HeaderPaintable {
    /**
     * The transparnt header paint ui
     */
    protected GroupTransparentHeaderUI transparentUI;

    @ReflectionTarget
    public static ComponentUI createUI(JComponent c) {
        return new CezanneJideTableHeaderGroupUI();
    }

    @Override
    public void installUI(JComponent c) {
        super.installUI(c);
        // Created after super.installUI so the base UI is set up first. paint, update,
        // getHeaderCellUI and rolloverColumnUpdated dereference this field, so calling them before
        // installUI or after uninstallUI throws NullPointerException.
        transparentUI = new GroupTransparentHeaderUI();
        transparentUI.installUI(c);
    }

    @Override
    public void uninstallUI(JComponent c) {
        // Tears down in the reverse order of installUI: the helper first, then the base UI.
        transparentUI.uninstallUI(c);
        transparentUI = null;
        super.uninstallUI(c);
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        // The helper paints first, so the JIDE header content is drawn over it.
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
        // Every cell gets the same cell UI from the helper, whatever the indexes or state flags.
        return transparentUI.getCellUI();
    }

    @Override
    protected void rolloverColumnUpdated(int oldColumn, int newColumn) {
        // The base class updates its own rollover state before the helper is told about the
        // change.
        super.rolloverColumnUpdated(oldColumn, newColumn);
        transparentUI.rolloverColumnUpdated(oldColumn, newColumn);
    }

    @ReflectionTarget
    public static class JideDelegate extends BasicGroupTableHeaderUIDelegate {
        /**
         * Holds the Graphics only while paintGroupCell runs, so paintRendererBackground can paint
         * with it; it is null at all other times.
         */
        protected Graphics currentGraphics;

        @ReflectionTarget
        public JideDelegate(JTableHeader header, CellRendererPane rendererPane) {
            super(header, rendererPane);
        }

        @Override
        protected void paintCell(Graphics g, Rectangle cellRect, int columnIndex,
                                 Object value, boolean isSelected, boolean hasFocus, boolean isRollover) {
            // Paints the Cezanne background for an ordinary cell before JIDE draws its renderer,
            // passing 0 and the column index.
            CezanneJideHeaderPainter.paintCellBackground(_header, g, cellRect, 0, columnIndex, value,
                    isSelected, hasFocus, isRollover);
            super.paintCell(g, cellRect, columnIndex, value, isSelected, hasFocus, isRollover);
        }

        @Override
        protected void paintGroupCell(Graphics g, Rectangle cellRect,
                                      int columnIndex, Object value,
                                      boolean isSelected, boolean hasFocus) {
            currentGraphics = g;
            // The finally block clears the field even if painting throws, so a later
            // customizeRendererComponent call outside a group cell never paints with a stale
            // Graphics.
            try {
                super.paintGroupCell(g, cellRect, columnIndex, value, isSelected, hasFocus);
            } finally {
                currentGraphics = null;
            }
        }

        @Override
        protected void customizeRendererComponent(
                Component renderer, int columnIndex, int viewIndex, Rectangle cellRect) {
            paintRendererBackground(renderer, columnIndex, viewIndex, cellRect);
            super.customizeRendererComponent(renderer, columnIndex, viewIndex, cellRect);
        }

        protected void paintRendererBackground(
                Component renderer, int columnIndex, int viewIndex, Rectangle cellRect) {
            // An opaque renderer would cover the background just painted, so it is made
            // non-opaque; renderers that are not JComponents are left unchanged.
            if (renderer.isOpaque() && renderer instanceof JComponent)
                ((JComponent) renderer).setOpaque(false);
            // Only group cells have a Graphics stored here, so ordinary cells, whose background
            // paintCell already draws, are skipped.
            if (currentGraphics != null)
                CezanneJideHeaderPainter.paintCellBackground(_header, currentGraphics, cellRect, columnIndex,
                        viewIndex, null, false, false, false);
        }
    }

    public static class GroupTransparentHeaderUI extends CezanneJideTableHeaderAutoFilterUI.AutoFilterHeaderPainter {
        private static final String propertyName;

        static {
            // Filled once, through this class's own decode, with the name of the property that
            // propertyChange reacts to.
            propertyName = decode("");
        }

        /**
         * Decodes an obfuscated string constant.
         */
        private static String decode(String encoded) {
            // Same scheme as the other decode helpers: each character is XORed with one of five
            // fixed keys, chosen by position modulo 5, and the result is interned.
            char[] chars = encoded.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 115;
                        break;
                    case 1:
                        key = 80;
                        break;
                    case 2:
                        key = 26;
                        break;
                    case 3:
                        key = 46;
                        break;
                    default:
                        key = 16;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            return new String(chars).intern();
        }

        @Override
        public void propertyChange(final PropertyChangeEvent propertyChangeEvent) {
            // Only the property held in propertyName triggers this. It makes the header
            // non-opaque, and also its parent when that parent is a JViewport, such as a scroll
            // pane's column header. The event is always passed on to the superclass afterwards; a
            // null property name simply does not match.
            if (NullSafeStrings.equalsNullSafe(propertyChangeEvent.getPropertyName(), propertyName)) {
                final JTableHeader tableHeader = this.getJComponent();
                tableHeader.setOpaque(false);
                final Container parent;
                if ((parent = tableHeader.getParent()) instanceof JViewport) {
                    ((JViewport) parent).setOpaque(false);
                }
            }
            super.propertyChange(propertyChangeEvent);
        }
    }

}
