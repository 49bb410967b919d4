package com.jidesoft.plaf.basic;

import com.jidesoft.combobox.ExComboBox;
import com.jidesoft.combobox.PopupPanel;

import java.awt.BorderLayout;

import javax.swing.plaf.basic.BasicComboPopup;

/**
 * Stand-in for the commercial JIDE class com.jidesoft.plaf.basic.ExComboBoxPopup (jide-grids),
 * which no registry serves: the popup of an ExComboBox, which shows the list of items on a popup
 * panel. Only the members that the Cezanne code calls; with the real JIDE library on the class
 * path its class is used.
 */
public class ExComboBoxPopup extends BasicComboPopup {

    private static final long serialVersionUID = 1L;

    private PopupPanel _popupPanel;

    public ExComboBoxPopup(ExComboBox comboBox) {
        super(comboBox);
    }

    /**
     * Puts the list on the popup panel.
     */
    @Override
    protected void configurePopup() {
        super.configurePopup();
        remove(scroller);
        _popupPanel = new PopupPanel(new BorderLayout());
        _popupPanel.add(scroller, BorderLayout.CENTER);
        add(_popupPanel);
    }

    /**
     * @return the panel the popup shows
     */
    public PopupPanel getPopupPanel() {
        return _popupPanel;
    }
}
