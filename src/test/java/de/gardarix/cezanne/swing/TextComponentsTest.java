/*
 * Installs the Cezanne look and feel once for the class and puts the cross-platform one back at
 * the end. Each test builds its components on the event thread and shows them in a fresh frame
 * kept in the shared static field, which the after-each hook disposes. check takes one text
 * component through its delegate class, its caret, typed keys, painting and the standard editing
 * keys. The spinner tests look at the editor field, its commit to the model and where the buttons
 * sit. The last test reads the state bits that the delegate reports.
 */
package de.gardarix.cezanne.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static de.gardarix.cezanne.SwingTestSupport.hasContent;
import static de.gardarix.cezanne.SwingTestSupport.paint;
import static de.gardarix.cezanne.SwingTestSupport.press;

import de.gardarix.cezanne.CezanneLookAndFeel;
import de.gardarix.cezanne.CezanneState;
import de.gardarix.cezanne.CezanneUI;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.text.ParseException;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JPasswordField;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SpinnerListModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Text components and spinners through the look and feel: their delegates, typing, painting,
 * the states they follow.
 */
class TextComponentsTest {

    @BeforeAll
    static void install() throws Exception {
        UIManager.setLookAndFeel(new CezanneLookAndFeel());
    }

    /**
     * show sets this field on every call. close dereferences it, so every test must call show
     * before close runs.
     */
    static JFrame frame;

    @AfterEach
    void close() throws Exception {
        // Disposal runs on the event thread like all the other Swing work here. check disposes its
        // own frames, so this call matters for the spinner and state tests.
        SwingUtilities.invokeAndWait(() -> frame.dispose());
    }

    @AfterAll
    static void restore() throws Exception {
        UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
    }

