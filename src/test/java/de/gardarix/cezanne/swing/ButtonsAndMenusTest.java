/*
 * Checks, under the Cezanne look and feel installed once, the delegates of buttons, arrow buttons,
 * menus, popups, tool tips and separators. It covers which UI class each component gets, the
 * region state flags derived from the button model, sizes and painted pixels. Every test body runs
 * on the event thread. Shared helpers size a component to its preferred size and paint it into a
 * transparent ARGB image, and another helper reports whether any pixel got ink, judged by a
 * non-zero alpha.
 */
package de.gardarix.cezanne.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.CezanneLookAndFeel;
import de.gardarix.cezanne.CezanneState;
import de.gardarix.cezanne.CezanneUI;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSeparator;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.JToolTip;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Nothing here restores the look and feel, so test classes run later inherit it.
 */
class ButtonsAndMenusTest {

    @BeforeAll
    static void installLookAndFeel() throws Exception {
        UIManager.setLookAndFeel(new CezanneLookAndFeel());
    }

    @Test
    void buttonsPaintAndFollowTheirModelStates() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JButton button = new JButton("OK");
            JToggleButton toggle = new JToggleButton("Toggle");
            JCheckBox check = new JCheckBox("Check");
            JRadioButton radio = new JRadioButton("Radio");
            CezanneArrowButton arrow = new CezanneArrowButton(CezanneDirection.EAST);
            // assertSame on the class rather than instanceof, so a subclass delegate fails these
            // checks.
            assertSame(CezanneButtonUI.class, button.getUI().getClass());
            assertSame(CezanneToggleButtonUI.class, toggle.getUI().getClass());
            assertSame(CezanneCheckBoxUI.class, check.getUI().getClass());
            assertSame(CezanneRadioButtonUI.class, radio.getUI().getClass());
            // The arrow button is identified through the region of its context, not through its UI
            // class.
            assertSame(CezanneSwingRegions.ARROW_BUTTON, state(arrow).getRegion());
            assertEquals(new Dimension(16, 16), arrow.getPreferredSize());
            for (AbstractButton b : new AbstractButton[] { button, toggle, check, radio }) {
                // Each button's text is the failure message, so the one that painted nothing is
                // named.
                assertTrue(inked(paint(b)), b.getText());
            }

