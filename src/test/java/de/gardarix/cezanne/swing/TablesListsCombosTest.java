/*
 * Exercises tables, table headers, lists, combo boxes, sliders and progress bars under the look
 * and feel. Each test first checks the installed UI delegate, renderer or editor, then drives the
 * component with mouse events sent by click or dispatchEvent and with keys sent by press from
 * SwingTestSupport. Tests that need a real window go through show, which packs the component into
 * a frame at 100, 100; the others size their components by hand and paint off-screen. close
 * disposes the frame after each test and does nothing for tests that never set it. The look and
 * feel is installed once for the class and is not restored here.
 */
package de.gardarix.cezanne.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static de.gardarix.cezanne.SwingTestSupport.await;
import static de.gardarix.cezanne.SwingTestSupport.paint;
import static de.gardarix.cezanne.SwingTestSupport.press;

import de.gardarix.cezanne.CezanneLookAndFeel;
import de.gardarix.cezanne.CezanneState;
import de.gardarix.cezanne.swing.combobox.CezanneComboBoxEditor;
import de.gardarix.cezanne.swing.combobox.CezanneComboPopup;
import de.gardarix.cezanne.swing.list.CezanneListCellRenderer;
import de.gardarix.cezanne.swing.list.CezanneListRendererPane;
import de.gardarix.cezanne.swing.table.CheckBoxCellEditor;
import de.gardarix.cezanne.swing.table.FormattingTableCellRenderer;
import de.gardarix.cezanne.swing.tableheader.TableHeaderCellRenderer;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Tables, table headers, lists, combo boxes, sliders and progress bars through the look and feel.
 */
class TablesListsCombosTest {

    /**
     * Null until show runs; JUnit's default lifecycle makes a new test instance per method, so a
     * test that never shows a frame leaves it null.
     */
    JFrame frame;

    @BeforeAll
    static void install() throws Exception {
        UIManager.setLookAndFeel(new CezanneLookAndFeel());
    }

