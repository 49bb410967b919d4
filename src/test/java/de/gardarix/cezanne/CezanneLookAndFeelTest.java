/*
 * Sets a new CezanneLookAndFeel through UIManager once for the class and restores the
 * cross-platform look and feel afterwards, so later test classes do not inherit it. The single
 * test checks that the shipped theme is loaded and bound to this instance and that a JButton maps
 * to the button region. It also checks that getDefaults returns the same table on repeated calls
 * and that a frame built on the event thread leads back to the look and feel through its root
 * pane.
 */
package de.gardarix.cezanne;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.gardarix.cezanne.swing.CezanneSwingRegions;
import de.gardarix.cezanne.theme.CezanneTheme;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Installs the look and feel as a Swing program does and shows a frame with it.
 */
class CezanneLookAndFeelTest {

    static CezanneLookAndFeel laf;

    @BeforeAll
    static void install() throws Exception {
        laf = new CezanneLookAndFeel();
        UIManager.setLookAndFeel(laf);
    }

    @AfterAll
    static void restore() throws Exception {
        UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
    }

    @Test
    void installsAndLoadsTheShippedTheme() throws Exception {
        assertSame(laf, UIManager.getLookAndFeel());
        CezanneTheme theme = laf.getTheme();
        assertNotNull(theme);
        assertSame(laf, theme.getLookAndFeel());
        assertNotNull(theme.getThemeLocator().getThemeFileLocation().toURL());
        assertSame(CezanneSwingRegions.BUTTON, laf.getRegionRegistry().getRegion(new JButton()));
        // Both calls must return the same table; AddOnThemeExtension's once-per-table install
        // marker depends on this.
        assertSame(laf.getDefaults(), laf.getDefaults());

        SwingUtilities.invokeAndWait(() -> {
            JFrame frame = new JFrame("Cezanne");
            frame.add(new JButton("OK"));
            frame.pack();
            frame.setVisible(true);
            assertTrue(frame.isShowing());
            assertSame(laf, CezanneLookAndFeel.get(frame.getRootPane()));
            // The frame is disposed inside the same invokeAndWait, so no window stays open after
            // the test.
            frame.dispose();
        });
        assertFalse(laf.isNativeLookAndFeel());
    }
}
