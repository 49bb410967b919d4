/*
 * Gathers the JIDE components into one panel: a command bar across the top and, below it, a grid
 * of six titled sections that section builds. The constructor builds the sections in a fixed
 * order: docking, panes, tabbed pane, dialog parts, combo boxes and table headers. The grid fills
 * them row by row. createHeader picks one header class for each table index of the header loop.
 * The fields keep the components that the getters hand out.
 */
package de.gardarix.cezanne.example;

import com.jidesoft.action.Chevron;
import com.jidesoft.action.CommandBar;
import com.jidesoft.combobox.AbstractComboBox;
import com.jidesoft.combobox.DateChooserPanel;
import com.jidesoft.combobox.ExComboBox;
import com.jidesoft.combobox.PopupPanel;
import com.jidesoft.dialog.BannerPanel;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.JideOptionPane;
import com.jidesoft.docking.DefaultDockingManager;
import com.jidesoft.docking.DockContext;
import com.jidesoft.docking.DockableFrame;
import com.jidesoft.grid.AutoFilterTableHeader;
import com.jidesoft.grid.EditableTableHeader;
import com.jidesoft.grid.GroupTableHeader;
import com.jidesoft.grid.NestedTableHeader;
import com.jidesoft.grid.SortableTableHeader;
import com.jidesoft.grid.TableColumnGroup;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.pane.CollapsiblePanes;
import com.jidesoft.pane.FloorTabbedPane;
import com.jidesoft.pane.OutlookTabbedPane;
import com.jidesoft.popup.JidePopup;
import com.jidesoft.status.MemoryStatusBarItem;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideSplitButton;
import com.jidesoft.swing.JideTabbedPane;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

/**
 * The JIDE components: a command bar with JIDE buttons, a split button, a popup, a chevron and a
 * memory item; a docking manager with two frames, one auto-hidden at a side pane; collapsible,
 * floor and outlook panes; a JIDE tabbed pane; a banner, an option pane and a button panel; an
 * ExComboBox, a date combo box and a date chooser; and tables with the sortable, editable,
 * auto-filter, group and nested headers.
 */
public class JideExamplePanel extends JPanel {

    private static final long serialVersionUID = 1L;

    protected final CommandBar commandBar = new CommandBar("Commands");

    protected final JideButton jideButton = new JideButton("JideButton");

    protected final JideSplitButton splitButton = new JideSplitButton("JideSplitButton");

    protected final JidePopup popup = new JidePopup();

    protected final MemoryStatusBarItem memoryItem = new MemoryStatusBarItem();

    protected final JideTabbedPane tabbedPane = new JideTabbedPane();

    protected final DefaultDockingManager dockingManager;

    protected final CollapsiblePanes collapsiblePanes = new CollapsiblePanes();

    protected final CollapsiblePane collapsiblePane = new CollapsiblePane("CollapsiblePane");

    protected final FloorTabbedPane floorTabbedPane = new FloorTabbedPane();

    protected final OutlookTabbedPane outlookTabbedPane = new OutlookTabbedPane();

    protected final ExComboBox exComboBox = new ExComboBox(new Object[] { "ExComboBox", "Second item", "Third item" });

    protected final AbstractComboBox dateComboBox;

    protected final DateChooserPanel dateChooserPanel = new DateChooserPanel();

    protected final JTable[] tables = new JTable[5];

