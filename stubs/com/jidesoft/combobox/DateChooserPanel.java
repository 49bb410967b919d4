/*
 * Keeps the first day of the shown month in a Calendar. showMonth rebuilds a seven-column grid:
 * the weekday names, blank labels up to the month's first weekday, and one button per day that
 * selects that day's date. The two navigation buttons move the month back or forward by one and
 * rebuild the grid. Only day presses fire selectedDate.
 */
package com.jidesoft.combobox;

import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.NullJideButton;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Stand-in for the commercial JIDE class com.jidesoft.combobox.DateChooserPanel (jide-grids),
 * which no registry serves: a month with buttons for the days and buttons for the months before
 * and after; pressing a day selects its date. Only the members that the Cezanne code and its
 * example call; with the real JIDE library on the class path its class is used.
 */
public class DateChooserPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private final Calendar _month = Calendar.getInstance();

    private Date _selectedDate;

    private final JLabel _title = new JLabel("", SwingConstants.CENTER);

    private final JPanel _days = new JPanel(new GridLayout(0, 7));

    public DateChooserPanel() {
        super(new BorderLayout());
        _month.set(Calendar.DAY_OF_MONTH, 1);
        JPanel header = new JPanel(new BorderLayout());
        header.add(navigationButton("<", -1), BorderLayout.WEST);
        header.add(_title, BorderLayout.CENTER);
        header.add(navigationButton(">", 1), BorderLayout.EAST);
        add(header, BorderLayout.NORTH);
        add(_days, BorderLayout.CENTER);
        showMonth();
    }

    private NullJideButton navigationButton(String text, final int months) {
        NullJideButton button = new NullJideButton(text);
        // in a combo box's popup the chooser stays open while the month changes
        button.putClientProperty(JideButton.CLIENT_PROPERTY_HIDE_POPUPMENU, Boolean.FALSE);
        button.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                _month.add(Calendar.MONTH, months);
                showMonth();
            }
        });
        return button;
    }

    /**
     * Shows the names of the week days and a button per day of the month.
     */
    private void showMonth() {
        _title.setText(new DateFormatSymbols().getMonths()[_month.get(Calendar.MONTH)] + " " + _month.get(Calendar.YEAR));
        _days.removeAll();
        String[] names = new DateFormatSymbols().getShortWeekdays();
        int first = _month.getFirstDayOfWeek();
        for (int i = 0; i < 7; i++) {
            _days.add(new JLabel(names[(first - 1 + i) % 7 + 1], SwingConstants.CENTER));
        }
        Calendar day = (Calendar) _month.clone();
        int offset = (day.get(Calendar.DAY_OF_WEEK) - first + 7) % 7;
        for (int i = 0; i < offset; i++) {
            _days.add(new JLabel());
        }
        int days = day.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int d = 1; d <= days; d++) {
            day.set(Calendar.DAY_OF_MONTH, d);
            final Date date = day.getTime();
            JideButton button = new JideButton(String.valueOf(d));
            button.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    setSelectedDate(date);
                }
            });
            _days.add(button);
        }
        _days.revalidate();
        _days.repaint();
    }

    /**
     * Selects a date; listeners of the property "selectedDate" hear of it.
     */
    public void setSelectedDate(Date date) {
        Date old = _selectedDate;
        _selectedDate = date;
        firePropertyChange("selectedDate", old, date);
    }
}
