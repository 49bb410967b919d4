package com.jidesoft.plaf.basic;

import com.jidesoft.combobox.ExComboBox;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.ComboBoxEditor;

/**
 * Stand-in for the commercial JIDE class com.jidesoft.plaf.basic.ExComboBoxEditor (jide-grids),
 * which no registry serves: the editor of an ExComboBox, which edits through the editor it wraps.
 * With the real JIDE library on the class path its class is used.
 */
public class ExComboBoxEditor implements ComboBoxEditor {

    protected final ComboBoxEditor _editor;

    protected final ExComboBox _comboBox;

    public ExComboBoxEditor(ComboBoxEditor editor, ExComboBox comboBox) {
        _editor = editor;
        _comboBox = comboBox;
    }

    @Override
    public Component getEditorComponent() {
        return _editor.getEditorComponent();
    }

    @Override
    public void setItem(Object item) {
        _editor.setItem(item);
    }

    @Override
    public Object getItem() {
        return _editor.getItem();
    }

    @Override
    public void selectAll() {
        _editor.selectAll();
    }

    @Override
    public void addActionListener(ActionListener l) {
        _editor.addActionListener(l);
    }

    @Override
    public void removeActionListener(ActionListener l) {
        _editor.removeActionListener(l);
    }
}
