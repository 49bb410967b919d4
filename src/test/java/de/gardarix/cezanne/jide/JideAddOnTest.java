/*
 * Installs the Cezanne look and feel once and checks, component by component, that the JIDE
 * extension gives JIDE's widgets Cezanne delegates that install, react to input and paint. Most
 * tests build their component inside show, which creates it on the event thread and displays it in
 * a fresh frame held in the frame field and disposed after each test; state is then changed
 * through invokeAndWait or synthetic mouse events and read back. Some delegates replace the
 * component's UI, others are attached beside JIDE's own UI and are reached through
 * CezanneUtil.getAttachedUI or getAttachment.
 */
package de.gardarix.cezanne.jide;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jidesoft.combobox.AbstractComboBox;
import com.jidesoft.combobox.DateChooserPanel;
import com.jidesoft.combobox.ExComboBox;
import com.jidesoft.combobox.PopupPanel;
import com.jidesoft.docking.DefaultDockingManager;
import com.jidesoft.docking.DockContext;
import com.jidesoft.docking.DockableFrame;
import com.jidesoft.docking.SlidingOverFrameContainer;
import com.jidesoft.grid.SortableTableHeader;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.plaf.UIDefaultsLookup;
import com.jidesoft.plaf.basic.BasicCollapsiblePaneTitlePane;
import com.jidesoft.plaf.basic.BasicJideButtonUI;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideSplitButton;
import com.jidesoft.swing.JideTabbedPane;

import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.CezanneLookAndFeel;
import de.gardarix.cezanne.CezanneState;
import de.gardarix.cezanne.SwingTestSupport;
import de.gardarix.cezanne.attached.CezanneAttachedUI;
import de.gardarix.cezanne.jide.ui.ArrowButtonUI;
import de.gardarix.cezanne.jide.ui.CezanneJideButtonAUI;
import de.gardarix.cezanne.jide.ui.CezanneJideCollapsiblePaneAUI;
import de.gardarix.cezanne.jide.ui.CezanneJideDockableFrameAUI;
import de.gardarix.cezanne.jide.ui.CezanneJideDockingSidePaneUI;
import de.gardarix.cezanne.jide.ui.CezanneJideExComboBoxUI;
import de.gardarix.cezanne.jide.ui.CezanneJideSplitButtonUI;
import de.gardarix.cezanne.jide.ui.CezanneJideTabbedPaneAUI;
import de.gardarix.cezanne.jide.ui.CezanneJideTabbedPaneUI;
import de.gardarix.cezanne.jide.ui.CezanneJideTableHeaderSortableUI;
import de.gardarix.cezanne.jide.ui.CollapsiblePaneBodyUI;
import de.gardarix.cezanne.jide.ui.ComboBoxPanelUI;
import de.gardarix.cezanne.jide.ui.JideButtonRegionAccessor;
import de.gardarix.cezanne.jide.ui.SidePaneAttachment;
import de.gardarix.cezanne.jide.ui.SplitButtonStyler;
import de.gardarix.cezanne.example.JideExamplePanel;
import de.gardarix.cezanne.swing.CezannePanelUI;
import de.gardarix.cezanne.util.CezanneUtil;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.text.DateFormat;
import java.util.Calendar;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuSelectionManager;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The JIDE add-on through the look and feel: the extension switched on, the JIDE components with
 * their Cezanne delegates painting and reacting, and the faults mended on the way.
 */
class JideAddOnTest {

    /**
     * One frame per test: JUnit makes a new instance for each test method, and the field stays
     * null if show was never reached.
     */
    JFrame frame;

    @BeforeAll
    static void install() throws Exception {
        UIManager.setLookAndFeel(new CezanneLookAndFeel());
    }

    @AfterAll
    static void restore() throws Exception {
        // Restores the cross-platform look and feel so that later test classes do not start from
        // Cezanne.
        UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
    }