            button.getModel().setRollover(true);
            // refresh() recomputes the state before the flags are read. Each check masks a single
            // bit, so other flags may be set at the same time.
            assertTrue((state(button).refresh().getRegionState() & CezanneState.ROLLOVER) != 0);
            // Armed is set before pressed, the order of a real mouse press, before the pressed
            // flag is expected.
            button.getModel().setArmed(true);
            button.getModel().setPressed(true);
            assertTrue((state(button).refresh().getRegionState() & CezanneState.PRESSED) != 0);
            toggle.setSelected(true);
            assertTrue((state(toggle).refresh().getRegionState() & CezanneState.SELECTED) != 0);
            check.setEnabled(false);
            // Masking keeps only the disabled bit, so the assertion names that value on failure.
            // The disabled check box is then painted without checking pixels.
            assertEquals(CezanneState.DISABLED, state(check).refresh().getRegionState() & CezanneState.DISABLED);
            paint(check);
        });
    }

    @Test
    void menuWithAcceleratorAndPopupMenuPaint() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JMenu menu = new JMenu("File");
            JMenuItem open = new JMenuItem("Open");
            open.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_DOWN_MASK));
            menu.add(open);
            menu.addSeparator();
            menu.add(new JCheckBoxMenuItem("Check", true));
            menu.add(new JRadioButtonMenuItem("Radio"));
            JPopupMenu popup = menu.getPopupMenu();
            assertSame(CezannePopupMenuUI.class, popup.getUI().getClass());
            assertSame(CezanneMenuItemUI.class, open.getUI().getClass());
            // Popup children 0 to 3 are the open item, the separator, the check item and the radio
            // item, in the order they were added.
            assertSame(CezanneCheckBoxMenuItemUI.class, ((JComponent) popup.getComponent(2)).getUI().getClass());
            // instanceof here, so a subclass of the radio item delegate also passes.
            assertTrue(((JComponent) popup.getComponent(3)).getUI() instanceof CezanneRadioButtonMenuItemUI);
            // The accelerator delegate joins the modifier and the key with a plus sign.
            assertEquals("+", ((CezanneMenuItemUI) open.getUI()).getAcceleratorUI().getDelimiter());

            JFrame frame = new JFrame();
            frame.setSize(300, 200);
            frame.setVisible(true);
            // The popup is shown over a visible frame so it takes its real size before that size
            // is compared with the controller's bounds.
            popup.show(frame.getContentPane(), 10, 10);
            JMenuItem alone = new JMenuItem("Open");
            new JPopupMenu().add(alone);
            // The same item in a popup without accelerators must be narrower, so the accelerator
            // column adds width.
            assertTrue(open.getPreferredSize().width > alone.getPreferredSize().width);
            // The controller's preferred height must equal the popup's inner height, which is its
            // height minus the top and bottom insets.
            assertEquals(popup.getHeight() - popup.getInsets().top - popup.getInsets().bottom,
                    ((CezannePopupMenuUI) popup.getUI()).getController().getPreferredBounds().height);
            assertTrue(inked(paint(popup)));
            popup.setVisible(false);
            frame.dispose();

            open.setArmed(true);
            assertTrue((state(open).refresh().getRegionState() & CezanneState.ROLLOVER) != 0);
            BufferedImage image = paint(open);
            // Pixel (1, 1) lies inside the armed item, so it must be exactly the menu item
            // selection background colour.
            assertEquals(UIManager.getColor("MenuItem.selectionBackground").getRGB(), image.getRGB(1, 1));
        });
    }

    @Test
    void toolTipShowsTheAccelerator() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JToolTip plain = tip(new JButton("B"), "Tip");
            JToolTip withAccelerator = tip(buttonWithAccelerator(), "Tip");
            assertSame(CezanneToolTipUI.class, withAccelerator.getUI().getClass());
            // Both tips have the same button text and tip text, so the whole difference comes from
            // the accelerator. It must add more than 12 pixels.
            assertTrue(withAccelerator.getPreferredSize().width > plain.getPreferredSize().width + 12);
            assertTrue(inked(paint(withAccelerator)));
        });
    }

    @Test
    void separatorsTakeTheirThicknessAndPaintALine() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JSeparator separator = new JSeparator();
            JPopupMenu popup = new JPopupMenu();
            popup.addSeparator();
            JToolBar toolBar = new JToolBar();
            toolBar.addSeparator();
            JComponent popupSeparator = (JComponent) popup.getComponent(0);
            JToolBar.Separator toolBarSeparator = (JToolBar.Separator) toolBar.getComponent(0);
            assertSame(CezanneSeparatorUI.class, separator.getUI().getClass());
            assertSame(CezannePopupMenuSeparatorUI.class, popupSeparator.getUI().getClass());
            assertSame(CezanneToolBarSeparatorUI.class, toolBarSeparator.getUI().getClass());
            // A horizontal separator prefers a height of 2. The tool bar separator is vertical and
            // caps its width at 2.
            assertEquals(2, separator.getPreferredSize().height);
            assertSame(CezanneDirection.VERTICAL, ((CezanneUI<?>) toolBarSeparator.getUI()).getRegionDirection());
            assertEquals(2, toolBarSeparator.getMaximumSize().width);

            separator.setForeground(Color.BLUE);
            separator.setSize(20, 2);
            // The separator draws its line in its foreground colour, so the middle pixel of its
            // top row must be exactly blue.
            assertEquals(Color.BLUE.getRGB(), paintInto(separator, new BufferedImage(20, 2, BufferedImage.TYPE_INT_ARGB)).getRGB(10, 0));
        });
    }

    /** Fault: the toggle button's decoder read chars[0] of a blank entry, and blank property names were installed. */
    @Test
    void blankTableEntriesDoNotStopTheButtonDelegates() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JToggleButton toggle = new JToggleButton("Toggle");
            // updateUI installs a new delegate on an existing button, so the defaults are read
            // again. Afterwards the toggle must still have the toggle delegate and a margin.
            toggle.updateUI();
            assertSame(CezanneToggleButtonUI.class, toggle.getUI().getClass());
            assertNotEquals(null, toggle.getMargin());
        });
    }

    /** Fault: a right-to-left tool tip drew its text over the accelerator on the left. */
    @Test
    void rightToLeftToolTipKeepsTextClearOfTheAccelerator() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JToolTip tip = tip(buttonWithAccelerator(), "Some long tip text");
            tip.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
            BufferedImage image = paint(tip);
            // Columns are scanned left to right. first and last are the outermost columns with
            // ink, and gap counts blank columns since the last inked one, so widestGap is the
            // widest blank run between two inked columns. For example, ink at 0 to 5, blanks at 6
            // to 17 and ink at 18 give 12. Trailing blank columns never count.
            int first = -1, last = -1, widestGap = 0, gap = 0;
            for (int x = 0; x < image.getWidth(); x++) {
                boolean ink = false;
                for (int y = 0; y < image.getHeight(); y++) {
                    ink |= (image.getRGB(x, y) >>> 24) != 0;
                }
                if (ink) {
                    if (first < 0) {
                        first = x;
                    }
                    last = x;
                    widestGap = Math.max(widestGap, gap);
                    gap = 0;
                } else if (first >= 0) {
                    gap++;
                }
            }
            assertTrue(first >= 0 && last > first);
            // At least 10 blank columns must separate the accelerator from the mirrored text.
            assertTrue(widestGap >= 10, "gap between accelerator and text: " + widestGap);
        });
    }

    private static JButton buttonWithAccelerator() {
        JButton button = new JButton("B");
        // Binding Ctrl+B in the window-wide input map gives the button an accelerator for its tool
        // tip to show.
        button.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_B, InputEvent.CTRL_DOWN_MASK), "press");
        return button;
    }

    private static JToolTip tip(JButton button, String text) {
        JToolTip tip = button.createToolTip();
        tip.setTipText(text);
        tip.setForeground(Color.BLACK);
        // A fixed font and a black foreground keep the tips that are compared with each other
        // independent of the UI defaults.
        tip.setFont(new Font(Font.DIALOG, Font.PLAIN, 12));
        return tip;
    }

    private static de.gardarix.cezanne.CezanneContext<?> state(JComponent c) {
        // Requires the component's delegate to be a CezanneUI. Any other delegate throws
        // ClassCastException.
        return ((CezanneUI<?>) c.getUI()).getContext();
    }

    private static BufferedImage paint(JComponent c) {
        // Keeps an existing foreground, but never paints with a null one.
        c.setForeground(c.getForeground() != null ? c.getForeground() : Color.BLACK);
        Dimension size = c.getPreferredSize();
        c.setSize(size);
        c.doLayout();
        // The image is transparent ARGB at the preferred size, so untouched pixels keep alpha 0
        // for the ink check. A zero preferred width or height makes the image constructor throw.
        return paintInto(c, new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_ARGB));
    }

    private static BufferedImage paintInto(JComponent c, BufferedImage image) {
        Graphics2D g = image.createGraphics();
        try {
            // paint rather than paintComponent, so borders and children are drawn as well. The
            // graphics is disposed even when painting throws.
            c.paint(g);
        } finally {
            g.dispose();
        }
        return image;
    }

    private static boolean inked(BufferedImage image) {
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                // Any non-zero alpha counts as ink, and the scan returns at the first such pixel.
                if ((image.getRGB(x, y) >>> 24) != 0) {
                    return true;
                }
            }
        }
        return false;
    }
}
