/*
 * A tool bar that cannot float and uses rollover, with its delegate under CommandBarUI. While
 * paintBackground is set, a ThemePainter stored under Theme.painter fills the background. The
 * delegate then paints on a scratch copy of the Graphics.
 */
package com.jidesoft.action;

import com.jidesoft.plaf.UIDefaultsLookup;
import com.jidesoft.plaf.basic.ThemePainter;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JToolBar;

/**
 * Stand-in for the commercial JIDE class com.jidesoft.action.CommandBar (jide-action), which no
 * registry serves: a tool bar whose background the painter of the look and feel paints, if it
 * paints one. Only the members that the Cezanne code and its example call; with the real JIDE
 * Action Framework on the class path its class is used.
 */
public class CommandBar extends JToolBar {

    private static final long serialVersionUID = 1L;

    private boolean _paintBackground = true;

    public CommandBar() {
        this(null);
    }

    public CommandBar(String name) {
        super(name);
        setFloatable(false);
        setRollover(true);
    }

    @Override
    public String getUIClassID() {
        return "CommandBarUI";
    }

    public boolean isPaintBackground() {
        return _paintBackground;
    }

    public void setPaintBackground(boolean paintBackground) {
        boolean old = _paintBackground;
        _paintBackground = paintBackground;
        firePropertyChange("paintBackground", old, paintBackground);
        repaint();
    }

    /**
     * Paints the background through the painter of the look and feel, if it is painted, and the
     * rest through the UI.
     */
    @Override
    protected void paintComponent(Graphics g) {
        if (isPaintBackground()) {
            Object painter = UIDefaultsLookup.get("Theme.painter");
            if (painter instanceof ThemePainter) {
                ((ThemePainter) painter).paintCommandBarBackground(this, g, new Rectangle(getSize()),
                        getOrientation(), ThemePainter.STATE_DEFAULT);
            }
        }
        if (ui != null) {
            Graphics scratch = g.create();
            try {
                ui.paint(scratch, this);
            } finally {
                scratch.dispose();
            }
        }
    }
}
