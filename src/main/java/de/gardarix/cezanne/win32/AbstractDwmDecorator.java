/*
 * Adds Windows DWM window decoration on top of the native loader, with the native calls and peer
 * access left abstract for subclasses. isAvailable is the gate: only after the superclass check
 * passes and the native library loads does it create the root-pane, popup and hierarchy hooks.
 * installUI and uninstallUI use those hooks without null checks, so they depend on isAvailable
 * having returned true first. installUI sends root panes to the decoration updater and, when
 * active, to the hierarchy listener, and sends popups and tooltips to the popup hook. The static
 * counter is shared with WindowDecorationUpdater, which increments it, and
 * DecorationHierarchyListener, which reads it.
 */
package de.gardarix.cezanne.win32;

import de.gardarix.cezanne.CezanneFlags;
import de.gardarix.cezanne.CezanneNativeLoader;
import de.gardarix.cezanne.CezanneUI;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.cezanne.util.ComponentHook;
import de.gardarix.cezanne.util.PopupComponentHook;

import java.awt.Component;
import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.JToolTip;

public abstract class AbstractDwmDecorator extends CezanneNativeLoader {

    /**
     * Decoration updater.
     */
    protected ComponentHook rootPaneHook;

    /**
     * Hook for popups.
     */
    protected ComponentHook popupHook;

    /**
     * Decoration listener.
     */
    protected DecorationHierarchyListener hierarchyHook;

    /**
     * Read by uninstallUI and DecorationHierarchyListener.restoreUndecorated, and incremented by
     * WindowDecorationUpdater while debug mode is on.
     */
    public static int changeCount;

    /**
     * Resolved once at class load: index 0 is the load-failure warning, index 1 the library
     * resource passed to loadLibrary, and index 2 the debug message for failed native calls.
     */
    private static final String[] strings = {
        decode(""), decode(""), decode("")
    };

    // decodes an obfuscated string constant
    private static String decode(String encoded) {
        // Each character is XORed with a key chosen by its position modulo 5, so the key pattern
        // repeats every five characters and applying the transform twice restores the input.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 110;
                    break;
                case 1:
                    key = 48;
                    break;
                case 2:
                    key = 29;
                    break;
                case 3:
                    key = 111;
                    break;
                default:
                    key = 104;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public boolean isAvailable() throws Throwable {

        // A refusal from the superclass short-circuits before any native library is touched.
        if (super.isAvailable() == false) {
        	return false;
        }
        
        // Any throwable from loading, such as an UnsatisfiedLinkError, is logged and reported as
        // unavailability instead of propagating, even though the method declares Throwable.
        try {
            if (loadNativeLibrary() == false) {
                return false;
            }
        } catch (Throwable e) {
            logger.warn(this, strings[0], e);
            return false;
        }

        // The hooks exist only after a successful load, which is why installUI and uninstallUI
        // must not run before this point.
        rootPaneHook = new WindowDecorationUpdater(this);
        popupHook = new PopupComponentHook();
        hierarchyHook = new DecorationHierarchyListener(this);
        return true;
    }

    /*
     * native library interaction
     */

    protected boolean loadNativeLibrary() throws Throwable {
        // getClass resolves the resource relative to the runtime subclass's package, not this
        // class's; initialization is requested with dumpLibrary set to false.
        loadLibrary(getClass().getResource(strings[1]));
        return initializeNative(false);
    }

    
    /**
     * Turns a native failure into a debug log entry and a false result, so callers never see the
     * exception.
     */
    protected boolean manageWindowHandle(long hWnd) {
        try {
            return manageWindow(hWnd);
        } catch (Throwable e) {
            logger.debug(this, strings[2], e);
            return false;
        }
    }

    /**
     * A failed query counts as composition disabled, which makes supportsDecoration return false.
     */
    protected boolean isDwmEnabledSafely() {
        try {
            return isDwmCompositionEnabled();
        } catch (Throwable e) {
            logger.debug(this, strings[2], e);
            return false;
        }
    }

    public boolean applyToWindow(Window window) {
        return manageWindowHandle(getWindowHandle(window));
    }
    
    //
    // Cezanne module
    //

    @Override
    public boolean supportsDecoration() {
        // The platform checks come first, so the native composition query only runs on a
        // recognised DWM platform.
        return (CezanneUtil.isPrimaryDwmPlatform() || CezanneUtil.isSecondaryDwmPlatform()) && isDwmEnabledSafely();
    }
    
    @Override
    public <T extends JComponent> void installUI(CezanneUI<T> cezanneUI) {
        
        final T c = cezanneUI.getJComponent();
        
        if (c instanceof JRootPane) {
            rootPaneHook.install(c);
            // The hierarchy listener is attached only while the superclass's active flag is set;
            // it detaches itself once the root pane sits in a displayable frame or dialog.
            if (active) {
                hierarchyHook.addListeners(c);
            }
        }
        
        if (c instanceof JPopupMenu || c instanceof JToolTip) {
            popupHook.install(c);
        }
    }
    
    
    @Override
    public <T extends JComponent> void uninstallUI(CezanneUI<T> cezanneUI) {
        
        int changes = changeCount;
        
        final T c = cezanneUI.getJComponent();
        // All three uninstalls run for every component, whatever its type, so each hook must
        // accept components it was never installed on.
        rootPaneHook.uninstall(c);
        popupHook.uninstall(c);
        hierarchyHook.removeListeners(c);
        
        if (changes != 0) {
            CezanneFlags.debugMode = !CezanneFlags.debugMode;
        }
    }
    
    //
    // native interaction
    //
    
    public abstract boolean replaceSurface(Window window);
    
    protected abstract long getWindowHandle(Component component);
    
    protected abstract boolean initializeNative(boolean dumpLibrary);

    protected abstract boolean manageWindow(long hWnd);
    
    protected abstract boolean isDwmCompositionEnabled();
}
