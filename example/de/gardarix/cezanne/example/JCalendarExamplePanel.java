/*
 * Shows a JDayChooser under a left-aligned caption. The chooser sits in a FlowLayout row, so it
 * keeps its preferred size instead of stretching over the whole center area of the BorderLayout.
 */
package de.gardarix.cezanne.example;

import com.toedter.calendar.JDayChooser;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The day chooser of JCalendar.
 */
public class JCalendarExamplePanel extends JPanel {

    private static final long serialVersionUID = 1L;

    protected final JDayChooser dayChooser = new JDayChooser();

    public JCalendarExamplePanel() {
        super(new BorderLayout());
        JPanel north = new JPanel(new FlowLayout(FlowLayout.LEFT));
        north.add(new JLabel("JDayChooser"));
        add(north, BorderLayout.NORTH);
        JPanel center = new JPanel(new FlowLayout(FlowLayout.LEFT));
        center.add(dayChooser);
        add(center, BorderLayout.CENTER);
    }

    public JDayChooser getDayChooser() {
        return dayChooser;
    }
}
