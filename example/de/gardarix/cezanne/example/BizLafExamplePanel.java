/*
 * Puts the components that BizLafExtension styles into one panel. A menu bar with a View menu of
 * three radio button menu items sits on top. Below it a horizontal split pane holds a table over a
 * titled-border panel on the left, and a DataCalendar over a Rect on the right. The fields keep
 * each component built here, and the getters return them unchanged.
 */
package de.gardarix.cezanne.example;

import com.servoy.j2db.smart.dataui.DataCalendar;
import com.servoy.j2db.smart.dataui.Rect;
import com.servoy.j2db.smart.dataui.SpecialSplitPane;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * The BizLaf and Servoy components: a table styled by BizLaf's table service, a panel with a
 * titled border, a menu of radio button menu items whose clicks BizLaf dispatches after a delay,
 * and the Servoy calendar field, rectangle and split pane (stand-ins of the Servoy classes).
 */
public class BizLafExamplePanel extends JPanel {

    private static final long serialVersionUID = 1L;

    protected final JTable table;

    protected final JPanel titledPanel = new JPanel(new BorderLayout());

    protected final JMenu menu = new JMenu("View");

    protected final DataCalendar dataCalendar = new DataCalendar();

    protected final Rect rect = new Rect();

    protected final SpecialSplitPane splitPane;

    public BizLafExamplePanel() {
        super(new BorderLayout(8, 8));

        JMenuBar menuBar = new JMenuBar();
        ButtonGroup group = new ButtonGroup();
        String[] sizes = { "Small", "Medium", "Large" };
        for (int i = 0; i < sizes.length; i++) {
            // i == 1 preselects Medium; the ButtonGroup keeps at most one of the three items
            // selected at a time.
            JRadioButtonMenuItem item = new JRadioButtonMenuItem(sizes[i], i == 1);
            group.add(item);
            menu.add(item);
        }
        menuBar.add(menu);
        add(menuBar, BorderLayout.NORTH);

        DefaultTableModel model = new DefaultTableModel(new Object[][] {
                { "Alpha", Boolean.TRUE, Integer.valueOf(1) },
                { "Beta", Boolean.FALSE, Integer.valueOf(2) },
                { "Gamma", Boolean.TRUE, Integer.valueOf(3) } },
                new Object[] { "Name", "Active", "Count" }) {
            private static final long serialVersionUID = 1L;

            @Override
            public Class<?> getColumnClass(int column) {
                // The column class picks the JTable renderer: column 1 gets the check box renderer
                // for Boolean, column 2 the right-aligned number renderer for Integer, and every
                // other column is shown as String.
                return column == 1 ? Boolean.class : column == 2 ? Integer.class : String.class;
            }
        };
        table = new JTable(model);
        JScrollPane tableScroll = new JScrollPane(table);
        tableScroll.setPreferredSize(new Dimension(400, 120));

        // the UI of a panel reads its titled border when it is created
        titledPanel.setBorder(BorderFactory.createTitledBorder("Titled border"));
        titledPanel.add(new JLabel("A panel with a titled border"), BorderLayout.CENTER);
        // Without this call the panel would keep the UI that the JPanel constructor installed,
        // before the border was set.
        titledPanel.updateUI();

        // Two equal rows with 8 pixel gaps: the scrolled table on top and the titled panel below.
        JPanel left = new JPanel(new GridLayout(2, 1, 8, 8));
        left.add(tableScroll);
        left.add(titledPanel);

        rect.setPreferredSize(new Dimension(120, 60));
        JPanel servoy = new JPanel(new BorderLayout(8, 8));
        servoy.add(dataCalendar, BorderLayout.NORTH);
        servoy.add(rect, BorderLayout.CENTER);
        splitPane = new SpecialSplitPane(JSplitPane.HORIZONTAL_SPLIT, left, servoy);
        // A weight of 0.6 gives the left side 60 percent of any extra width when the split pane is
        // resized, and the right side 40 percent.
        splitPane.setResizeWeight(0.6);
        add(splitPane, BorderLayout.CENTER);
    }

    public JTable getTable() {
        return table;
    }

    public JPanel getTitledPanel() {
        return titledPanel;
    }

    public JMenu getMenu() {
        return menu;
    }

    public DataCalendar getDataCalendar() {
        return dataCalendar;
    }

    public Rect getRect() {
        return rect;
    }

    public SpecialSplitPane getSplitPane() {
        return splitPane;
    }
}
