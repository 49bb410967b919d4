package de.gardarix.cezanne;

import de.gardarix.cezanne.util.log.Logger;

import java.awt.Window;
import java.lang.reflect.Method;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JRootPane;

/**
 * <tt>RepaintTimer</tt> measures the time of a repaint done by Swing for windows and dialogs of type
 * <tt>JFrame</tt> and <tt>JDialog</tt>, respectively. It reflectively invokes a declared method of
 * <tt>JComponent</tt>, looked up by name, on the root pane with the root pane's bounds.
 */
public class RepaintTimer extends RepaintBenchmarkAction {
    private static final long serialVersionUID = 1L;
    protected static final Logger logger = Logger.getLogger(RepaintTimer.class);
    /** The name of the measured method and the title prefix. */
    private static final String[] obfuscatedNames;
    static {
        obfuscatedNames = new String[] { "", "" };
    }

    public RepaintTimer() {
        updateTitle = false;
    }

    @Override
    protected String getTitlePrefix() {
        return obfuscatedNames[1];
    }

    @Override
    protected long measureRepaint(Window window) {
        JRootPane rootPane = null;
        if (window instanceof JFrame) {
            rootPane = ((JFrame) window).getRootPane();
        } else if (window instanceof JDialog) {
            rootPane = ((JDialog) window).getRootPane();
        }
        if (rootPane == null) {
            return 0;
        }
        Object[] args = new Object[] { 0, 0, rootPane.getWidth(), rootPane.getHeight() };
        Class<JComponent> clazz = JComponent.class;
        Method method = null;
        try {
            method = clazz.getDeclaredMethod(obfuscatedNames[0], new Class<?>[] { int.class,
                    int.class, int.class, int.class });
            method.setAccessible(true);
        } catch (Exception exception) {
            exception.printStackTrace();
            return 0;
        }
        long timer = System.nanoTime();
        try {
            method.invoke(rootPane, args);
        } catch (Exception exception) {
            exception.printStackTrace();
            return 0;
        }
        return System.nanoTime() - timer;
    }
}
