/*
 * Renders components off screen, searches their trees and feeds them key events without a real
 * keyboard, for the tests. await polls a condition on the event dispatch thread and fails the test
 * if it never holds.
 */
package de.gardarix.cezanne;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/**
 * Paints components into images and waits for the event dispatch thread, for the tests.
 */
public final class SwingTestSupport {

    private SwingTestSupport() {
    }

    /** Paints the component into an image of its size, at least one pixel wide and high. */
    public static BufferedImage paint(Component c) {
        // BufferedImage rejects a zero width or height, so a component not yet laid out still gets
        // a 1 by 1 image.
        BufferedImage image = new BufferedImage(Math.max(1, c.getWidth()), Math.max(1, c.getHeight()),
                BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        c.paint(g);
        g.dispose();
        return image;
    }

    /** Tells whether the image holds pixels of more than one colour. */
    public static boolean hasContent(BufferedImage image) {
        // Every pixel is compared with the top-left one, so a blank image, or any 1 by 1 image,
        // gives false.
        int first = image.getRGB(0, 0);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                if (image.getRGB(x, y) != first) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The first button below the container whose text is the given one, or null. */
    public static AbstractButton findButton(Container c, String text) {
        for (Component child : c.getComponents()) {
            // Depth first: each child is tested before its own children are searched, and the
            // first match in that order is returned.
            if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) {
                return (AbstractButton) child;
            }
            if (child instanceof Container) {
                AbstractButton found = findButton((Container) child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Presses and releases the key with the modifiers on the component, as the keyboard does. */
    public static void press(Component c, int keyCode, int modifiers) {
        for (int id : new int[] { KeyEvent.KEY_PRESSED, KeyEvent.KEY_RELEASED }) {
            // Dispatched directly, so focus does not matter; only pressed and released are sent,
            // with no typed event.
            c.dispatchEvent(new KeyEvent(c, id, System.currentTimeMillis(), modifiers, keyCode, KeyEvent.CHAR_UNDEFINED));
        }
    }

    /** Waits until the condition, checked on the event dispatch thread, holds. */
    public static void await(BooleanSupplier condition) throws Exception {
        boolean[] result = new boolean[1];
        // At most 500 rounds of a check and a 10 ms sleep, about five seconds, before assertTrue
        // fails; it must be called off the event thread, where invokeAndWait throws.
        for (int i = 0; i < 500 && !result[0]; i++) {
            SwingUtilities.invokeAndWait(() -> result[0] = condition.getAsBoolean());
            if (!result[0]) {
                Thread.sleep(10);
            }
        }
        assertTrue(result[0]);
    }
}
