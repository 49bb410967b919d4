package com.jidesoft.plaf;

/**
 * Stand-in for the commercial JIDE type com.jidesoft.plaf.ExComboBoxUI (jide-grids), which no
 * registry serves: the marker of the UIs of {@link com.jidesoft.combobox.ExComboBox}. With the
 * real JIDE library on the class path its type is used.
 */
public interface ExComboBoxUI {
}
