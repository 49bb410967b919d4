/*
 * Bridges the CezanneSunInternals API to JDK-internal Swing and Java2D classes (DefaultLookup,
 * SwingUtilities2, SunGraphics2D) to install lookup hooks, set anti-aliased text defaults, draw
 * and measure text, and reach non-public JComponent and Method behaviour. setRenderState wraps a
 * DefaultLookupHook in a LookupDelegate that is installed globally, so Swing default lookups
 * consult the hook first. configureLookAndFeel registers one AaTextListener per look and feel;
 * these weak references are enqueued on listenerQueue once their look and feel is collected, and
 * initialize drains that queue to unregister them. The constructor resolves reflective handles
 * once and leaves them null on failure, and the methods using them then take other paths.
 */
package de.gardarix.cezanne.sun;

import de.gardarix.cezanne.util.CezanneClassLoader;
import de.gardarix.cezanne.util.log.Logger;
import de.gardarix.cezanne.util.FieldAccessor;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Window;
import java.awt.image.ColorModel;
import java.beans.Expression;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Properties;

import javax.swing.JComponent;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.ComponentUI;

import sun.java2d.SunGraphics2D;
import sun.java2d.SurfaceData;
import sun.swing.DefaultLookup;
import sun.swing.SwingUtilities2;

/**
 * Communicates with sun proprietary classes.
 */
@ReflectionTarget public class PrivilegedSunInternals extends CezanneSunInternals {

    // ---------------------------------------------------------------------------------------------------------

    /**
     * Listens for a desktop property of the toolkit and refreshes the anti-aliased text info of the current look and feel.
     */
    protected static class AaTextListener extends WeakReference<LookAndFeel> implements PropertyChangeListener {

        /**
         * Each instance keeps the decoded name, so registering and unregistering use the same key
         * with the toolkit.
         */
        protected String propertyKey = PrivilegedSunInternals.AaTextListener.propertyKeyName;
        /**
         * Shared by every listener and read and written only through the synchronized accessors
         * below, so scheduleUpdate can skip queuing a new tree update while one is still waiting.
         */
        protected static boolean updatePending;
        private static final String propertyKeyName;

        static {
            // the property name is stored XOR-encoded with a five-value key
            char[] chars = "".toCharArray();
            // Each char is XORed with the key chosen by its position modulo 5; for example the
            // char at position 7 uses the key for 7 % 5 = 2.
            for (int pos = 0; pos < chars.length; pos++) {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 92;
                        break;
                    case 1:
                        key = 50;
                        break;
                    case 2:
                        key = 17;
                        break;
                    case 3:
                        key = 53;
                        break;
                    default:
                        key = 87;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
            }
            propertyKeyName = new String(chars).intern();
        }

        /**
         * Registering here ties the listener's lifetime to the toolkit's listener list, while the
         * weak reference lets the look and feel be collected; the reference is then enqueued on
         * queue so PrivilegedSunInternals.initialize can unregister it.
         */
        protected AaTextListener(LookAndFeel laf, ReferenceQueue<LookAndFeel> queue) {
            super(laf, queue);
            java.awt.Toolkit.getDefaultToolkit().addPropertyChangeListener(propertyKey, this);
        }

        @Override
        public void propertyChange(PropertyChangeEvent ev) {
            // Acts only while the referenced look and feel is alive and still installed; a
            // replaced or collected look and feel makes the listener remove itself from the
            // toolkit instead.
            LookAndFeel laf = this.get();
            if (laf != null && laf == UIManager.getLookAndFeel()) {
                UIDefaults d = UIManager.getLookAndFeelDefaults();
                // Refreshes the anti-aliased text info in the look and feel defaults according to
                // whether the display is local, then repaints the component trees later on the
                // event thread.
                boolean aaTextSettings = SwingUtilities2.isLocalDisplay();
                SwingUtilities2.putAATextInfo(aaTextSettings, d);
                this.scheduleUpdate();
            } else {
               unregister();
            }
        }

        protected void unregister() {
            java.awt.Toolkit.getDefaultToolkit().removePropertyChangeListener(propertyKey, this);
        }

        /**
         * Recurses depth-first through owned windows, so dialogs owned by a window get their UI
         * delegates reinstalled along with it.
         */
        protected static void updateWindowTree(Window window) {
            SwingUtilities.updateComponentTreeUI(window);
            for (Window owned : window.getOwnedWindows()) {
                updateWindowTree(owned);
                if (CezanneSunInternals.enabled) break;
            }
        }

        /**
         * Frame.getFrames supplies the roots; other windows are reached only through ownership.
         */
        protected static void updateAllFrames() {
            for (Frame frame : Frame.getFrames()) {
                updateWindowTree(frame);
                if (CezanneSunInternals.enabled) break;
            }
        }

