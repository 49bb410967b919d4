/*
 * Opens each blocking dialog call on a thread of its own, polls the window list for the dialog by
 * title, checks its delegate and what it shows, paints it, and closes it by clicking a button
 * found by its UIManager label, then reads the call's result from the FutureTask within ten
 * seconds. Two tests instead build a colour chooser or a file chooser directly on the event thread
 * to check the preview panel and the directory box. The look and feel is installed for the class
 * and the cross-platform one restored after it.
 */
package de.gardarix.cezanne.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static de.gardarix.cezanne.SwingTestSupport.findButton;
import static de.gardarix.cezanne.SwingTestSupport.hasContent;
import static de.gardarix.cezanne.SwingTestSupport.paint;

import de.gardarix.cezanne.CezanneLookAndFeel;
import de.gardarix.cezanne.util.CezanneUtil;

import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Option pane, colour chooser and file chooser dialogs through the look and feel: opened on a
 * thread, found among the windows, painted and closed by clicking their buttons.
 */
class DialogsTest {

    @BeforeAll
    static void install() throws Exception {
        UIManager.setLookAndFeel(new CezanneLookAndFeel());
    }

    @AfterAll
    static void restore() throws Exception {
        UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
    }

    /** Opens a dialog on a thread of its own, as the show methods block until it is closed. */
    static <T> FutureTask<T> open(Callable<T> show) {
        // The task carries the show call's return value, or its exception, back to the test
        // through get.
        FutureTask<T> task = new FutureTask<T>(show);
        new Thread(task).start();
        return task;
    }

    static JDialog findDialog(String title) throws Exception {
        // Up to 100 rounds 100 ms apart, about ten seconds, before giving up; only showing dialogs
        // match, so a disposed dialog with the same title is passed over.
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) {
                    Thread.sleep(300);
                    return (JDialog) w;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no dialog " + title);
    }

    static <T> T find(Container c, Class<T> type) {
        // Casts the first child of the given type that the search finds, so the caller gets it
        // typed.
        return type.cast(CezanneUtil.findChildOfType(c, type));
    }

    /** Paints the dialog into an image and tells whether it holds more than one colour. */
    static boolean paintsContent(JDialog dialog) throws Exception {
        boolean[] content = new boolean[1];
        SwingUtilities.invokeAndWait(() -> {
            content[0] = hasContent(paint(dialog.getContentPane()));
        });
        return content[0];
    }

    static void click(JDialog dialog, String text) throws Exception {
        // The button is found by its text, and the click runs on the event thread, which closes
        // the dialog and lets the show call return.
        AbstractButton button = findButton(dialog, text);
        assertNotNull(button, text);
        SwingUtilities.invokeAndWait(button::doClick);
    }

    @Test
    void messageDialogShowsItsMessageAndClosesOnOk() throws Exception {
        FutureTask<Void> shown = open(() -> {
            JOptionPane.showMessageDialog(null, "Cezanne says hello", "Message", JOptionPane.INFORMATION_MESSAGE);
            return null;
        });
        JDialog dialog = findDialog("Message");
        // assertSame on the class requires exactly the Cezanne delegate, not a subclass.
        assertSame(CezanneOptionPaneUI.class, find(dialog, JOptionPane.class).getUI().getClass());
        JLabel message = find(dialog, JLabel.class);
        assertEquals("Cezanne says hello", message.getText());
        assertTrue(message.isShowing() && message.getWidth() > 0);
        assertTrue(paintsContent(dialog));

        // The label is read from UIManager, so the button is found whatever text the locale's
        // defaults give it.
        click(dialog, UIManager.getString("OptionPane.okButtonText"));
        // Waits up to ten seconds for the show call to return; a dialog that did not close fails
        // with a timeout.
        shown.get(10, TimeUnit.SECONDS);
        assertFalse(dialog.isShowing());
    }

    @Test
    void confirmDialogReturnsTheClickedOption() throws Exception {
        FutureTask<Integer> answer = open(() -> JOptionPane.showConfirmDialog(null, "Go on?", "Confirm",
                JOptionPane.YES_NO_OPTION));
        JDialog dialog = findDialog("Confirm");
        assertSame(CezanneOptionPaneUI.class, find(dialog, JOptionPane.class).getUI().getClass());
        assertTrue(paintsContent(dialog));

        click(dialog, UIManager.getString("OptionPane.noButtonText"));
        assertEquals(JOptionPane.NO_OPTION, answer.get(10, TimeUnit.SECONDS));
    }

