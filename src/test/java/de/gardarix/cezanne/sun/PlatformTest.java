/*
 * Exercises the JDK-facing parts of the look and feel. These are the desktop antialiasing hint
 * copied into the UI defaults and onto labels, the default-lookup hook in both internals
 * implementations, frame translucency through the window decoration updater, and the native loader
 * registered with the service locator. A static block asks for antialiased system fonts when no
 * setting is given. The look and feel is installed before all tests, and the cross-platform one is
 * restored after them.
 */
package de.gardarix.cezanne.sun;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.gardarix.cezanne.CezanneLookAndFeel;
import de.gardarix.cezanne.CezanneNativeLoader;
import de.gardarix.cezanne.service.CezanneServiceLocator;
import de.gardarix.cezanne.win32.AbstractDwmDecorator;
import de.gardarix.cezanne.win32.Win32UtilProvider;
import de.gardarix.cezanne.win32.WindowDecorationUpdater;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.GraphicsDevice;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The JDK internals, window translucency and the native loader with the look and feel installed.
 */
class PlatformTest {

    static {
        // the desktop of the test display has no settings of its own; give it antialiased text
        if (System.getProperty("awt.useSystemAAFontSettings") == null) {
            // Set only when unset, so a value given on the command line still wins. It is set when
            // the class loads, ahead of the look and feel install.
            System.setProperty("awt.useSystemAAFontSettings", "on");
        }
    }

    @BeforeAll
    static void install() throws Exception {
        UIManager.setLookAndFeel(new CezanneLookAndFeel());
    }

    @AfterAll
    static void restore() throws Exception {
        // Restored by class name, so later test classes start from the cross-platform look and
        // feel.
        UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
    }

    @Test
    void textRendersWithTheDesktopAntialiasing() throws Exception {
        // The toolkit reports the desktop font hints as a map. Any other value, including null,
        // leaves the expected antialiasing value null.
        Object hints = Toolkit.getDefaultToolkit().getDesktopProperty("awt.font.desktophints");
        Object desktopAA = hints instanceof Map ? ((Map<?, ?>) hints).get(RenderingHints.KEY_TEXT_ANTIALIASING) : null;
        // The look and feel must copy the desktop's text antialiasing value into the UI defaults
        // under the rendering-hint key itself. Each new label must carry the same value as a
        // client property.
        assertEquals(desktopAA, UIManager.getDefaults().get(RenderingHints.KEY_TEXT_ANTIALIASING));
        SwingUtilities.invokeAndWait(() -> {
            JLabel label = new JLabel("Antialiased text");
            label.setForeground(Color.BLACK);
            label.setSize(label.getPreferredSize());
            assertEquals(desktopAA, label.getClientProperty(RenderingHints.KEY_TEXT_ANTIALIASING));
            BufferedImage image = new BufferedImage(label.getWidth(), label.getHeight(), BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, image.getWidth(), image.getHeight());
            label.paint(g);
            g.dispose();
            // Black text is painted on a white fill, so a blue channel strictly between 0 and 255
            // can only come from a blended glyph edge. A hard edge gives only 0 or 255, while a
            // blended pixel such as 0x80 sets the flag.
            boolean grey = false;
            for (int x = 0; x < image.getWidth(); x++) {
                for (int y = 0; y < image.getHeight(); y++) {
                    int blue = image.getRGB(x, y) & 0xFF;
                    grey |= blue > 0 && blue < 255;
                }
            }
            // Identity comparison works because rendering-hint values are singletons. Any other
            // desktop value, such as an LCD mode, leaves the pixels unchecked.
            if (desktopAA == RenderingHints.VALUE_TEXT_ANTIALIAS_ON) {
                assertTrue(grey);
            } else if (desktopAA == null) {
                assertFalse(grey);
            }
        });
    }

