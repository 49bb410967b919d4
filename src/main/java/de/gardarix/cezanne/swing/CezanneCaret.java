/*
 * Reroutes DefaultCaret's mouse placement and repaint area through the CezanneComponentUI
 * installed on the text component, when there is one. viewToModel maps the mouse point through
 * getRegionLocation before it asks the text delegate for a position. damage passes the repaint
 * rectangle through getRegionBounds before Swing repaints it.
 */
package de.gardarix.cezanne.swing;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.UIManager;
import javax.swing.plaf.TextUI;
import javax.swing.plaf.UIResource;
import javax.swing.text.DefaultCaret;
import javax.swing.text.JTextComponent;
import javax.swing.text.Position;

/**
 * The caret the Cezanne text delegates install. Its bar is {@link #getCaretWidth()} pixels wide;
 * the delegate of the text component may move the area the caret repaints and the mouse location
 * the caret is placed at ({@link CezanneComponentUI#getRegionBounds} and
 * {@link CezanneComponentUI#getRegionLocation}).
 */
public class CezanneCaret extends DefaultCaret implements UIResource {

    private static final long serialVersionUID = 1L;

    /**
     * A one-slot array shared by positionCaret and moveCaret, into which viewToModel writes the
     * bias of each lookup.
     */
    private final Position.Bias[] biasRet = new Position.Bias[1];

    /**
     * Returns the width of the caret bar: the component's "caretWidth" client property, else the
     * defaults' "Caret.width", else 1 - the width the caret paints.
     */
    public int getCaretWidth() {
        JTextComponent c = getComponent();
        Object width = c != null ? c.getClientProperty("caretWidth") : null;
        // Example: a client property of 3 gives 3, while a property of 0, a negative number or a
        // non-Integer falls through to the defaults. A missing Caret.width entry, which
        // UIManager.getInt reads as 0, gives 1.
        if (width instanceof Integer && ((Integer) width).intValue() > 0) {
            return ((Integer) width).intValue();
        }
        int defaultWidth = UIManager.getInt("Caret.width");
        return defaultWidth > 0 ? defaultWidth : 1;
    }

    protected CezanneComponentUI<?> getRegionUI() {
        JTextComponent c = getComponent();
        TextUI ui = c != null ? c.getUI() : null;
        return ui instanceof CezanneComponentUI ? (CezanneComponentUI<?>) ui : null;
    }

    @Override
    protected synchronized void damage(Rectangle r) {
        CezanneComponentUI<?> ui = getRegionUI();
        if (r != null && ui != null) {
            // A null rectangle is handed on unchanged, and so is any rectangle when the text
            // delegate is not a Cezanne one.
            r = ui.getRegionBounds(this, r);
        }
        super.damage(r);
    }

    @Override
    protected void positionCaret(MouseEvent e) {
        int pos = viewToModel(e, biasRet);
        // A negative position leaves the caret where it was, and the same holds for moveCaret.
        if (pos >= 0) {
            setDot(pos, biasRet[0]);
        }
    }

    @Override
    protected void moveCaret(MouseEvent e) {
        int pos = viewToModel(e, biasRet);
        if (pos >= 0) {
            moveDot(pos, biasRet[0]);
        }
    }

    /**
     * Returns the text position at the mouse location as the delegate maps it, and its bias.
     */
    protected int viewToModel(MouseEvent e, Position.Bias[] bias) {
        JTextComponent c = getComponent();
        Point p = e.getPoint();
        CezanneComponentUI<?> ui = getRegionUI();
        if (ui != null) {
            p = ui.getRegionLocation(this, p);
        }
        // Cleared so that a bias left from an earlier lookup is never reported; if the delegate
        // sets none, Forward is used.
        bias[0] = null;
        int pos = c.getUI().viewToModel2D(c, p, bias);
        if (bias[0] == null) {
            bias[0] = Position.Bias.Forward;
        }
        return pos;
    }
}