    @Test
    void colorChooserDialogReturnsTheColorOnOk() throws Exception {
        FutureTask<Color> chosen = open(() -> JColorChooser.showDialog(null, "Colour", Color.ORANGE));
        JDialog dialog = findDialog("Colour");
        JColorChooser chooser = find(dialog, JColorChooser.class);
        assertSame(CezanneColorChooserUI.class, chooser.getUI().getClass());
        assertTrue(chooser.getComponentCount() > 0 && chooser.getComponent(0).isShowing());
        assertTrue(paintsContent(dialog));

        click(dialog, UIManager.getString("ColorChooser.okText"));
        // Clicking OK without touching the chooser must return the starting colour unchanged.
        assertEquals(Color.ORANGE, chosen.get(10, TimeUnit.SECONDS));
    }

    @Test
    void colorChooserKeepsTheApplicationsPreviewPanelWhenItsUiIsInstalledAgain() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JColorChooser chooser = new JColorChooser();
            JLabel preview = new JLabel("preview");
            chooser.setPreviewPanel(preview);
            // Reinstalling the UI must keep the preview the application set, both as the chooser's
            // preview panel and inside its component tree.
            chooser.updateUI();
            assertSame(preview, chooser.getPreviewPanel());
            assertTrue(SwingUtilities.isDescendingFrom(preview, chooser));
        });
    }

    @Test
    void fileChooserListsTheDirectoryAndOpensATypedName() throws Exception {
        // A fresh directory holding one file and one folder, so the list must show exactly two
        // entries.
        File dir = Files.createTempDirectory("cezanne").toFile();
        dir.deleteOnExit();
        File file = new File(dir, "picture.png");
        assertTrue(file.createNewFile());
        file.deleteOnExit();
        File folder = new File(dir, "folder");
        assertTrue(folder.mkdir());
        folder.deleteOnExit();

        JFileChooser chooser = new JFileChooser(dir);
        chooser.setDialogTitle("Files");
        assertSame(CezanneFileChooserUI.class, chooser.getUI().getClass());
        FutureTask<Integer> answer = open(() -> chooser.showOpenDialog(null));
        JDialog dialog = findDialog("Files");
        JList<?> list = find(dialog, JList.class);
        // The chooser's list fills after the dialog shows, so this polls up to five seconds for
        // both entries.
        for (int i = 0; i < 50 && list.getModel().getSize() < 2; i++) {
            Thread.sleep(100);
        }
        assertEquals(2, list.getModel().getSize());
        assertTrue(paintsContent(dialog));

        JTextField name = find(dialog, JTextField.class);
        SwingUtilities.invokeAndWait(() -> {
            for (char ch : file.getName().toCharArray()) {
                // KEY_TYPED events carrying each character type the file name into the name field
                // as a user would.
                name.dispatchEvent(new KeyEvent(name, KeyEvent.KEY_TYPED, 0L, 0, KeyEvent.VK_UNDEFINED, ch));
            }
        });
        click(dialog, UIManager.getString("FileChooser.openButtonText"));
        assertEquals(JFileChooser.APPROVE_OPTION, answer.get(10, TimeUnit.SECONDS));
        // Approving a typed bare name must select that file inside the current directory.
        assertEquals(file, chooser.getSelectedFile());
    }

    @Test
    void fileChooserDirectoryBoxIndentsTheWayDownFromTheRoot() throws Exception {
        File dir = Files.createTempDirectory("cezanne").toFile();
        dir.deleteOnExit();
        SwingUtilities.invokeAndWait(() -> {
            JFileChooser chooser = new JFileChooser(dir);
            CezanneFileChooserUI.DirectoryComboBoxModel model = ((CezanneFileChooserUI) chooser.getUI()).getDirectoryModel();
            // The model runs from the root down to the current directory, which is both its last
            // and its selected element.
            int last = model.getSize() - 1;
            assertEquals(chooser.getCurrentDirectory(), model.getSelectedItem());
            assertEquals(chooser.getCurrentDirectory(), model.getElementAt(last));
            assertEquals(0, model.getDepth(0));
            // Depth counts path names: for a directory such as /tmp/cezanne1 the root has depth 0,
            // /tmp depth 1 and the directory itself depth 2, its parent one less.
            assertEquals(dir.toPath().getNameCount(), model.getDepth(last));
            assertEquals(model.getDepth(last) - 1, model.getDepth(last - 1));

            JList<Object> list = new JList<Object>();
            CezanneFileChooserRenderer renderer = new CezanneFileChooserRenderer((CezanneFileChooserUI) chooser.getUI());
            renderer.getListCellRendererComponent(list, model.getElementAt(last), last, false, false);
            assertEquals(dir.getName(), renderer.getText());
            // The renderer shows just the directory's name and indents with an icon 10 pixels wide
            // per level, so depth 2 gives a width of 20.
            assertEquals(model.getDepth(last) * 10, renderer.getIcon().getIconWidth());
        });
    }
}
