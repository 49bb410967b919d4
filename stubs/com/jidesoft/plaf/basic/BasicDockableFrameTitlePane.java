package com.jidesoft.plaf.basic;

import com.jidesoft.docking.DefaultDockingManager;
import com.jidesoft.docking.DockableFrame;
import com.jidesoft.docking.DockingManager;
import com.jidesoft.plaf.UIDefaultsLookup;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.SwingConstants;

/**
 * Stand-in for the commercial JIDE class com.jidesoft.plaf.basic.BasicDockableFrameTitlePane
 * (jide-dock), which no registry serves: the title pane of a dockable frame, painted through the
 * painter of the look and feel, with a button that auto-hides the frame. Only the members that
 * the Cezanne code and its example call; with the real JIDE Docking Framework on the class path
 * its class is used.
 */
public class BasicDockableFrameTitlePane extends JComponent {

    private static final long serialVersionUID = 1L;

    protected final DockableFrame _frame;

    protected final NoFocusButton _autohideButton;

    public BasicDockableFrameTitlePane(final DockableFrame frame) {
        _frame = frame;
        setLayout(new FlowLayout(FlowLayout.RIGHT, 2, 1));
        _autohideButton = new NoFocusButton(NoFocusButton.AUTOHIDE_BUTTON);
        _autohideButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                DockingManager manager = frame.getDockingManager();
                if (manager != null) {
                    manager.toggleAutohideState(frame.getKey());
                }
            }
        });
        add(_autohideButton);
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                if (frame.getDockingManager() instanceof DefaultDockingManager) {
                    ((DefaultDockingManager) frame.getDockingManager()).activateFrame(frame.getKey());
                }
            }
        });
    }

    public DockableFrame getDockableFrame() {
        return _frame;
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        FontMetrics fm = getFontMetrics(getFont() != null ? getFont() : _frame.getFont());
        size.height = Math.max(size.height, fm.getHeight() + 6);
        size.width += fm.stringWidth(String.valueOf(_frame.getTitle())) + 24;
        return size;
    }

    /**
     * Paints the background through the painter of the look and feel, then icon and title.
     */
    @Override
    protected void paintComponent(Graphics g) {
        boolean active = _frame.isActive();
        Object painter = UIDefaultsLookup.get("Theme.painter");
        if (painter instanceof ThemePainter) {
            ((ThemePainter) painter).paintDockableFrameTitlePane(this, g, new Rectangle(getSize()),
                    SwingConstants.HORIZONTAL, active ? ThemePainter.STATE_SELECTED : ThemePainter.STATE_DEFAULT);
        }
        int x = 4;
        Icon icon = _frame.getFrameIcon();
        if (icon != null) {
            icon.paintIcon(this, g, x, (getHeight() - icon.getIconHeight()) / 2);
            x += icon.getIconWidth() + 4;
        }
        g.setFont(_frame.getFont());
        FontMetrics fm = g.getFontMetrics();
        Color fg = _frame.getForeground();
        g.setColor(fg != null ? fg : Color.BLACK);
        g.drawString(String.valueOf(_frame.getTitle()), x, (getHeight() - fm.getHeight()) / 2 + fm.getAscent());
    }

    /**
     * A button of the title pane, which does not take the focus.
     */
    public static class NoFocusButton extends JButton {

        private static final long serialVersionUID = 1L;

        /** The type of the button that auto-hides the frame, or docks it again. */
        public static final int AUTOHIDE_BUTTON = 1;

        private final int _type;

        public NoFocusButton(int type) {
            _type = type;
            setFocusable(false);
            setIcon(new PinIcon());
            setMargin(new java.awt.Insets(1, 1, 1, 1));
        }

        public int getType() {
            return _type;
        }
    }

    /**
     * A pin, the icon of the auto-hide button.
     */
    private static class PinIcon implements Icon {

        @Override
        public void paintIcon(Component c, Graphics g, int x, int y) {
            g.setColor(c.getForeground());
            g.drawRect(x + 3, y + 1, 5, 6);
            g.drawLine(x + 1, y + 7, x + 10, y + 7);
            g.drawLine(x + 6, y + 8, x + 6, y + 11);
        }

        @Override
        public int getIconWidth() {
            return 12;
        }

        @Override
        public int getIconHeight() {
            return 12;
        }
    }
}