    public JideExamplePanel() {
        super(new BorderLayout(4, 4));

        // command bar with buttons, split button, popup, chevron and memory item
        JideButton popupButton = new JideButton("JidePopup");
        // The content pane gets a BorderLayout so that the label can be placed in its center.
        popup.getContentPane().setLayout(new BorderLayout());
        popup.getContentPane().add(new JLabel("  A JidePopup  "), BorderLayout.CENTER);
        // Each click shows the same popup field again, for the button that was clicked.
        popupButton.addActionListener(e -> popup.showPopup(popupButton));
        splitButton.add(new JMenuItem("First entry"));
        splitButton.add(new JMenuItem("Second entry"));
        commandBar.add(jideButton);
        commandBar.add(splitButton);
        commandBar.add(popupButton);
        commandBar.add(new Chevron());
        commandBar.addSeparator();
        commandBar.add(memoryItem);
        add(commandBar, BorderLayout.NORTH);

        // Two rows of three cells, filled left to right in the order the sections are added below:
        // docking, panes and tabbed pane on top; dialog parts, combo boxes and headers underneath.
        JPanel grid = new JPanel(new GridLayout(2, 3, 4, 4));

        // docking: two frames beside a workspace, the second auto-hidden at the east side
        JTextArea workspace = new JTextArea("Workspace");
        // The manager is built around the scrolled workspace. Its main panel, which this block
        // adds to the grid, holds the workspace together with the frames.
        dockingManager = new DefaultDockingManager(new JScrollPane(workspace));
        DockableFrame first = new DockableFrame("Frame one");
        first.getContentPane().add(new JLabel("Docked frame"));
        DockableFrame second = new DockableFrame("Frame two");
        second.getContentPane().add(new JLabel("Auto-hidden frame"));
        dockingManager.addFrame(first);
        dockingManager.addFrame(second);
        // The frames are addressed by the strings given to their constructors, so these names must
        // match "Frame one" and "Frame two" as written above; this one moves to the east side
        // pane.
        dockingManager.autohideFrame("Frame two", DockContext.DOCK_SIDE_EAST);
        // Frame one, the frame that stays docked, becomes the active frame.
        dockingManager.activateFrame("Frame one");
        grid.add(section("DockableFrame, DockingManager, SidePane", dockingManager.getMainPanel()));

        // collapsible panes, floor and outlook tabbed panes
        collapsiblePane.getContentPane().add(new JLabel("Content of the pane"));
        CollapsiblePane collapsed = new CollapsiblePane("Collapsed pane");
        collapsed.getContentPane().add(new JLabel("Hidden content"));
        // Only the second pane starts collapsed, so the expanded and the collapsed state appear
        // side by side.
        collapsed.setCollapsed(true);
        collapsiblePanes.add(collapsiblePane);
        collapsiblePanes.add(collapsed);
        floorTabbedPane.addTab("Floor one", new JLabel("First floor"));
        floorTabbedPane.addTab("Floor two", new JLabel("Second floor"));
        outlookTabbedPane.addTab("Mail", new JLabel("Mail"));
        outlookTabbedPane.addTab("Calendar", new JLabel("Calendar"));
        // One row of three equal cells: the collapsible panes, the floor tabbed pane and the
        // outlook tabbed pane.
        JPanel panes = new JPanel(new GridLayout(1, 3, 4, 4));
        panes.add(collapsiblePanes);
        panes.add(floorTabbedPane);
        panes.add(outlookTabbedPane);
        grid.add(section("CollapsiblePane(s), FloorTabbedPane, OutlookTabbedPane", panes));

        // JIDE tabbed pane
        tabbedPane.addTab("First", new JLabel("First tab"));
        tabbedPane.addTab("Second", new JLabel("Second tab"));
        tabbedPane.addTab("Third", new JLabel("Third tab"));
        grid.add(section("JideTabbedPane", tabbedPane));

        // banner, option pane and button panel
        JPanel dialog = new JPanel(new BorderLayout(4, 4));
        dialog.add(new BannerPanel("BannerPanel", "A banner with a subtitle"), BorderLayout.NORTH);
        // INFORMATION_MESSAGE picks the option pane's information icon.
        dialog.add(new JideOptionPane("A JideOptionPane", JOptionPane.INFORMATION_MESSAGE), BorderLayout.CENTER);
        ButtonPanel buttonPanel = new ButtonPanel();
        buttonPanel.addButton(new JButton("OK"));
        buttonPanel.addButton(new JButton("Cancel"));
        dialog.add(buttonPanel, BorderLayout.SOUTH);
        grid.add(section("BannerPanel, JideOptionPane, ButtonPanel", dialog));

        // combo boxes and date chooser
        dateComboBox = new AbstractComboBox() {
            private static final long serialVersionUID = 1L;

            @Override
            public PopupPanel createPopupComponent() {
                // Each call builds a new PopupPanel with its own DateChooserPanel, separate from
                // the dateChooserPanel field that is shown under the combo boxes.
                PopupPanel panel = new PopupPanel();
                DateChooserPanel chooser = new DateChooserPanel();
                chooser.addPropertyChangeListener("selectedDate", new PropertyChangeListener() {
                    @Override
                    public void propertyChange(PropertyChangeEvent evt) {
                        // Picking a date writes it into the combo box and closes the popup, so one
                        // click both picks and dismisses.
                        setSelectedItem(DateFormat.getDateInstance().format((Date) evt.getNewValue()));
                        hidePopup();
                    }
                });
                panel.add(chooser, BorderLayout.CENTER);
                return panel;
            }
        };
        // Starts with today's date, in the same format the popup writes.
        dateComboBox.setSelectedItem(DateFormat.getDateInstance().format(new Date()));
        JPanel combos = new JPanel(new BorderLayout(4, 4));
        JPanel comboRow = new JPanel(new GridLayout(1, 2, 4, 4));
        comboRow.add(exComboBox);
        comboRow.add(dateComboBox);
        combos.add(comboRow, BorderLayout.NORTH);
        combos.add(dateChooserPanel, BorderLayout.CENTER);
        grid.add(section("ExComboBox, AbstractComboBox, DateChooserPanel", combos));

        // tables with the JIDE headers
        JPanel headers = new JPanel(new GridLayout(5, 1, 2, 2));
        String[] names = { "SortableTableHeader", "EditableTableHeader", "AutoFilterTableHeader",
                "GroupTableHeader", "NestedTableHeader" };
        for (int i = 0; i < tables.length; i++) {
            // The rows are out of order in every column, so sorting visibly reorders them; the
            // first cell of each table names the header it shows.
            DefaultTableModel model = new DefaultTableModel(new Object[][] { { names[i], 3, "c" }, { "b", 1, "a" },
                    { "a", 2, "b" } }, new Object[] { "Name", "Count", "Code" });
            JTable table = new JTable(model);
            // Each table gets a TableRowSorter built from its own model before its header is
            // replaced.
            table.setAutoCreateRowSorter(true);
            // The loop index selects the header, so the order of names must match the cases in
            // createHeader: 0 sortable, 1 editable, 2 auto-filter, 3 group, 4 nested.
            table.setTableHeader(createHeader(i, table));
            tables[i] = table;
            JScrollPane scroll = new JScrollPane(table);
            scroll.setPreferredSize(new Dimension(200, 60));
            headers.add(scroll);
        }
        grid.add(section("Sortable, editable, auto-filter, group and nested table headers", headers));

        add(grid, BorderLayout.CENTER);
    }

