package com.servoy.j2db.smart.dataui;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Stand-in for Servoy's calendar field (Servoy is served by no package registry): a panel with
 * the date text field and a "..." button, which does nothing here: the stand-in has no calendar.
 */
public class DataCalendar extends JPanel {

    private static final long serialVersionUID = 1L;

    protected final JTextField field = new JTextField(10);

    protected final JButton button = new JButton("...");

    public DataCalendar() {
        super(new BorderLayout());
        add(field, BorderLayout.CENTER);
        add(button, BorderLayout.EAST);
    }

    public JTextField getField() {
        return field;
    }
}