    @Test
    void defaultLookupsGoThroughTheHook() throws Exception {
        JButton button = new JButton();
        // The hook answers red only for this button and this key. Returning null hands every other
        // lookup to the normal defaults, as the background assertion shows.
        DefaultLookupHook hook = (c, ui, key) -> c == button && key.equals("Button.foreground") ? Color.RED : null;
        CezanneSunInternals internals = CezanneSunInternals.get();
        // The shared internals instance holds one hook, so the previous one is saved and put back
        // in finally, even when an assertion fails.
        DefaultLookupHook previous = internals.getRenderState();
        internals.setRenderState(hook);
        try {
            assertEquals(Color.RED, internals.getDefaultLookupColor(button, button.getUI(), "Button.foreground", null));
            assertEquals(UIManager.getColor("Button.background"),
                    internals.getDefaultLookupColor(button, button.getUI(), "Button.background", null));
        } finally {
            internals.setRenderState(previous);
        }
        // the implementation with JDK internals puts the hook in front of Swing's own default lookup
        PrivilegedSunInternals privileged = new PrivilegedSunInternals();
        privileged.setRenderState(hook);
        try {
            assertEquals(Color.RED, privileged.getDefaultLookupObject(button, button.getUI(), "Button.foreground"));
            assertEquals(UIManager.getColor("Button.background"), privileged.getDefaultLookupObject(button, button.getUI(), "Button.background"));
        } finally {
            privileged.setRenderState(null);
        }
        assertEquals(UIManager.getColor("Button.foreground"), privileged.getDefaultLookupObject(button, button.getUI(), "Button.foreground"));
    }

    @Test
    void decoratedFrameTurnsTranslucentWhereTheConfigurationAllows() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JFrame frame = new JFrame("Decorated");
            // The platform decorations are removed and the root pane is given frame-style
            // decorations, which is the setup the updater acts on.
            frame.setUndecorated(true);
            frame.getRootPane().setWindowDecorationStyle(JRootPane.FRAME);
            // Per-pixel translucency support is read from the frame's own screen device, so the
            // expected opacity follows the machine running the test.
            boolean allowed = frame.getGraphicsConfiguration().getDevice()
                    .isWindowTranslucencySupported(GraphicsDevice.WindowTranslucency.PERPIXEL_TRANSLUCENT);
            // Every native operation of this decorator reports failure and its window handle is 0,
            // so the updater gets no native window management to work with.
            WindowDecorationUpdater updater = new WindowDecorationUpdater(new AbstractDwmDecorator() {
                @Override public boolean replaceSurface(Window window) { return false; }
                @Override protected long getWindowHandle(Component component) { return 0; }
                @Override protected boolean initializeNative(boolean dumpLibrary) { return false; }
                @Override protected boolean manageWindow(long hWnd) { return false; }
                @Override protected boolean isDwmCompositionEnabled() { return false; }
            });
            updater.install(frame.getRootPane());
            frame.setSize(200, 100);
            frame.setVisible(true);
            // Installing must leave the visible frame non-opaque exactly when translucency is
            // supported. Uninstalling must make it opaque again in either case.
            assertEquals(allowed, !frame.isOpaque());
            updater.uninstall(frame.getRootPane());
            assertTrue(frame.isOpaque());
            frame.dispose();
        });
    }

    @Test
    void nativeLoaderAndWin32ProviderFollowThePlatform() {
        // The singleton must be the very object the service locator hands out for the loader type.
        CezanneNativeLoader loader = CezanneNativeLoader.getInstance();
        assertSame(loader, CezanneServiceLocator.getService(CezanneNativeLoader.class));
        // Frames must default to look-and-feel decoration exactly when the loader reports
        // decoration support.
        assertEquals(loader.supportsDecoration(), JFrame.isDefaultLookAndFeelDecorated());
        // Off Windows, the Win32 provider must report itself unsupported, and the base loader
        // class must be the only registered loader. On Windows these checks are skipped.
        if (!System.getProperty("os.name").startsWith("Windows")) {
            assertFalse(new Win32UtilProvider().isSupported());
            assertSame(CezanneNativeLoader.class, loader.getClass());
            assertEquals(1, CezanneServiceLocator.getServices(CezanneNativeLoader.class).size());
        }
    }
}