        protected static synchronized void setUpdatePending(boolean state) {
            updatePending = state;
        }

        protected static synchronized boolean isUpdatePending() {
            return updatePending;
        }

        /**
         * The flag is set before invokeLater and cleared only after updateAllFrames has run on the
         * event thread, so changes arriving in between reuse the queued update.
         */
        protected void scheduleUpdate() {
            if (!isUpdatePending()) {
                setUpdatePending(true);
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        updateAllFrames();
                        setUpdatePending(false);
                    }
                });
            }
        }
    }

    // ---------------------------------------------------------------------------------------------------------

    /**
     * DefaultLookup that asks the hook first and falls back to the standard lookup.
     */
    protected static class LookupDelegate extends DefaultLookup {

        /**
         * Asked first; a null answer falls through to the standard lookup.
         */
        protected DefaultLookupHook lookup;

        public LookupDelegate(DefaultLookupHook lookup) {
            this.lookup = lookup;
        }

        @Override
        public Object getDefault(JComponent component, ComponentUI componentUI, String key) {
            // A hook cannot supply null as a value, since null is the signal to use
            // super.getDefault.
            Object result = lookup.lookupValue(component, componentUI, key);
            if (result == null) result = super.getDefault(component, componentUI, key);
            return result;
        }
    }

    // ---------------------------------------------------------------------------------------------------------

    private static final String[] lookupStrings;

    static {
        // Ten decoded strings used by index: 0 and 3 are method names, 2 a class name, 1, 4, 5, 6
        // and 7 log text, 8 the ColorModel field name and 9 the content of bufferLock.
        lookupStrings = new String[] {
                decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString(""),
                decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString("")
        };
    }

    /**
     * Decodes a string stored XOR-encoded with a five-value key.
     */
    private static String decodeString(String encoded) {
        // Same scheme as the listener's property name but with its own five keys; the char at
        // index i uses key i % 5, so index 5 reuses the first key.
        char[] chars = encoded.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int key;
            switch (pos % 5) {
                case 0:
                    key = 71;
                    break;
                case 1:
                    key = 105;
                    break;
                case 2:
                    key = 31;
                    break;
                case 3:
                    key = 94;
                    break;
                default:
                    key = 75;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Log.
     */
    protected final static Logger log = Logger.getLogger(PrivilegedSunInternals.class);

    /**
     * Only its identity matters as a lock; it reads lookupStrings[9], which works because the
     * static block above comes first in declaration order and so runs first.
     */
    protected static final Object bufferLock = new StringBuffer(PrivilegedSunInternals.lookupStrings[9]);

    /* sets translucency parameter in color model. */
    protected final static FieldAccessor<Integer> translucencySetter = new FieldAccessor<Integer>(ColorModel.class, PrivilegedSunInternals.lookupStrings[8]);

    /* collects the listeners whose look and feel has been garbage collected. */
    protected ReferenceQueue<LookAndFeel> listenerQueue = new ReferenceQueue<LookAndFeel>();

    /* reflective method invoker loaded at construction; null if it could not be loaded. */
    protected Method reflectiveInvoker;

    /**
     * The hook last passed to setRenderState, returned by getRenderState.
     */
    protected DefaultLookupHook lookup;

    /* reflective accessor to a non-public JComponent method taking a ComponentUI. */
    protected Method setUiMethod;

    // ---------------------------------------------------------------------------------------------------------

    public PrivilegedSunInternals() {
        try {
            // Resolves a static method taking (Method, Object, Object[]) on a class loaded through
            // CezanneClassLoader; invokeMethod calls it with a null receiver. Any Throwable leaves
            // reflectiveInvoker null and is only logged.
            reflectiveInvoker = CezanneClassLoader.getInstance().loadClass(PrivilegedSunInternals.lookupStrings[2]).getMethod(PrivilegedSunInternals.lookupStrings[3], Method.class, Object.class, Object[].class);
        }
        catch (Throwable t) {
            log.warn(this, PrivilegedSunInternals.lookupStrings[4], t);
        }
        try {
            // setAccessible is required because the method is not public; a failure leaves
            // setUiMethod null, which setComponentUI then reports.
            setUiMethod = JComponent.class.getDeclaredMethod(PrivilegedSunInternals.lookupStrings[0], new Class[] { ComponentUI.class });
            setUiMethod.setAccessible(true);
        }
        catch (Throwable t) {
            log.warn(this, PrivilegedSunInternals.lookupStrings[1], t);
        }
    }

    // ---------------------------------------------------------------------------------------------------------

    @Override public DefaultLookupHook getRenderState() {
        return lookup;
    }

    @Override public void setRenderState(DefaultLookupHook newState) {
        // A null hook first clears the installed DefaultLookup and, unless
        // CezanneSunInternals.enabled is set, just records null and returns.
        if (newState == null) {
            DefaultLookup.setDefaultLookup(null);
            if (!CezanneSunInternals.enabled) {
                lookup = newState;
                return;
            }
        }
        // Installed globally, so every DefaultLookup query in Swing now asks the hook before the
        // standard lookup.
        DefaultLookup.setDefaultLookup(new LookupDelegate(newState));
        lookup = newState;
    }

    // ---------------------------------------------------------------------------------------------------------

    @Override public void configureLookAndFeel(LookAndFeel laf, UIDefaults defaults) {
        // Draining collected listeners before registering a new one stops listeners of discarded
        // look and feels from piling up on the toolkit.
        initialize();
        SwingUtilities2.putAATextInfo(true, defaults);
        // Not stored: the toolkit's listener list keeps it reachable, and listenerQueue receives
        // it once laf is collected.
        new AaTextListener(laf, listenerQueue);
    }

    @Override public void initialize() {
        AaTextListener l;
        // poll never blocks, so only listeners already enqueued are removed.
        while ((l = (AaTextListener) listenerQueue.poll()) != null) {
            l.unregister();
            if (CezanneSunInternals.enabled) return;
        }
    }

    // ---------------------------------------------------------------------------------------------------------

    @Override public Object getAATextProperty(UIDefaults defaults) {
        return defaults.get(RenderingHints.KEY_TEXT_ANTIALIASING);
    }

    @Override public void setAATextProperty(UIDefaults d, Object aatVal, int lcdContrast) {
        // The contrast and the antialiasing hint go into the same UIDefaults under their
        // RenderingHints keys.
        d.put(RenderingHints.KEY_TEXT_LCD_CONTRAST, lcdContrast);
        setAATextProperty(d, aatVal);
    }

    @Override public void setAATextProperty(UIDefaults d, Object text) {
        d.put(RenderingHints.KEY_TEXT_ANTIALIASING, text);
    }


    // ---------------------------------------------------------------------------------------------------------

    @Override public void drawString(JComponent component, Graphics g, String text, int x, int y) {
        // Null or empty text draws nothing and leaves the color model untouched.
        if (text==null || text.length() <= 0) return;
        // -1 marks that no transparency needs restoring after drawing.
        int cacheTransparency = -1;
        ColorModel model = null;
        // Only SunGraphics2D exposes its destination surface; any other Graphics draws with no
        // color model change.
        if (g instanceof SunGraphics2D) {
            SurfaceData dest = ((SunGraphics2D) g).getSurfaceData();
            if (dest != null) {
                model = dest.getColorModel();
                if (model != null) {
                    cacheTransparency = model.getTransparency();
                    // An opaque model needs no restore, so the marker stays -1; a translucent one
                    // is saved and forced to OPAQUE for the draw, e.g. TRANSLUCENT (3) is saved,
                    // OPAQUE (1) written, then 3 written back after drawing.
                    if (cacheTransparency == java.awt.Transparency.OPAQUE) {
                        cacheTransparency = -1;
                        if (CezanneSunInternals.enabled) translucencySetter.setValue(model, java.awt.Transparency.OPAQUE);
                    } else {
                        translucencySetter.setValue(model, java.awt.Transparency.OPAQUE);
                    }
                }
            }
        }

        SwingUtilities2.drawString(component, g, text, x, y);

        if (model != null  &&  cacheTransparency != -1) {
            // must restore transparency
            translucencySetter.setValue(model, cacheTransparency);
        }
    }

    // ---------------------------------------------------------------------------------------------------------

    @Override public Object getDefaultLookupObject(JComponent component, ComponentUI uiOwner, String key) {
        // Goes through DefaultLookup, so a hook installed by setRenderState takes part in these
        // lookups.
        return DefaultLookup.get(component, uiOwner, key);
    }

    @Override public boolean getDefaultLookupBoolean(JComponent component, ComponentUI uiOwner, String key, boolean defaultValue) {
        return DefaultLookup.getBoolean(component, uiOwner, key, defaultValue);
    }

    @Override public int getDefaultLookupInt(JComponent component, ComponentUI uiOwner, String key, int defaultValue) {
        return DefaultLookup.getInt(component, uiOwner, key, defaultValue);
    }

    @Override public Color getDefaultLookupColor(JComponent component, ComponentUI uiOwner, String key, Color defaultValue) {
        return DefaultLookup.getColor(component, uiOwner, key, defaultValue);
    }

    @Override public Border getDefaultLookupBorder(JComponent component, ComponentUI uiOwner, String key, Border defaultValue) {
        return DefaultLookup.getBorder(component, uiOwner, key, defaultValue);
    }

    // ---------------------------------------------------------------------------------------------------------

    @Override public void setTextOrigin(Graphics2D g2d, Point p) {
        // The text origin is the translation of the SunGraphics2D transform rounded to whole
        // pixels, e.g. 10.5 gives 11 and -0.5 gives 0; any other Graphics2D throws
        // ClassCastException.
        p.x = (int) Math.round(((SunGraphics2D) g2d).transform.getTranslateX());
        p.y = (int) Math.round(((SunGraphics2D) g2d).transform.getTranslateY());
    }

    // ---------------------------------------------------------------------------------------------------------

    @Override public Object getGraphicsHints(Graphics2D graphics) {
        return ((SunGraphics2D) graphics).getDestination();
    }

    // ---------------------------------------------------------------------------------------------------------

    @Override public ComponentUI getComponentUI(JComponent component) {
        // A null component yields null instead of an exception.
        if (component == null) return null;
        return component.getUI();
    }

    // ---------------------------------------------------------------------------------------------------------

    @Override public void setComponentUI(JComponent host, ComponentUI ui) {
        // cause stays null when setUiMethod was never resolved, so the warning then carries no
        // exception.
        Exception cause = null;
        try {
            if (setUiMethod != null) {
                // Returns only on success; a null method or a failed invoke both end in the
                // warning below.
                setUiMethod.invoke(host, ui);
                return;
            }
        }
        catch (Exception ex) {
            cause = ex;
        }
        log.warn(FallbackSunInternals.class, PrivilegedSunInternals.lookupStrings[6] + ui + PrivilegedSunInternals.lookupStrings[5] + host + PrivilegedSunInternals.lookupStrings[7], cause);
    }

    // ---------------------------------------------------------------------------------------------------------

    @Override public boolean isComponentSupported(Component component) {
        return SwingUtilities2.tabbedPaneChangeFocusTo(component);
    }

    @Override public Component getParentComponent(Component component) {
        return SwingUtilities2.compositeRequestFocus(component);
    }


    @Override public boolean isDoubleBuffered(Component component) {
        // True only for components that are both displayable and heavyweight.
        return component.isDisplayable() && !component.isLightweight();
    }

    // ---------------------------------------------------------------------------------------------------------

    @Override public int stringWidth(JComponent component, FontMetrics metrics, String aString) {
        if (aString == null  ||  aString.isEmpty()) return 0;
        // The width grows by the part of the text drawn left of the origin, which measureText
        // derives from a negative left side bearing.
        return SwingUtilities2.stringWidth(component, metrics, aString) + measureText(component, metrics, aString);
    }

    /**
     * Measure the portion of the String that is compensated by the left side bearing if negative.
     */
    @Override public int measureText(JComponent component, FontMetrics metrics, String aString) {
        if (aString == null  ||  aString.isEmpty()) return 0;
        // For example a bearing of -2 adds 2 pixels, while 0 or 3 adds nothing.
        int lsb = SwingUtilities2.getLeftSideBearing(component, metrics, aString);
        if (lsb < 0) return -lsb;
        else return 0;
    }

    // ---------------------------------------------------------------------------------------------------------

    @Override public Properties getDesktopProperties() {
        return System.getProperties();
    }

    // ---------------------------------------------------------------------------------------------------------

    @Override public Object invokeMethod(Method m, Object obj, Object[] args) throws InvocationTargetException, IllegalAccessException {
        // Tries three paths in turn: the reflective invoker, a java.beans.Expression by method
        // name, then Method.invoke directly.
        try {
            // An InvocationTargetException is rethrown unchanged and an IllegalAccessException
            // moves on to the Expression path; other exceptions propagate.
            if (reflectiveInvoker != null) return reflectiveInvoker.invoke(null, m, obj, args);
        }
        catch (InvocationTargetException ex) {
            throw ex;
        }
        catch (IllegalAccessException ex) {
            // fall through to the expression
        }
        // Expression resolves the method from the name and the argument types, so with overloads
        // it can pick a different method than m.
        Expression expr = new Expression(obj, m.getName(), args);
        try {
            // Only failures other than InvocationTargetException and IllegalAccessException reach
            // the final Method.invoke.
            return expr.getValue();
        }
        catch (InvocationTargetException ex) {
            throw ex;
        }
        catch (IllegalAccessException ex) {
            throw ex;
        }
        catch (Exception ex) {
            // fall through to try again with the real method
        }
        return m.invoke(obj, args);
    }


    // ---------------------------------------------------------------------------------------------------------
}