    @AfterEach
    void dispose() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // Null when a test failed before show built its frame.
            if (frame != null) {
                frame.dispose();
            }
        });
    }

    /** Shows the component in a frame, on the event thread. */
    <T extends JComponent> T show(java.util.function.Supplier<T> factory) throws Exception {
        // The component is created on the event thread and handed back through this array, since a
        // lambda cannot assign a local variable.
        Object[] result = new Object[1];
        SwingUtilities.invokeAndWait(() -> {
            T c = factory.get();
            frame = new JFrame();
            frame.add(c);
            frame.setSize(400, 300);
            frame.setVisible(true);
            // Validated so the children are laid out and sized before a test paints them or asks
            // for their bounds.
            frame.validate();
            result[0] = c;
        });
        @SuppressWarnings("unchecked")
        T c = (T) result[0];
        return c;
    }

    static void paint(JComponent c) throws Exception {
        // The image is thrown away: the point is that painting completes without an exception.
        SwingUtilities.invokeAndWait(() -> SwingTestSupport.paint(c));
    }

    static void flush() throws Exception {
        // An empty task: when it returns, every event queued before it has been handled.
        SwingUtilities.invokeAndWait(() -> {
        });
    }

    @Test
    void extensionSwitchesTheAddOnOn() {
        CezanneLookAndFeel laf = (CezanneLookAndFeel) UIManager.getLookAndFeel();
        // The JIDE button's UI key names the Cezanne delegate, while the entry it displaced stays
        // reachable under the replaced-UI prefix.
        assertEquals(CezanneJideButtonAUI.class.getName(), UIManager.get("JideButtonUI"));
        assertNotNull(UIManager.get(CezanneUtil.REPLACED_UI_PREFIX + "JideButtonUI"));
        assertInstanceOf(CezanneThemePainter.class, UIDefaultsLookup.get(CezanneJideExtension.PAINTER_KEY));
        // The region registry becomes the JIDE region mapper once the extension is on.
        assertInstanceOf(JideRegionMapper.class, laf.getRegionRegistry());
    }

    @Test
    void jideButtonRollsOver() throws Exception {
        JideButton button = show(() -> new JideButton("Button"));
        // JIDE's own button UI stays installed; the Cezanne part is attached beside it.
        assertInstanceOf(BasicJideButtonUI.class, button.getUI());
        CezanneAttachedUI<JideButton> ui = CezanneUtil.getAttachedUI(button);
        assertInstanceOf(CezanneJideButtonAUI.class, ui);
        SwingUtilities.invokeAndWait(() -> button.getModel().setRollover(true));
        // Rollover in the model sets the ROLLOVER bit of the attached UI's region state, tested by
        // masking.
        assertTrue((ui.getRegionState() & CezanneState.ROLLOVER) != 0);
        paint(button);
    }

    @Test
    void splitButtonShowsItsMenu() throws Exception {
        JideSplitButton button = show(() -> {
            JideSplitButton b = new JideSplitButton("Split");
            b.add(new JMenuItem("Entry"));
            return b;
        });
        assertInstanceOf(CezanneJideSplitButtonUI.class, button.getUI());
        assertInstanceOf(SplitButtonStyler.class, CezanneUtil.getAttachedUI(button));
        paint(button);
        // The menu is shown and hidden again so that no popup outlives the test's frame.
        SwingUtilities.invokeAndWait(() -> button.setPopupMenuVisible(true));
        assertTrue(button.isPopupMenuVisible());
        SwingUtilities.invokeAndWait(() -> button.setPopupMenuVisible(false));
    }

    @Test
    void tabbedPaneSelectsTabs() throws Exception {
        // installing used to fail: the pane's defaults were installed before its tab region existed
        JideTabbedPane pane = show(() -> {
            JideTabbedPane p = new JideTabbedPane();
            p.addTab("One", new JLabel("one"));
            p.addTab("Two", new JLabel("two"));
            return p;
        });
        assertInstanceOf(CezanneJideTabbedPaneUI.class, pane.getUI());
        assertInstanceOf(CezanneJideTabbedPaneAUI.class, CezanneUtil.getAttachedUI(pane));
        // the colour provider answers JIDE's getForegroundAt (it was misspelt)
        assertNotNull(pane.getTabColorProvider().getForegroundAt(0));
        // Selecting the second tab goes through the Cezanne tabbed pane UI and must take effect at
        // once.
        SwingUtilities.invokeAndWait(() -> pane.setSelectedIndex(1));
        assertEquals(1, pane.getSelectedIndex());
        paint(pane);
    }

    @Test
    void dockingManagerAutoHidesAndSlidesFrames() throws Exception {
        DefaultDockingManager[] manager = new DefaultDockingManager[1];
        show(() -> {
            manager[0] = new DefaultDockingManager(new JLabel("workspace"));
            manager[0].addFrame(new DockableFrame("one"));
            // The docking manager's main panel is what gets shown; the dockable frame is looked up
            // afterwards by its key.
            return manager[0].getMainPanel();
        });
        DockableFrame frameOne = manager[0].getFrame("one");
        assertInstanceOf(CezanneJideDockableFrameAUI.class, CezanneUtil.getAttachedUI(frameOne));
        // JIDE registers no UI of its own for it: the panel UI serves it
        assertInstanceOf(CezannePanelUI.class, frameOne.getUI());
        // Hiding the frame on the east side puts it in that side's auto-hide container, whose UI
        // and attachment are checked next.
        SwingUtilities.invokeAndWait(() -> manager[0].autohideFrame("one", DockContext.DOCK_SIDE_EAST));
        JComponent side = manager[0].getAutoHideContainer(DockContext.DOCK_SIDE_EAST);
        assertInstanceOf(CezanneJideDockingSidePaneUI.class, side.getUI());
        SidePaneAttachment attachment = CezanneUtil.getAttachment(side);
        assertNotNull(attachment);
        SwingUtilities.invokeAndWait(() -> manager[0].showAutohideFrame("one"));
        // Showing the auto-hidden frame lets it slide over the workspace; flush waits for the
        // events queued by that step before the frame's parent is checked.
        flush();
        assertInstanceOf(SlidingOverFrameContainer.class, frameOne.getParent());
        assertEquals("one", manager[0].getAutohideShowingFrame());
        paint(manager[0].getMainPanel());
    }

    @Test
    void autoHiddenFrameTakesTheDirectionOfItsSide() throws Exception {
        // the side of an auto-hidden frame was looked for over an empty list of sides
        DefaultDockingManager[] manager = new DefaultDockingManager[1];
        show(() -> {
            manager[0] = new DefaultDockingManager(new JLabel("workspace"));
            manager[0].addFrame(new DockableFrame("one"));
            return manager[0].getMainPanel();
        });
        DockableFrame frameOne = manager[0].getFrame("one");
        SwingUtilities.invokeAndWait(() -> {
            manager[0].autohideFrame("one", DockContext.DOCK_SIDE_EAST);
            manager[0].showAutohideFrame("one");
            // All three steps run in one task; updateUI after the frame slides out installs its UI
            // afresh, and the direction is read back from that UI.
            frameOne.updateUI();
        });
        assertSame(CezanneDirection.EAST, CezanneUtil.getAttachedUI(frameOne).getRegionDirection());
    }

    @Test
    void collapsiblePaneCollapses() throws Exception {
        CollapsiblePane pane = show(() -> {
            CollapsiblePane p = new CollapsiblePane("Title");
            p.getContentPane().add(new JLabel("content"));
            return p;
        });
        assertInstanceOf(CezanneJideCollapsiblePaneAUI.class, CezanneUtil.getAttachedUI(pane));
        assertInstanceOf(CezannePanelUI.class, pane.getUI());
        CezanneJideCollapsiblePaneAUI ui = CezanneUtil.getAttachment(pane);
        // The attachment carries the UI it installed on the title pane.
        assertNotNull(ui.getTitlePaneUI());
        // The title pane is the collapsible pane's first child.
        Component title = pane.getComponent(0);
        assertInstanceOf(BasicCollapsiblePaneTitlePane.class, title);
        assertNotNull(CezanneUtil.getAttachedUI((JComponent) title));
        // The body is the parent of the content component, and it takes its own body UI.
        Component body = pane.getActualComponent().getParent();
        assertInstanceOf(CollapsiblePaneBodyUI.class, ((JComponent) body).getUI());
        // One click at (5, 5) on the title pane is expected to collapse the pane within the same
        // task.
        SwingUtilities.invokeAndWait(() -> title.dispatchEvent(new MouseEvent(title, MouseEvent.MOUSE_CLICKED,
                System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1)));
        assertTrue(pane.isCollapsed());
        paint(pane);
    }

    @Test
    void exComboBoxOpensItsPopup() throws Exception {
        ExComboBox combo = show(() -> new ExComboBox(new Object[] { "one", "two" }));
        CezanneJideExComboBoxUI ui = assertInstanceOf(CezanneJideExComboBoxUI.class, combo.getUI());
        // The popup must open through the Cezanne combo UI and leave it holding the popup panel;
        // it is hidden again before painting.
        SwingUtilities.invokeAndWait(() -> combo.showPopup());
        assertTrue(combo.isPopupVisible());
        assertNotNull(ui.getPopupPanel());
        SwingUtilities.invokeAndWait(() -> combo.hidePopup());
        paint(combo);
    }

    @Test
    void comboBoxBorderTakesItsInsetsWithoutRecursion() throws Exception {
        // the border asked the context for its insets, the context the border
        AbstractComboBox combo = show(() -> new AbstractComboBox() {
            private static final long serialVersionUID = 1L;

            // Only the popup factory is supplied, the least a concrete combo box needs.
            @Override
            public PopupPanel createPopupComponent() {
                return new PopupPanel();
            }
        });
        // The combo's editor takes the combo panel UI, and the combo box itself gets an attached
        // UI.
        assertInstanceOf(ComboBoxPanelUI.class, ((JComponent) combo.getEditor()).getUI());
        assertNotNull(CezanneUtil.getAttachedUI(combo));
        // Returning from getInsets at all is the check here.
        assertNotNull(combo.getInsets());
        paint(combo);
    }

    /** Clicks the button with the mouse, entering it first as the pointer does. */
    static void click(JComponent c) {
        for (int id : new int[] { MouseEvent.MOUSE_ENTERED, MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED,
                MouseEvent.MOUSE_CLICKED }) {
            // Only the press carries BUTTON1_DOWN_MASK, since on release and click the button is
            // already up; all events fall at (3, 3), inside the button.
            int modifiers = id == MouseEvent.MOUSE_PRESSED ? InputEvent.BUTTON1_DOWN_MASK : 0;
            c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), modifiers, 3, 3, 1, false, MouseEvent.BUTTON1));
        }
    }

    @Test
    void dateComboGoesToTheMonthBeforeAndTakesADayThere() throws Exception {
        // The example panel is shown and only its date combo box is kept.
        AbstractComboBox combo = show(JideExamplePanel::new).getDateComboBox();
        DateChooserPanel[] chooser = new DateChooserPanel[1];
        SwingUtilities.invokeAndWait(() -> {
            combo.showPopup();
            // The open popup is a JPopupMenu and is taken as the first element of the menu
            // selection path.
            JPopupMenu popup = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
            chooser[0] = (DateChooserPanel) CezanneUtil.findChildOfType(popup, DateChooserPanel.class);
            // The < button steps back one month and must leave the popup open.
            click(SwingTestSupport.findButton(chooser[0], "<"));
            assertTrue(combo.isPopupVisible());
        });
        // the days of that month are laid out before they are clicked
        SwingUtilities.invokeAndWait(() -> {
            // Day 1 of the month now shown; the popup must close with that date chosen.
            click(SwingTestSupport.findButton(chooser[0], "1"));
            Calendar before = Calendar.getInstance();
            before.add(Calendar.MONTH, -1);
            // Expected value: today moved back one month and set to the first, in the default date
            // format; on 31 March, add gives the last day of February and set then gives 1
            // February.
            before.set(Calendar.DAY_OF_MONTH, 1);
            assertEquals(DateFormat.getDateInstance().format(before.getTime()), combo.getSelectedItem());
            assertFalse(combo.isPopupVisible());
        });
    }

    @Test
    void sortableHeaderSortsTheTable() throws Exception {
        JTable[] table = new JTable[1];
        show(() -> {
            // Two rows in reverse order, so one ascending sort visibly swaps them.
            table[0] = new JTable(new DefaultTableModel(new Object[][] { { "b" }, { "a" } }, new Object[] { "Name" }));
            table[0].setAutoCreateRowSorter(true);
            table[0].setTableHeader(new SortableTableHeader(table[0].getColumnModel()));
            return new JScrollPane(table[0]);
        });
        JComponent header = table[0].getTableHeader();
        assertInstanceOf(CezanneJideTableHeaderSortableUI.class, header.getUI());
        // The header cell of the only column; the clicks fall 5 pixels inside its corner.
        Rectangle cell = table[0].getTableHeader().getHeaderRect(0);
        SwingUtilities.invokeAndWait(() -> {
            for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED }) {
                header.dispatchEvent(new MouseEvent(header, id, System.currentTimeMillis(), 0, cell.x + 5, cell.y + 5, 1,
                        false, MouseEvent.BUTTON1));
            }
        });
        // One click sorts ascending, and JTable's getValueAt works in view order, so row 0 now
        // reads a.
        RowSorter.SortKey key = table[0].getRowSorter().getSortKeys().get(0);
        assertEquals(SortOrder.ASCENDING, key.getSortOrder());
        assertEquals("a", table[0].getValueAt(0, 0));
        paint(header);
    }

    @Test
    void arrowButtonNamesItsStyleThroughTheJideAccessor() throws Exception {
        // the UI set the inherited standard accessor instead of the JIDE one
        JButton button = show(() -> {
            JButton b = new JButton();
            // A plain JButton with the arrow UI set by hand; its context must use the JIDE region
            // accessor.
            b.setUI(new ArrowButtonUI());
            return b;
        });
        assertInstanceOf(JideButtonRegionAccessor.class,
                ((ArrowButtonUI) button.getUI()).getContext().getRegionAccessor());
    }
}