    /**
     * Builds the header on the table's own column model. Every kind outside 0 to 3 falls to the
     * nested header, and the loop passes only 4 there.
     */
    protected JTableHeader createHeader(int kind, JTable table) {
        switch (kind) {
        case 0:
            return new SortableTableHeader(table.getColumnModel());
        case 1:
            return new EditableTableHeader(table.getColumnModel());
        case 2:
            return new AutoFilterTableHeader(table.getColumnModel());
        case 3:
            return new GroupTableHeader(table.getColumnModel());
        default:
            // Count and Code, columns 1 and 2 of the three-column model, share one caption
            // spanning both, while Name stays on its own.
            NestedTableHeader header = new NestedTableHeader(table.getColumnModel());
            TableColumnGroup group = new TableColumnGroup("Numbers and codes");
            group.add(table.getColumnModel().getColumn(1));
            group.add(table.getColumnModel().getColumn(2));
            header.addColumnGroup(group);
            return header;
        }
    }

    /**
     * Wraps the content in a panel with a titled border, so each grid cell carries its caption;
     * the content fills the center.
     */
    protected static JComponent section(String title, JComponent content) {
        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(BorderFactory.createTitledBorder(title));
        panel.add(content, BorderLayout.CENTER);
        return panel;
    }

    public CommandBar getCommandBar() {
        return commandBar;
    }

    public JideButton getJideButton() {
        return jideButton;
    }

    public JideSplitButton getSplitButton() {
        return splitButton;
    }

    public JidePopup getPopup() {
        return popup;
    }

    public JideTabbedPane getTabbedPane() {
        return tabbedPane;
    }

    public DefaultDockingManager getDockingManager() {
        return dockingManager;
    }

    public CollapsiblePane getCollapsiblePane() {
        return collapsiblePane;
    }

    public CollapsiblePanes getCollapsiblePanes() {
        return collapsiblePanes;
    }

    public ExComboBox getExComboBox() {
        return exComboBox;
    }

    public AbstractComboBox getDateComboBox() {
        return dateComboBox;
    }

    /**
     * Returns the field's array itself, so setting an element through it changes this panel's
     * array.
     */
    public JTable[] getTables() {
        return tables;
    }
}