    /** Types the text into the component as key events. */
    static void type(Component c, String text) {
        for (char ch : text.toCharArray()) {
            // A KEY_TYPED event must carry VK_UNDEFINED as its key code, or the KeyEvent
            // constructor throws. The character alone decides what is inserted at the caret or
            // over the selection.
            c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, ch));
        }
    }

    /** Shows the component in a frame, as key events reach only showing components. */
    static <T extends JComponent> T show(T c) {
        // Each call replaces the shared frame, so close disposes only the frame shown last. check
        // therefore disposes its own frame before the next check replaces it.
        frame = new JFrame();
        frame.add(c);
        frame.pack();
        frame.setVisible(true);
        return c;
    }

    static String text(JTextComponent c) {
        // JPasswordField.getText is deprecated, so a password field's characters are read through
        // getPassword instead.
        return c instanceof JPasswordField ? new String(((JPasswordField) c).getPassword()) : c.getText();
    }

    /**
     * Runs on the event thread. The typed text is appended at the end, and expected must be the
     * whole text afterwards, at least two characters long, so that Backspace and Home leave room.
     * For "ab" plus "cd" the text is "abcd": Backspace gives "abc", Home puts the caret at 0,
     * Right moves it to 1, and Ctrl+A selects all 3 characters.
     */
    static void check(JTextComponent c, Class<?> delegate, String typed, String expected) {
        show(c);
        assertSame(delegate, c.getUI().getClass());
        assertTrue(c.getCaret() instanceof CezanneCaret);
        // Moves the caret to the end so that typing appends. For "ab" the caret goes to 2.
        c.setCaretPosition(c.getDocument().getLength());
        type(c, typed);
        assertEquals(expected, text(c));
        assertTrue(hasContent(paint(c)));

        // the editing keys of the cross-platform bindings
        press(c, KeyEvent.VK_BACK_SPACE, 0);
        assertEquals(expected.substring(0, expected.length() - 1), text(c));
        press(c, KeyEvent.VK_HOME, 0);
        // After Home the caret must lie before the end, so the Right press that follows has
        // somewhere to move.
        int home = c.getCaretPosition();
        assertTrue(home < c.getDocument().getLength());
        press(c, KeyEvent.VK_RIGHT, 0);
        assertEquals(home + 1, c.getCaretPosition());
        press(c, KeyEvent.VK_A, KeyEvent.CTRL_DOWN_MASK);
        // A selection as long as the whole document shows that Ctrl+A selected everything.
        assertEquals(c.getDocument().getLength(), c.getSelectionEnd() - c.getSelectionStart());
        // Enter fires a field's action and breaks a line elsewhere; the field actions act on the
        // text component that gained the focus last, which the new frame gives it only later
        int[] actions = new int[1];
        // Only fields get an action listener. The counter is a one-element array because a local
        // captured by a lambda must be effectively final.
        if (c instanceof JTextField) {
            ((JTextField) c).addActionListener(e -> actions[0]++);
        }
        c.dispatchEvent(new FocusEvent(c, FocusEvent.FOCUS_GAINED));
        // End comes first, so a line break in an area or pane lands after the text, where endsWith
        // can see it.
        press(c, KeyEvent.VK_END, 0);
        press(c, KeyEvent.VK_ENTER, 0);
        // In a field, Enter fires exactly one action. In any other component, the text must end
        // with a new line.
        assertTrue(c instanceof JTextField ? actions[0] == 1 : text(c).endsWith("\n"));
        // Disposed here because the next check in the same test replaces the frame field before
        // close runs.
        frame.dispose();
    }

    @Test
    void fieldsTakeTheirDelegatesTypedTextAndPaint() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            check(new JTextField("ab"), CezanneTextFieldUI.class, "cd", "abcd");
            check(new JPasswordField("se"), CezannePasswordFieldUI.class, "cret", "secret");
            check(new JFormattedTextField("12"), CezanneFormattedTextFieldUI.class, "3", "123");
        });
    }

    @Test
    void areasAndPanesTakeTheirDelegatesTypedTextAndPaint() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            check(new JTextArea("line"), CezanneTextAreaUI.class, " next", "line next");
            // With the text/plain type, the pane gets a plain document, so typing appends as it
            // does in a text area.
            check(new JEditorPane("text/plain", "edit"), CezanneEditorPaneUI.class, "or", "editor");
            JTextPane pane = new JTextPane();
            // The text is set after construction because JTextPane has no constructor that takes a
            // string.
            pane.setText("styled");
            check(pane, CezanneTextPaneUI.class, " text", "styled text");
        });
    }

    @Test
    void spinnerTakesItsDelegateTypedTextAndPaints() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JSpinner spinner = show(new JSpinner(new SpinnerNumberModel(5, 0, 10, 1)));
            assertSame(CezanneSpinnerUI.class, spinner.getUI().getClass());
            assertTrue(hasContent(paint(spinner)));

            // The default editor of a number spinner wraps a formatted text field, so that field's
            // delegate is checked as well.
            JFormattedTextField field = ((JSpinner.DefaultEditor) spinner.getEditor()).getTextField();
            assertSame(CezanneFormattedTextFieldUI.class, field.getUI().getClass());
            // Selecting all first makes the typed 7 replace the 5 instead of being added to it.
            field.selectAll();
            type(field, "7");
            assertEquals("7", field.getText());
            try {
                // Typing changes only the field's text. commitEdit parses the text into the
                // field's value, and the editor passes that value on to the model, so getValue
                // returns 7.
                field.commitEdit();
            } catch (ParseException e) {
                throw new AssertionError(e);
            }
            assertEquals(7, spinner.getValue());
        });
    }

    @Test
    void spinnerLaysOutItsButtonsBesideTheEditorAlsoAfterTheEditorChanged() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JSpinner spinner = show(new JSpinner(new SpinnerNumberModel(5, 0, 10, 1)));
            // A new model makes the spinner replace its editor, and the layout must place this
            // replacement too.
            spinner.setModel(new SpinnerListModel(new String[] { "one", "two" }));
            // Lays out the new editor now, before its bounds are read.
            spinner.validate();
            Rectangle editor = spinner.getEditor().getBounds();
            assertSame(spinner, spinner.getEditor().getParent());
            assertTrue(editor.width > 0 && editor.height == spinner.getHeight());
            int buttons = 0;
            for (Component c : spinner.getComponents()) {
                if (c instanceof CezanneArrowButton) {
                    buttons++;
                    // Each arrow button starts where the editor ends and takes half the spinner's
                    // height. For a spinner 25 pixels high, the integer division gives buttons 12
                    // pixels high.
                    assertEquals(editor.x + editor.width, c.getX());
                    assertEquals(spinner.getHeight() / 2, c.getHeight());
                }
            }
            assertEquals(2, buttons);
        });
    }

    @Test
    void fieldFollowsHoverNotEditableAndDisabled() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JTextField field = show(new JTextField("state"));
            CezanneUI<?> ui = (CezanneUI<?>) field.getUI();
            // A fresh field that is editable and enabled has none of the rollover, disabled or
            // 0x40 bits set.
            assertEquals(0, ui.getRegionState() & (CezanneState.ROLLOVER | CezanneState.DISABLED | 0x40));

            // A MOUSE_ENTERED event dispatched directly turns rollover on without the pointer
            // moving.
            field.dispatchEvent(new MouseEvent(field, MouseEvent.MOUSE_ENTERED, 0L, 0, 1, 1, 0, false));
            assertTrue(ui.isRollover());
            assertTrue((ui.getRegionState() & CezanneState.ROLLOVER) != 0);
            field.dispatchEvent(new MouseEvent(field, MouseEvent.MOUSE_EXITED, 0L, 0, 1, 1, 0, false));
            assertFalse(ui.isRollover());

            // Turning editing off sets the 0x40 bit, and keys typed afterwards leave the text as
            // it was.
            field.setEditable(false);
            assertEquals(0x40, ui.getRegionState() & 0x40);
            type(field, "x");
            assertEquals("state", field.getText());

            field.setEnabled(false);
            assertTrue((ui.getRegionState() & CezanneState.DISABLED) != 0);
            // A disabled field must still paint content.
            assertTrue(hasContent(paint(field)));
        });
    }
}
