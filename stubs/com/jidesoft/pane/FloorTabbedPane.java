package com.jidesoft.pane;

import com.jidesoft.swing.JideButton;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * Stand-in for the commercial JIDE class com.jidesoft.pane.FloorTabbedPane (jide-components),
 * which no registry serves: a button per tab, stacked like floors; the component of the selected
 * tab is shown under its button. Only the members that the Cezanne code and its example call;
 * with the real JIDE library on the class path its class is used.
 */
public class FloorTabbedPane extends JPanel {

    private static final long serialVersionUID = 1L;

    private final List<JideButton> _buttons = new ArrayList<JideButton>();

    private final List<Component> _components = new ArrayList<Component>();

    private int _selectedIndex = -1;

    public FloorTabbedPane() {
        setLayout(new FloorLayout());
    }

    /**
     * Adds a tab; the first tab is selected.
     */
    public void addTab(String title, Component component) {
        final int index = _buttons.size();
        JideButton button = new JideButton(title);
        button.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                setSelectedIndex(index);
            }
        });
        _buttons.add(button);
        _components.add(component);
        add(button);
        add(component);
        // the button takes the look of a tab button now that it is on the pane
        button.updateUI();
        if (_selectedIndex < 0) {
            setSelectedIndex(index);
        } else {
            component.setVisible(false);
        }
    }

    public int getTabCount() {
        return _buttons.size();
    }

    public int getSelectedIndex() {
        return _selectedIndex;
    }

    public void setSelectedIndex(int index) {
        int old = _selectedIndex;
        _selectedIndex = index;
        for (int i = 0; i < _components.size(); i++) {
            _components.get(i).setVisible(i == index);
            _buttons.get(i).setSelected(i == index);
        }
        firePropertyChange("selectedIndex", old, index);
        revalidate();
        repaint();
    }

    /**
     * Stacks the buttons; the selected component fills the space under its button.
     */
    private class FloorLayout implements LayoutManager {

        @Override
        public void addLayoutComponent(String name, Component comp) {
        }

        @Override
        public void removeLayoutComponent(Component comp) {
        }

        @Override
        public Dimension preferredLayoutSize(Container parent) {
            Insets insets = parent.getInsets();
            int width = 0;
            int height = 0;
            for (int i = 0; i < _buttons.size(); i++) {
                Dimension size = _buttons.get(i).getPreferredSize();
                width = Math.max(width, size.width);
                height += size.height;
                if (i == _selectedIndex) {
                    Dimension c = _components.get(i).getPreferredSize();
                    width = Math.max(width, c.width);
                    height += c.height;
                }
            }
            return new Dimension(width + insets.left + insets.right, height + insets.top + insets.bottom);
        }

        @Override
        public Dimension minimumLayoutSize(Container parent) {
            return preferredLayoutSize(parent);
        }

        @Override
        public void layoutContainer(Container parent) {
            Insets insets = parent.getInsets();
            int width = parent.getWidth() - insets.left - insets.right;
            int buttonsHeight = 0;
            for (JideButton button : _buttons) {
                buttonsHeight += button.getPreferredSize().height;
            }
            int rest = Math.max(0, parent.getHeight() - insets.top - insets.bottom - buttonsHeight);
            int y = insets.top;
            for (int i = 0; i < _buttons.size(); i++) {
                int height = _buttons.get(i).getPreferredSize().height;
                _buttons.get(i).setBounds(insets.left, y, width, height);
                y += height;
                if (i == _selectedIndex) {
                    _components.get(i).setBounds(insets.left, y, width, rest);
                    y += rest;
                }
            }
        }
    }
}
