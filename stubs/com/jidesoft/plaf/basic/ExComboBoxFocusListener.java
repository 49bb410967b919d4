package com.jidesoft.plaf.basic;

import com.jidesoft.combobox.ExComboBox;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * Stand-in for the commercial JIDE class com.jidesoft.plaf.basic.ExComboBoxFocusListener
 * (jide-grids), which no registry serves: the focus listener of an ExComboBox, which passes the
 * events to the listener it wraps and repaints the combo box. With the real JIDE library on the
 * class path its class is used.
 */
public class ExComboBoxFocusListener implements FocusListener {

    protected final ExComboBox _comboBox;

    protected final FocusListener _listener;

    public ExComboBoxFocusListener(ExComboBox comboBox, FocusListener listener) {
        _comboBox = comboBox;
        _listener = listener;
    }

    @Override
    public void focusGained(FocusEvent e) {
        if (_listener != null) {
            _listener.focusGained(e);
        }
        _comboBox.repaint();
    }

    @Override
    public void focusLost(FocusEvent e) {
        if (_listener != null) {
            _listener.focusLost(e);
        }
        _comboBox.repaint();
    }
}
