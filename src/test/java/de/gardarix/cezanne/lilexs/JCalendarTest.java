/*
 * Builds a JCalendar day chooser on the event thread under the Cezanne look and feel and checks
 * that only it gets the day chooser UI, that its background and its day buttons lose the green
 * placeholder colour, and that a day can be set, laid out and painted.
 */
package de.gardarix.cezanne.lilexs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import com.toedter.calendar.JDayChooser;

import de.gardarix.cezanne.CezanneLookAndFeel;
import de.gardarix.cezanne.lilexs.jcalendar.ui.JDayChooserCezanneUI;
import de.gardarix.cezanne.swing.CezannePanelUI;

import java.awt.Color;
import java.awt.image.BufferedImage;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The JCalendar day chooser through the look and feel: it gets its Cezanne UI (other panels keep
 * theirs), although the UI is installed while the chooser is still being built.
 */
class JCalendarTest {

    @BeforeAll
    static void install() throws Exception {
        // Installed once and left in place; no teardown restores the previous look and feel.
        UIManager.setLookAndFeel(new CezanneLookAndFeel());
    }

    @Test
    void dayChooserIsStyled() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JDayChooser chooser = new JDayChooser();
            assertInstanceOf(JDayChooserCezanneUI.class, chooser.getUI());
            assertInstanceOf(CezannePanelUI.class, new JPanel().getUI());
            assertFalse(new JPanel().getUI() instanceof JDayChooserCezanneUI);

            // the placeholder colour is replaced by the style's
            assertNotEquals(new ColorUIResource(Color.GREEN), chooser.getBackground());
            // The eleventh component of the day panel is expected to be a day button.
            JButton day = (JButton) chooser.getDayPanel().getComponent(10);
            assertNotEquals(Color.GREEN, day.getBackground());

            chooser.setDay(12);
            assertEquals(12, chooser.getDay());
            // A size and a layout first, so painting covers laid-out buttons rather than an
            // unsized chooser.
            chooser.setSize(300, 200);
            chooser.doLayout();
            chooser.paint(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB).getGraphics());
        });
    }
}
