package com.jidesoft.plaf.basic;

import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.plaf.UIDefaultsLookup;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.SwingConstants;

/**
 * Stand-in for the commercial JIDE class com.jidesoft.plaf.basic.BasicCollapsiblePaneTitlePane
 * (jide-components), which no registry serves: the title pane of a collapsible pane, painted
 * through the painter of the look and feel in the pane's style; a click collapses or expands the
 * pane. With the real JIDE library on the class path its class is used.
 */
public class BasicCollapsiblePaneTitlePane extends JComponent {

    private static final long serialVersionUID = 1L;

    protected final CollapsiblePane _pane;

    public BasicCollapsiblePaneTitlePane(final CollapsiblePane pane) {
        _pane = pane;
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                pane.setCollapsed(!pane.isCollapsed());
            }
        });
    }

    protected Icon getToggleIcon() {
        return _pane.isCollapsed() ? _pane.getCollapsedIcon() : _pane.getExpandedIcon();
    }

    @Override
    public Dimension getPreferredSize() {
        FontMetrics fm = getFontMetrics(_pane.getFont());
        Icon icon = getToggleIcon();
        int iconWidth = icon != null ? icon.getIconWidth() + 4 : 0;
        int iconHeight = icon != null ? icon.getIconHeight() : 0;
        return new Dimension(fm.stringWidth(String.valueOf(_pane.getTitle())) + iconWidth + 12,
                Math.max(fm.getHeight(), iconHeight) + 8);
    }

    /**
     * Paints the background in the pane's style through the painter of the look and feel, then
     * the title and the toggle icon.
     */
    @Override
    protected void paintComponent(Graphics g) {
        Object painter = UIDefaultsLookup.get("Theme.painter");
        if (painter instanceof ThemePainter) {
            ThemePainter p = (ThemePainter) painter;
            Rectangle rect = new Rectangle(getSize());
            int state = _pane.isCollapsed() ? ThemePainter.STATE_DEFAULT : ThemePainter.STATE_SELECTED;
            int orientation = SwingConstants.HORIZONTAL;
            boolean emphasized = _pane.isEmphasized();
            switch (_pane.getStyle()) {
            case CollapsiblePane.PLAIN_STYLE:
                if (emphasized) {
                    p.paintCollapsiblePaneTitlePaneBackgroundPlainEmphasized(_pane, g, rect, orientation, state);
                } else {
                    p.paintCollapsiblePaneTitlePaneBackgroundPlain(_pane, g, rect, orientation, state);
                }
                break;
            case CollapsiblePane.SEPARATOR_STYLE:
                if (emphasized) {
                    p.paintCollapsiblePaneTitlePaneBackgroundSeparatorEmphasized(_pane, g, rect, orientation, state);
                } else {
                    p.paintCollapsiblePaneTitlePaneBackgroundSeparator(_pane, g, rect, orientation, state);
                }
                break;
            default:
                if (emphasized) {
                    p.paintCollapsiblePaneTitlePaneBackgroundEmphasized(_pane, g, rect, orientation, state);
                } else {
                    p.paintCollapsiblePaneTitlePaneBackground(_pane, g, rect, orientation, state);
                }
                break;
            }
        }
        g.setFont(_pane.getFont());
        g.setColor(_pane.getForeground());
        FontMetrics fm = g.getFontMetrics();
        g.drawString(String.valueOf(_pane.getTitle()), 6, (getHeight() - fm.getHeight()) / 2 + fm.getAscent());
        Icon icon = getToggleIcon();
        if (icon != null) {
            icon.paintIcon(this, g, getWidth() - icon.getIconWidth() - 6, (getHeight() - icon.getIconHeight()) / 2);
        }
    }
}
