/*
 * A JPanel that defaults to a BorderLayout.
 */
package com.jidesoft.combobox;

import java.awt.BorderLayout;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * Stand-in for the commercial JIDE class com.jidesoft.combobox.PopupPanel (jide-grids), which no
 * registry serves: the panel that a combo box shows in its popup. With the real JIDE library on
 * the class path its class is used.
 */
public class PopupPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    public PopupPanel() {
        this(new BorderLayout());
    }

    public PopupPanel(LayoutManager layout) {
        super(layout);
    }
}
