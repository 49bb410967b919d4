package com.jidesoft.plaf.basic;

import com.jidesoft.combobox.ExComboBox;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Stand-in for the commercial JIDE class com.jidesoft.plaf.basic.ExComboBoxRenderer (jide-grids),
 * which no registry serves: the renderer of an ExComboBox, which renders through the renderer it
 * wraps. With the real JIDE library on the class path its class is used.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class ExComboBoxRenderer implements ListCellRenderer {

    protected final ListCellRenderer _renderer;

    protected final ExComboBox _comboBox;

    public ExComboBoxRenderer(ListCellRenderer renderer, ExComboBox comboBox) {
        _renderer = renderer;
        _comboBox = comboBox;
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {
        Component c = _renderer.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        c.setEnabled(_comboBox.isEnabled());
        return c;
    }
}
