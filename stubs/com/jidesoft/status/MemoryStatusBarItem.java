package com.jidesoft.status;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * Stand-in for the commercial JIDE class com.jidesoft.status.MemoryStatusBarItem
 * (jide-components), which no registry serves: a bar that shows the used share of the memory of
 * the Java VM, refreshed every second, and a button that runs the garbage collector. Only the
 * members that the Cezanne code and its example call; with the real JIDE library on the class
 * path its class is used.
 */
public class MemoryStatusBarItem extends JPanel {

    private static final long serialVersionUID = 1L;

    private final MemoryBar _bar = new MemoryBar();

    private final JButton _gcButton = new JButton("GC");

    private Color _fillColor = new Color(0x9DB9DF);

    private final Timer _timer = new Timer(1000, new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            _bar.repaint();
        }
    });

    public MemoryStatusBarItem() {
        super(new BorderLayout(2, 0));
        add(_bar, BorderLayout.CENTER);
        _gcButton.setFocusable(false);
        _gcButton.setMargin(new java.awt.Insets(0, 2, 0, 2));
        _gcButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                System.gc();
                _bar.repaint();
            }
        });
        add(_gcButton, BorderLayout.EAST);
    }

    /**
     * Sets the icon of the button that runs the garbage collector; it replaces the button text.
     */
    public void setGcIcon(Icon icon) {
        _gcButton.setIcon(icon);
        _gcButton.setText(icon != null ? null : "GC");
    }

    /**
     * Sets the colour of the bar that shows the used memory.
     */
    public void setFillColor(Color fillColor) {
        _fillColor = fillColor;
        _bar.repaint();
    }

    public Color getFillColor() {
        return _fillColor;
    }

    @Override
    public void addNotify() {
        super.addNotify();
        _timer.start();
    }

    @Override
    public void removeNotify() {
        _timer.stop();
        super.removeNotify();
    }

    /**
     * The bar with the used and the total memory.
     */
    private class MemoryBar extends JComponent {

        private static final long serialVersionUID = 1L;

        @Override
        public Dimension getPreferredSize() {
            FontMetrics fm = getFontMetrics(MemoryStatusBarItem.this.getFont());
            return new Dimension(fm.stringWidth("0000M of 0000M") + 8, fm.getHeight() + 4);
        }

        @Override
        protected void paintComponent(Graphics g) {
            Runtime runtime = Runtime.getRuntime();
            long total = runtime.totalMemory();
            long used = total - runtime.freeMemory();
            int w = getWidth();
            int h = getHeight();
            g.setColor(_fillColor);
            g.fillRect(0, 0, (int) (w * used / Math.max(1, total)), h);
            g.setColor(MemoryStatusBarItem.this.getForeground());
            g.drawRect(0, 0, w - 1, h - 1);
            String text = (used >> 20) + "M of " + (total >> 20) + "M";
            g.setFont(MemoryStatusBarItem.this.getFont());
            FontMetrics fm = g.getFontMetrics();
            g.drawString(text, (w - fm.stringWidth(text)) / 2, (h - fm.getHeight()) / 2 + fm.getAscent());
        }
    }
}
