package com.jidesoft.pane;

import com.jidesoft.swing.JideButton;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Stand-in for the commercial JIDE class com.jidesoft.pane.OutlookTabbedPane (jide-components),
 * which no registry serves: the component of the selected tab over a divider and a panel with a
 * button per tab. Only the members that the Cezanne code and its example call; with the real
 * JIDE library on the class path its class is used.
 */
public class OutlookTabbedPane extends JPanel {

    private static final long serialVersionUID = 1L;

    private final JPanel _content = new JPanel(new CardLayout());

    private final Divider _divider = new Divider();

    private final ButtonPanel _buttonPanel = new ButtonPanel();

    private int _tabCount;

    private int _selectedIndex = -1;

    public OutlookTabbedPane() {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        add(_content);
        add(_divider);
        add(_buttonPanel);
    }

    /**
     * Adds a tab; the first tab is selected.
     */
    public void addTab(String title, Component component) {
        final int index = _tabCount++;
        OutlookButton button = new OutlookButton(title);
        button.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                setSelectedIndex(index);
            }
        });
        _content.add(component, String.valueOf(index));
        _buttonPanel.add(button);
        // the button takes the look of a tab button now that it is on the pane
        button.updateUI();
        if (_selectedIndex < 0) {
            setSelectedIndex(index);
        }
    }

    public int getTabCount() {
        return _tabCount;
    }

    public int getSelectedIndex() {
        return _selectedIndex;
    }

    public void setSelectedIndex(int index) {
        int old = _selectedIndex;
        _selectedIndex = index;
        ((CardLayout) _content.getLayout()).show(_content, String.valueOf(index));
        Component[] buttons = _buttonPanel.getComponents();
        for (int i = 0; i < buttons.length; i++) {
            ((OutlookButton) buttons[i]).setSelected(i == index);
        }
        firePropertyChange("selectedIndex", old, index);
    }

    /**
     * The button of a tab.
     */
    public static class OutlookButton extends JideButton {

        private static final long serialVersionUID = 1L;

        public OutlookButton(String text) {
            super(text);
        }
    }

    /**
     * The line between the content and the buttons.
     */
    public class Divider extends JComponent {

        private static final long serialVersionUID = 1L;

        @Override
        public Dimension getPreferredSize() {
            return new Dimension(10, 6);
        }

        @Override
        public Dimension getMaximumSize() {
            return new Dimension(Integer.MAX_VALUE, 6);
        }

        @Override
        protected void paintComponent(Graphics g) {
            Color shadow = UIManager.getColor("controlShadow");
            g.setColor(shadow != null ? shadow : Color.GRAY);
            g.drawLine(0, getHeight() / 2 - 1, getWidth(), getHeight() / 2 - 1);
            g.drawLine(0, getHeight() / 2 + 1, getWidth(), getHeight() / 2 + 1);
        }
    }

    /**
     * The panel with the buttons.
     */
    public class ButtonPanel extends JPanel {

        private static final long serialVersionUID = 1L;

        public ButtonPanel() {
            super(new GridLayout(0, 1));
        }

        @Override
        public Dimension getMaximumSize() {
            return new Dimension(Integer.MAX_VALUE, getPreferredSize().height);
        }
    }
}
