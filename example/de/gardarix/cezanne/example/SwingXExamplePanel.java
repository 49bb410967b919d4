/*
 * Shows SwingX components in two equal columns. On the left is a scrolled container of three task
 * panes. On the right are a date picker row, an error pane and a tip of the day. The error pane
 * and the tip component are filled with fixed example data while the panel is constructed.
 */
package de.gardarix.cezanne.example;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.logging.Level;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.jdesktop.swingx.JXDatePicker;
import org.jdesktop.swingx.JXErrorPane;
import org.jdesktop.swingx.JXTaskPane;
import org.jdesktop.swingx.JXTaskPaneContainer;
import org.jdesktop.swingx.JXTipOfTheDay;
import org.jdesktop.swingx.error.ErrorInfo;
import org.jdesktop.swingx.tips.TipLoader;
import org.jdesktop.swingx.tips.TipOfTheDayModel;

/**
 * The SwingX components: a task pane container with collapsible task panes, a date picker, an
 * error pane and a tip of the day.
 */
public class SwingXExamplePanel extends JPanel {

    private static final long serialVersionUID = 1L;

    protected final JXTaskPaneContainer taskPaneContainer = new JXTaskPaneContainer();

    protected final JXDatePicker datePicker = new JXDatePicker();

    protected final JXErrorPane errorPane = new JXErrorPane();

    protected final JXTipOfTheDay tipOfTheDay;

    public SwingXExamplePanel() {
        super(new GridLayout(1, 2, 8, 8));
        String[] titles = { "Files", "Details", "Tasks" };
        for (int i = 0; i < titles.length; i++) {
            JXTaskPane pane = new JXTaskPane(titles[i]);
            pane.add(new JLabel(titles[i] + ": first entry"));
            pane.add(new JLabel(titles[i] + ": second entry"));
            // Only the second pane, Details, starts collapsed, so expanded and collapsed panes
            // appear together.
            pane.setCollapsed(i == 1);
            taskPaneContainer.add(pane);
        }
        // The container scrolls, so expanded panes that are taller than the column stay reachable.
        add(new JScrollPane(taskPaneContainer));

        JPanel right = new JPanel(new BorderLayout(8, 8));
        JPanel pickerRow = new JPanel(new FlowLayout(FlowLayout.LEFT));
        pickerRow.add(new JLabel("JXDatePicker"));
        pickerRow.add(datePicker);
        right.add(pickerRow, BorderLayout.NORTH);

        // The title, basic message, exception and WARNING level are set. The null arguments leave
        // the detailed message, the category and the state map unset.
        errorPane.setErrorInfo(new ErrorInfo("Example error", "Something went wrong in the example.", null, null,
                new IllegalStateException("example"), Level.WARNING, null));
        right.add(errorPane, BorderLayout.CENTER);

        java.util.Properties tips = new java.util.Properties();
        // TipLoader reads keys of the form tip.N.description, with N counting up from 1; these two
        // keys give two tips.
        tips.setProperty("tip.1.description", "Task panes collapse when their title is clicked.");
        tips.setProperty("tip.2.description", "The date picker opens a month view.");
        TipOfTheDayModel model = TipLoader.load(tips);
        tipOfTheDay = new JXTipOfTheDay(model);
        // The fixed preferred height holds the tip area at 200 pixels in the south, and the error
        // pane in the center takes the remaining height.
        tipOfTheDay.setPreferredSize(new Dimension(380, 200));
        right.add(tipOfTheDay, BorderLayout.SOUTH);
        add(right);
    }

    public JXTaskPaneContainer getTaskPaneContainer() {
        return taskPaneContainer;
    }

    public JXDatePicker getDatePicker() {
        return datePicker;
    }

    public JXErrorPane getErrorPane() {
        return errorPane;
    }

    public JXTipOfTheDay getTipOfTheDay() {
        return tipOfTheDay;
    }
}
