/*
 * A plain JComboBox whose delegate is looked up under ExComboBoxUI.
 */
package com.jidesoft.combobox;

import javax.swing.JComboBox;

/**
 * Stand-in for the commercial JIDE class com.jidesoft.combobox.ExComboBox (jide-grids), which no
 * registry serves: a combo box with a UI of its own. With the real JIDE library on the class path
 * its class is used.
 */
public class ExComboBox extends JComboBox<Object> {

    private static final long serialVersionUID = 1L;

    public ExComboBox() {
        super();
    }

    public ExComboBox(Object[] items) {
        super(items);
    }

    @Override
    public String getUIClassID() {
        return "ExComboBoxUI";
    }
}