    @AfterEach
    void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // The slider, progress bar and focused combo tests never call show, so frame can be
            // null here.
            if (frame != null) {
                frame.dispose();
            }
        });
    }

    void show(Component c) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            frame = new JFrame();
            frame.add(c);
            // Packing gives the component its preferred size before the window appears.
            frame.pack();
            // The combo popup test waits for the frame to reach exactly this screen point.
            frame.setLocation(100, 100);
            frame.setVisible(true);
        });
    }

    /**
     * Sends a full press, release and click at one point, so handlers listening for any of the
     * three see it.
     */
    static void click(JComponent c, int x, int y) {
        for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED }) {
            // The click event carries no button mask because the button is already up by then.
            c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), id == MouseEvent.MOUSE_CLICKED ? 0
                    : InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
        }
    }

    static JTable createTable() {
        // Names are out of order (b, a, c), so a sort by name visibly moves rows.
        Object[][] data = { { "b", Boolean.FALSE, 2 }, { "a", Boolean.TRUE, 1 }, { "c", Boolean.FALSE, 3 } };
        JTable table = new JTable(new DefaultTableModel(data, new Object[] { "Name", "Flag", "Num" }) {
            @Override
            public Class<?> getColumnClass(int c) {
                // Column classes come from row 0: String, Boolean and Integer (the 2 is boxed),
                // which selects the Boolean renderer and editor for the Flag column.
                return getValueAt(0, c).getClass();
            }
        });
        // The row sorter makes a header click sort, and from then on view rows can differ from
        // model rows.
        table.setAutoCreateRowSorter(true);
        return table;
    }

    @Test
    void tableSelectsSortsAndEditsABooleanCell() throws Exception {
        JTable table = createTable();
        show(new JScrollPane(table));
        SwingUtilities.invokeAndWait(() -> {
            assertInstanceOf(CezanneTableUI.class, table.getUI());
            assertInstanceOf(FormattingTableCellRenderer.class, table.getDefaultRenderer(String.class));
            assertInstanceOf(CheckBoxCellEditor.class, table.getDefaultEditor(Boolean.class));

            // selection
            table.setRowSelectionInterval(1, 1);
            assertTrue(table.isRowSelected(1));
            paint(table);
            // the keys: Down moves the selection, Enter commits a cell edit
            press(table, KeyEvent.VK_DOWN, 0);
            assertTrue(table.isRowSelected(2));
            // Nothing is sorted yet, so view and model rows agree and the model check below reads
            // the edited cell.
            assertTrue(table.editCellAt(0, 0));
            ((JTextField) table.getEditorComponent()).setText("z");
            press(table, KeyEvent.VK_ENTER, 0);
            assertFalse(table.isEditing());
            assertEquals("z", table.getModel().getValueAt(0, 0));

            // sorting by a click on the header
            JTableHeader header = table.getTableHeader();
            Rectangle nameHeader = header.getHeaderRect(0);
            // Model names are now z, a, c; the click sorts them ascending to a, c, z, so view row
            // 0 shows a.
            click(header, nameHeader.x + 5, nameHeader.y + 5);
            assertEquals("a", table.getValueAt(0, 0));

            // editing a boolean cell by a click
            Rectangle flag = table.getCellRect(2, 1, false);
            // After the sort, view row 2 is the z row, whose flag is FALSE; the click must flip it
            // to TRUE.
            Object before = table.getValueAt(2, 1);
            click(table, flag.x + flag.width / 2, flag.y + flag.height / 2);
            assertEquals(!(Boolean) before, table.getValueAt(2, 1));
            paint(table);
        });
    }

    @Test
    void tableHeaderPaintsCellsRolloverAndDraggedColumn() throws Exception {
        JTable table = createTable();
        show(new JScrollPane(table));
        SwingUtilities.invokeAndWait(() -> {
            JTableHeader header = table.getTableHeader();
            // assertInstanceOf returns the delegate already cast.
            CezanneTableHeaderUI ui = assertInstanceOf(CezanneTableHeaderUI.class, header.getUI());
            assertInstanceOf(TableHeaderCellRenderer.class, header.getDefaultRenderer());
            assertEquals(2, ui.getColumnIndex(header.getColumnModel().getColumn(2)));
            Rectangle r = header.getHeaderRect(1);
            // A move 3 pixels inside the second header cell makes column 1 the rollover column.
            header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_MOVED, 0, 0, r.x + 3, r.y + 3, 0, false));
            assertEquals(1, ui.getRolloverColumn());
            header.setDraggedColumn(header.getColumnModel().getColumn(1));
            // A drag offset of 10 pixels is painted for column 1; the dragged column is cleared
            // afterwards so the header leaves the drag state.
            header.setDraggedDistance(10);
            paint(header);
            header.setDraggedColumn(null);
        });
    }

    @Test
    void listPaintsThroughItsRendererPane() throws Exception {
        JList<String> list = new JList<>(new String[] { "one", "two", "three" });
        show(list);
        SwingUtilities.invokeAndWait(() -> {
            CezanneListUI ui = assertInstanceOf(CezanneListUI.class, list.getUI());
            assertNotNull(ui.getListService());
            assertInstanceOf(CezanneListCellRenderer.class, list.getCellRenderer());
            // The renderer pane is the list's first child.
            assertTrue(list.getComponent(0) instanceof CezanneListRendererPane);
            list.setSelectedIndex(1);
            BufferedImage image = paint(list);
            Rectangle selected = list.getCellBounds(1, 1);
            Rectangle plain = list.getCellBounds(2, 2);
            // One pixel inside each cell, the selected row 1 must differ in colour from the
            // unselected row 2.
            assertNotEquals(image.getRGB(selected.x + 1, selected.y + 1), image.getRGB(plain.x + 1, plain.y + 1));
        });
    }

    @Test
    void comboBoxShowsItsPopupAndEdits() throws Exception {
        JComboBox<String> combo = new JComboBox<>(new String[] { "Red", "Green", "Blue" });
        show(combo);
        SwingUtilities.invokeAndWait(() -> {
            CezanneComboBoxUI ui = assertInstanceOf(CezanneComboBoxUI.class, combo.getUI());
            assertNotNull(ui.getComboBoxService());
            paint(combo);
            // the keys: Alt+Down opens the popup, Down selects the next item
            press(combo, KeyEvent.VK_DOWN, InputEvent.ALT_DOWN_MASK);
            assertTrue(combo.isPopupVisible());
            press(combo, KeyEvent.VK_DOWN, 0);
            assertEquals(1, combo.getSelectedIndex());
            combo.hidePopup();
            combo.setEditable(true);
            // Making the box editable installs this editor, and setSelectedItem then shows Blue in
            // it.
            assertInstanceOf(CezanneComboBoxEditor.class, combo.getEditor());
            combo.setSelectedItem("Blue");
            assertEquals("Blue", combo.getEditor().getItem());
            paint(combo);
        });
    }

    @Test
    void comboPopupWiderThanTheComboBoxOpensToTheRightInLeftToRight() throws Exception {
        JComboBox<String> combo = new JComboBox<>(new String[] { "a very very very long item of the combo box" });
        // A 60-pixel preferred width is far narrower than the single item, so the popup is
        // expected to grow wider than the box.
        combo.setPreferredSize(new Dimension(60, 24));
        // FlowLayout keeps the box at its preferred size rather than stretching it to the frame.
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        panel.add(combo);
        show(panel);
        // the X server may report the new window at its final place a little later
        await(() -> frame.getLocationOnScreen().equals(new Point(100, 100)));
        // The popup is fetched before it is shown, as accessible child 0 of the box.
        Component popup = (Component) ((CezanneComboBoxUI) combo.getUI()).getAccessibleChild(combo, 0);
        SwingUtilities.invokeAndWait(() -> {
            combo.showPopup();
            assertInstanceOf(CezanneComboPopup.class, popup);
            assertTrue(popup.getWidth() > combo.getWidth());
        });
        // Opening to the right in left-to-right means popup and box share their left screen edge;
        // the check is awaited because the popup window may be placed later.
        await(() -> combo.getLocationOnScreen().x == popup.getLocationOnScreen().x);
        SwingUtilities.invokeAndWait(combo::hidePopup);
    }

    @Test
    void focusedComboBoxPaintsItsValueVisibly() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JComboBox<String> combo = new JComboBox<>(new String[] { "WWWWWWWW" });
            // With no frame, the box is sized and laid out by hand, and only its value area is
            // painted.
            combo.setSize(120, 24);
            combo.doLayout();
            BufferedImage img = new BufferedImage(120, 24, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(combo.getBackground());
            g.fillRect(0, 0, 120, 24);
            ((CezanneComboBoxUI) combo.getUI()).paintCurrentValue(g, new Rectangle(0, 0, 90, 24), true);
            g.dispose();
            // Color.getRGB keeps the colour's own alpha, while pixels of a TYPE_INT_RGB image
            // always read back as opaque, so the alpha byte is forced to 0xFF for the comparison.
            int background = combo.getBackground().getRGB() | 0xFF000000;
            boolean textVisible = false;
            // Scans the 90-pixel value rectangle painted with hasFocus true, stopping at the first
            // pixel that differs from the background.
            for (int x = 0; x < 90 && !textVisible; x++) {
                for (int y = 0; y < 24 && !textVisible; y++) {
                    textVisible = img.getRGB(x, y) != background;
                }
            }
            assertTrue(textVisible);
        });
    }

    @Test
    void slidersTurnTheirThumbAndPaint() throws Exception {
        JSlider horizontal = new JSlider(0, 100, 30);
        JSlider vertical = new JSlider(JSlider.VERTICAL, 0, 100, 70);
        vertical.setPaintTicks(true);
        vertical.setMajorTickSpacing(20);
        SwingUtilities.invokeAndWait(() -> {
            CezanneSliderUI h = assertInstanceOf(CezanneSliderUI.class, horizontal.getUI());
            CezanneSliderUI v = assertInstanceOf(CezanneSliderUI.class, vertical.getUI());
            // The thumb is 11 wide and 20 high on a horizontal slider, and the same size turned on
            // a vertical one.
            assertEquals(new Dimension(11, 20), h.getThumbSize());
            assertEquals(new Dimension(20, 11), v.getThumbSize());
            for (JSlider s : new JSlider[] { horizontal, vertical }) {
                // These sliders are never shown, so they get their preferred size before painting.
                s.setSize(s.getPreferredSize());
                paint(s);
            }
            // the thumb is in rollover while the mouse is over it, and only then
            Rectangle thumb = h.thumbRegion.getPreferredBounds();
            horizontal.dispatchEvent(new MouseEvent(horizontal, MouseEvent.MOUSE_MOVED, 0, 0,
                    (int) thumb.getCenterX(), (int) thumb.getCenterY(), 0, false));
            paint(horizontal);
            // Masking with ROLLOVER tests that single bit and ignores any other state flags.
            assertEquals(CezanneState.ROLLOVER, h.thumbRegion.getRegionState() & CezanneState.ROLLOVER);
            // while it is dragged the thumb is pressed, and painting keeps that
            for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_DRAGGED }) {
                // A press on the thumb, then a drag 1 pixel right of its centre.
                horizontal.dispatchEvent(new MouseEvent(horizontal, id, 0, InputEvent.BUTTON1_DOWN_MASK,
                        (int) thumb.getCenterX() + 1, (int) thumb.getCenterY(), 1, false, MouseEvent.BUTTON1));
            }
            paint(horizontal);
            // The PRESSED bit must survive the paint that follows the drag.
            assertEquals(CezanneState.PRESSED, h.thumbRegion.getRegionState() & CezanneState.PRESSED);
            // Leaving the slider at -1, -1 must clear the ROLLOVER bit, and DISABLED must not be
            // set.
            horizontal.dispatchEvent(new MouseEvent(horizontal, MouseEvent.MOUSE_EXITED, 0, 0, -1, -1, 0, false));
            assertEquals(0, h.thumbRegion.getRegionState() & (CezanneState.ROLLOVER | CezanneState.DISABLED));
        });
    }

    @Test
    void progressBarsSizeByOrientationAndPaint() throws Exception {
        JProgressBar horizontal = new JProgressBar(0, 100);
        JProgressBar vertical = new JProgressBar(JProgressBar.VERTICAL, 0, 100);
        // The bar from the no-argument constructor is only painted, in indeterminate mode, and
        // never measured.
        JProgressBar indeterminate = new JProgressBar();
        SwingUtilities.invokeAndWait(() -> {
            assertInstanceOf(CezanneProgressBarUI.class, horizontal.getUI());
            horizontal.setValue(40);
            horizontal.setStringPainted(true);
            vertical.setValue(60);
            indeterminate.setIndeterminate(true);
            Dimension h = horizontal.getPreferredSize();
            Dimension v = vertical.getPreferredSize();
            // Preferred size must follow orientation: wider than high horizontally, higher than
            // wide vertically.
            assertTrue(h.width > h.height);
            assertTrue(v.height > v.width);
            for (JProgressBar p : new JProgressBar[] { horizontal, vertical, indeterminate }) {
                // The bars are never shown, so each is set to its preferred size before painting.
                p.setSize(p.getPreferredSize());
                paint(p);
            }
        });
    }
}
