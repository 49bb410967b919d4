/*
 * Gathers static helpers for the Cezanne look and feel: null checks and byte handling, rectangle
 * and insets arithmetic, detection of property changes that affect style, creation of region
 * contexts and of Swing UIs named in the UIManager defaults, walks up and down the component tree,
 * region tags kept as client properties, window shapes, Windows version checks, and the attaching
 * of a second Cezanne UI to a component. Most helpers keep no state. The shared state is the
 * public switches and background colour, the style value map that fills on demand, and the client
 * properties under TAG_KEY and ATTACHED_UI_KEY. createUI builds on createSwingUI and
 * setAttachedUI, and getParentUI reads what they leave.
 */
package de.gardarix.cezanne.util;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.CezanneLookAndFeel;
import de.gardarix.cezanne.CezanneProperty;
import de.gardarix.cezanne.CezanneRegion;
import de.gardarix.cezanne.CezanneUI;
import de.gardarix.cezanne.ImagePlacement;
import de.gardarix.cezanne.RegionState;
import de.gardarix.cezanne.StyleValues;
import de.gardarix.cezanne.attached.CezanneAttachedUI;
import de.gardarix.cezanne.sun.CezanneSunInternals;
import de.gardarix.util.integrated.PrivateAPI;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.geom.AffineTransform;
import java.beans.Beans;
import java.beans.PropertyChangeEvent;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.ComponentUI;

/**
 * Static helpers shared by the look and feel, its UI delegates and the theme.
 */
@PrivateAPI
public final class CezanneUtil {

    /** Debug switch, read by several helpers. */
    public static boolean debug;

    /** Switch for alternative code paths, read by several layouts. */
    public static boolean alternateFlow;

    /** The background that components get when the theme gives none. */
    public static final Color DEFAULT_BACKGROUND = new ColorUIResource(0xEE, 0xEE, 0xEE);

    /** The background colour used by painters that need a plain fill. */
    public static Color backgroundColor = DEFAULT_BACKGROUND;

    /**
     * getQuadrantRotateInstance(n) turns by n quarter turns, which on a y-down screen runs
     * clockwise; AffineTransform is mutable and these instances are shared, so changing one
     * changes it for every user.
     */
    public static final AffineTransform rotate90Transform = AffineTransform.getQuadrantRotateInstance(1);

    public static final AffineTransform rotate180Transform = AffineTransform.getQuadrantRotateInstance(2);

    public static final AffineTransform rotate270Transform = AffineTransform.getQuadrantRotateInstance(3);

    /** Client property under which a component keeps its region tag. */
    private static final String TAG_KEY = "cezanne.tag";

    /** Property names whose change makes a UI re-read its style. */
    private static final String[] STYLE_PROPERTIES = { "enabled", "editable", "componentOrientation", "UI",
            TAG_KEY, "ancestor", "name" };

    /** Style values of components, made on demand. */
    private static final Map<JComponent, StyleValues> styleValues = new WeakHashMap<JComponent, StyleValues>();

    private CezanneUtil() {
    }

    // ----- checks and plain values -----

    public static void checkNotNull(String message, Object value) {
        // Throws IllegalArgumentException rather than NullPointerException, with the caller's
        // message.
        if (value == null) {
            throw new IllegalArgumentException(message);
        }
    }

    public static boolean equals(Object a, Object b) {
        // Two nulls are equal and a null on one side only is not; otherwise a.equals decides.
        return a == null ? b == null : a.equals(b);
    }

    public static <T> T defaultIfNull(T value, T defaultValue) {
        return value != null ? value : defaultValue;
    }

    /**
     * Returns the bytes of a text in the named charset; without a charset name the platform's
     * default charset is used.
     */
    public static byte[] toBytes(String text, String charset) {
        // Null and empty names both pick the platform default; an unknown name makes
        // Charset.forName throw, and a null text throws at getBytes.
        if (charset == null || charset.isEmpty()) {
            return text.getBytes(Charset.defaultCharset());
        }
        return text.getBytes(Charset.forName(charset));
    }

    public static boolean startsWith(byte[] bytes, byte[] prefix) {
        // An empty prefix matches any non-null array; for example, bytes {1,2,3} start with {1,2}
        // but not with {2}.
        if (bytes == null || prefix == null || bytes.length < prefix.length) {
            return false;
        }
        for (int i = 0; i < prefix.length; i++) {
            if (bytes[i] != prefix[i]) {
                return false;
            }
        }
        return true;
    }

    public static void readFully(InputStream in, byte[] buffer) throws IOException {
        int offset = 0;
        // A read may return fewer bytes than asked for, so the loop keeps filling the rest of the
        // buffer; an empty buffer returns at once.
        while (offset < buffer.length) {
            int read = in.read(buffer, offset, buffer.length - offset);
            if (read < 0) {
                throw new EOFException();
            }
            offset += read;
        }
    }

    // ----- geometry -----

    public static void addInsets(Dimension d, Insets insets) {
        if (d != null && insets != null) {
            d.width += insets.left + insets.right;
            d.height += insets.top + insets.bottom;
        }
    }

    /**
     * Grows the rectangle outward around its old area. Example: (10,10,100,50) with
     * Insets(2,3,4,5), that is top 2, left 3, bottom 4, right 5, becomes (7,8,108,56).
     */
    public static void addInsets(Rectangle r, Insets insets) {
        if (r != null && insets != null) {
            r.x -= insets.left;
            r.y -= insets.top;
            r.width += insets.left + insets.right;
            r.height += insets.top + insets.bottom;
        }
    }

    /**
     * Shrinks the rectangle by the insets; null insets leave it as it is.
     */
    public static void subtractInsets(Rectangle r, Insets insets) {
        // The inverse of addInsets for rectangles; insets wider than the rectangle leave a
        // negative width or height, which is not corrected.
        if (r != null && insets != null) {
            r.x += insets.left;
            r.y += insets.top;
            r.width -= insets.left + insets.right;
            r.height -= insets.top + insets.bottom;
        }
    }

    public static boolean isEmpty(Insets insets) {
        // Null counts as empty, so callers can treat missing and all-zero insets alike.
        return insets == null || (insets.top == 0 && insets.left == 0 && insets.bottom == 0 && insets.right == 0);
    }

    /**
     * Normalizes insets of a copied style: a safe copy holds no negative insets.
     */
    public static void transformInsets(Insets insets, boolean deep, boolean safe) {
        // With the last flag set, each side is clamped to at least zero, so (-2,5,0,-1) becomes
        // (0,5,0,0); without it the insets stay as given.
        if (insets != null && safe) {
            insets.top = Math.max(0, insets.top);
            insets.left = Math.max(0, insets.left);
            insets.bottom = Math.max(0, insets.bottom);
            insets.right = Math.max(0, insets.right);
        }
    }

    public static boolean containsBounds(Rectangle r, int x, int y, int width, int height) {
        // Edges count as inside: in (0,0,10,10) the box (5,5,5,5) fits because 5+5 equals 10,
        // while (5,5,6,5) does not. A null rectangle contains nothing.
        return r != null && x >= r.x && y >= r.y && x + width <= r.x + r.width && y + height <= r.y + r.height;
    }

    /**
     * Places a box of the given size in the bounds, at the side or corner the direction names.
     * CENTER or no direction centres it, MAXIMIZED fills the bounds, HORIZONTAL and VERTICAL
     * stretch it along their axis.
     */
    public static Rectangle align(Rectangle bounds, Dimension size, CezanneDirection direction) {
        // The box is first cut down to the bounds, so it never exceeds them. Trace: bounds
        // (0,0,100,40), size 30x20, EAST gives w=30 and h=20, centred x=35 and y=10, then x=70, so
        // the result is (70,10,30,20).
        int w = Math.min(size.width, bounds.width);
        int h = Math.min(size.height, bounds.height);
        if (direction == CezanneDirection.MAXIMIZED) {
            // MAXIMIZED returns a copy of the bounds before any alignment and ignores the size.
            return new Rectangle(bounds);
        }
        if (direction == CezanneDirection.HORIZONTAL) {
            w = bounds.width;
        } else if (direction == CezanneDirection.VERTICAL) {
            h = bounds.height;
        }
        int x = bounds.x + (bounds.width - w) / 2;
        int y = bounds.y + (bounds.height - h) / 2;
        if (direction == CezanneDirection.WEST || direction == CezanneDirection.NORTH_WEST
                || direction == CezanneDirection.SOUTH_WEST) {
            x = bounds.x;
        } else if (direction == CezanneDirection.EAST || direction == CezanneDirection.NORTH_EAST
                || direction == CezanneDirection.SOUTH_EAST) {
            x = bounds.x + bounds.width - w;
        }
        if (direction == CezanneDirection.NORTH || direction == CezanneDirection.NORTH_WEST
                || direction == CezanneDirection.NORTH_EAST) {
            y = bounds.y;
        } else if (direction == CezanneDirection.SOUTH || direction == CezanneDirection.SOUTH_WEST
                || direction == CezanneDirection.SOUTH_EAST) {
            y = bounds.y + bounds.height - h;
        }
        return new Rectangle(x, y, w, h);
    }

    /**
     * Mirrors a rectangle inside the outer bounds, horizontally and/or vertically.
     */
    public static void mirror(Rectangle outer, Rectangle r, boolean horizontal, boolean vertical) {
        if (horizontal) {
            // Keeps the gap to the opposite edge: in outer (0,0,100,50), r.x=10 with width 20
            // becomes 100-10-20 = 70. Both rectangles must be non-null, and r is changed in place.
            r.x = outer.x + outer.width - (r.x - outer.x) - r.width;
        }
        if (vertical) {
            r.y = outer.y + outer.height - (r.y - outer.y) - r.height;
        }
    }

    /**
     * Returns the direction of an image placement that draws the image once, or null for a
     * placement that is not directional (tiled or nine-slice). A directional placement has the
     * name of a {@link CezanneDirection} constant.
     */
    public static CezanneDirection getDirection(ImagePlacement placement) {
        // A null placement returns without touching the holder class, so its reflection runs on
        // the first real lookup.
        return placement == null ? null : PlacementDirections.DIRECTIONS.get(placement);
    }

    /** The directions of the directional image placements, looked up once. */
    private static class PlacementDirections {

        /**
         * Filled by the static block below when the holder class is first used; the JVM runs that
         * block exactly once, even with several threads.
         */
        static final Map<ImagePlacement, CezanneDirection> DIRECTIONS = new EnumMap<ImagePlacement, CezanneDirection>(
                ImagePlacement.class);

        static {
            for (ImagePlacement placement : ImagePlacement.values()) {
                try {
                    // Matches by name only: a placement whose name is not a public field of
                    // CezanneDirection throws NoSuchFieldException and stays out of the map, so
                    // getDirection returns null for it.
                    Field f = CezanneDirection.class.getField(placement.name());
                    if (Modifier.isStatic(f.getModifiers()) && f.getType() == CezanneDirection.class) {
                        DIRECTIONS.put(placement, (CezanneDirection) f.get(null));
                    }
                } catch (NoSuchFieldException e) {
                    // not directional
                } catch (IllegalAccessException e) {
                    // not directional
                }
            }
        }
    }

    public static boolean isLeftToRight(Component c) {
        // A null component is treated as left-to-right.
        return c == null || c.getComponentOrientation().isLeftToRight();
    }

    // ----- style changes -----

    /**
     * Tells whether a property change affects the style of a component.
     */
    public static boolean isStyleChange(PropertyChangeEvent evt) {
        // Names compare exactly and case-sensitively with STYLE_PROPERTIES, which includes the tag
        // key, so a change of the region tag counts as a style change; an event without a property
        // name never does.
        String name = evt.getPropertyName();
        if (name == null) {
            return false;
        }
        for (String p : STYLE_PROPERTIES) {
            if (p.equals(name)) {
                return true;
            }
        }
        return false;
    }

    // ----- contexts and UIs -----

    public static <T extends JComponent> CezanneContext<T> createContext(CezanneUI<T> ui, T c) {
        return createContext(ui, c, null);
    }

    /**
     * Creates the context of a UI; without a region the region registered for the component's
     * UI class is used.
     */
    public static <T extends JComponent> CezanneContext<T> createContext(CezanneUI<T> ui, T c, CezanneRegion region) {
        return createRegionContext(ui, c, region);
    }

    public static <T extends JComponent> RegionState<T> createRegionContext(CezanneUI<T> ui, T c, CezanneRegion region) {
        // Without a region, the component's look and feel picks one from its region registry; if
        // there is no look and feel, the state is built with a null region.
        if (region == null) {
            CezanneLookAndFeel laf = CezanneLookAndFeel.get(c);
            if (laf != null) {
                region = laf.getRegionRegistry().getRegion(c);
            }
        }
        return new RegionState<T>(ui, c, region);
    }

    public static CezanneContext<?> createContextForRegion(CezanneLookAndFeel laf, CezanneRegion region) {
        // Builds a state from the look and feel and the region only, with no UI or component
        // behind it.
        return new RegionState<JComponent>(laf, region);
    }

    /**
     * Makes the Cezanne UI of the component re-read its context.
     */
    public static void refreshContext(JComponent c) {
        CezanneUI<?> ui = getCezanneUI(c);
        // Only repaints: unlike updateStyle it neither revalidates nor does anything for a
        // component without a Cezanne UI or context.
        if (ui != null && ui.getContext() != null) {
            ui.getContext().refresh();
            c.repaint();
        }
    }

    /**
     * Makes the Cezanne UI of the component re-read its style, then revalidates and repaints it.
     */
    public static void updateStyle(JComponent c) {
        CezanneUI<?> ui = getCezanneUI(c);
        if (ui != null && ui.getContext() != null) {
            ui.getContext().updateStyle();
        }
        c.revalidate();
        c.repaint();
    }

    /**
     * Re-reads the style of every Cezanne UI in the window or component tree.
     */
    public static void refreshStyle(Component window) {
        if (window instanceof Container) {
            updateContainer((Container) window);
        }
    }

    public static void updateContainer(Container container) {
        // A pre-order walk: each container is restyled before its children, and the recursion goes
        // as deep as the tree.
        if (container instanceof JComponent) {
            updateStyle((JComponent) container);
        }
        for (Component child : container.getComponents()) {
            if (child instanceof Container) {
                updateContainer((Container) child);
            }
        }
    }

    /**
     * Creates the UI that the defaults name under the key: the class's static createUI, else a
     * constructor taking the component, else a no-arg constructor.
     */
    public static ComponentUI createSwingUI(JComponent c, String key) {
        // A key with nothing registered returns null, which createUI uses to move on to further
        // keys.
        Object value = UIManager.get(key);
        if (value == null) {
            return null;
        }
        try {
            // The defaults may hold the class itself or its name; a name is loaded through
            // CezanneClassLoader, so classes visible only to the thread's context loader are found
            // too.
            Class<?> uiClass = value instanceof Class ? (Class<?>) value
                    : CezanneClassLoader.getInstance().loadClass(value.toString());
            try {
                // getMethod finds only a public createUI that takes exactly a JComponent; one
                // declared with a subtype is missed, and the constructors are tried instead.
                Method m = uiClass.getMethod("createUI", JComponent.class);
                return (ComponentUI) m.invoke(null, c);
            } catch (NoSuchMethodException e) {
                // Takes the first public one-argument constructor whose parameter type accepts the
                // component; getConstructors has no fixed order, so with several candidates which
                // one wins is not defined.
                for (Constructor<?> ctor : uiClass.getConstructors()) {
                    Class<?>[] types = ctor.getParameterTypes();
                    if (types.length == 1 && types[0].isInstance(c)) {
                        return (ComponentUI) ctor.newInstance(c);
                    }
                }
                // Last resort: the public no-argument constructor; without one, getConstructor
                // throws and the key ends up in the IllegalStateException below.
                return (ComponentUI) uiClass.getConstructor().newInstance();
            }
        } catch (Exception e) {
            // Every failure, from class loading to an exception thrown inside createUI or a
            // constructor, is rethrown with the key as the message and the cause attached.
            throw new IllegalStateException(key, e);
        }
    }

    public static ComponentUI getUI(JComponent c) {
        return c == null ? null : CezanneSunInternals.get().getComponentUI(c);
    }

    @SuppressWarnings("unchecked")
    public static <T extends JComponent> CezanneUI<T> getCezanneUI(T c) {
        ComponentUI ui = getUI(c);
        // Delegates of other look and feels give null, so callers treat a foreign UI like no UI.
        return ui instanceof CezanneUI ? (CezanneUI<T>) ui : null;
    }

    /**
     * Returns the parent of the component, or null. (The internals' method of that name moves
     * the focus; style matching only walks up.)
     */
    public static Component getParentComponent(Component c) {
        return c == null ? null : c.getParent();
    }

    /**
     * Returns the focus owner if it is the component or inside it, else null.
     */
    public static Component findFocusOwner(Component c) {
        Component owner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
        // Only the component itself or one of its descendants counts; a focus owner elsewhere in
        // the window, or no focus owner at all, gives null.
        if (owner != null && c != null && (owner == c || (c instanceof Container && SwingUtilities.isDescendingFrom(owner, c)))) {
            return owner;
        }
        return null;
    }

    public static Component findChildOfType(Container parent, Class<?> type) {
        // Depth-first in component order: each child is tested and then searched before its next
        // sibling, so the first match may lie deep in an early branch; the parent itself is never
        // tested.
        for (Component child : parent.getComponents()) {
            if (type.isInstance(child)) {
                return child;
            }
            if (child instanceof Container) {
                Component found = findChildOfType((Container) child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static <T> T findAncestor(Component c, Class<T> type, int maxDepth) {
        Component current = c;
        // Depth 0 is the component itself: maxDepth 0 tests only c, and maxDepth 2 tests c, its
        // parent and its grandparent; a negative maxDepth returns null.
        for (int depth = 0; current != null && depth <= maxDepth; depth++) {
            if (type.isInstance(current)) {
                return type.cast(current);
            }
            current = current.getParent();
        }
        return null;
    }

    /**
     * Returns the regions a class declares as public static fields.
     */
    public static Collection<CezanneRegion> getRegions(Class<?> regionHolder) {
        List<CezanneRegion> regions = new ArrayList<CezanneRegion>();
        // getFields includes inherited public fields, so regions declared in superclasses and
        // interfaces are collected too; fields holding null are left out.
        for (Field f : regionHolder.getFields()) {
            if (Modifier.isStatic(f.getModifiers()) && CezanneRegion.class.isAssignableFrom(f.getType())) {
                try {
                    CezanneRegion region = (CezanneRegion) f.get(null);
                    if (region != null) {
                        regions.add(region);
                    }
                } catch (IllegalAccessException e) {
                    // public field
                }
            }
        }
        return regions;
    }

    /**
     * Reads the properties of a region: the static {@link CezanneProperty} fields of the named
     * class or interface (and those it inherits), by property name.
     */
    public static Map<String, CezanneProperty<?>> parseProperties(String source) {
        // Empty results come in two forms: Collections.emptyMap, which cannot be changed, for no
        // name or a failure, and a mutable LinkedHashMap otherwise.
        if (source == null) {
            return Collections.emptyMap();
        }
        Map<String, CezanneProperty<?>> properties = new LinkedHashMap<String, CezanneProperty<?>>();
        try {
            Class<?> holder = CezanneClassLoader.getInstance().loadClass(source);
            for (Field f : holder.getFields()) {
                if (Modifier.isStatic(f.getModifiers()) && CezanneProperty.class.isAssignableFrom(f.getType())) {
                    CezanneProperty<?> p = (CezanneProperty<?>) f.get(null);
                    if (p != null) {
                        // Keys are property names, not field names; if two fields give the same
                        // property name, the later value sits at the earlier position, because
                        // LinkedHashMap keeps the first insertion order when a value is replaced.
                        properties.put(p.getName(), p);
                    }
                }
            }
        } catch (ClassNotFoundException e) {
            // An unknown class name is not an error; the region then simply has no properties.
            return Collections.emptyMap();
        } catch (IllegalAccessException e) {
            // An access failure discards the properties read so far.
            return Collections.emptyMap();
        }
        return properties;
    }

    public static StyleValues getStyleValues(JComponent c) {
        // WeakHashMap is not thread-safe, so the lookup and the insert run under its lock; an
        // entry goes away once the component is collected, as long as its StyleValues does not
        // keep the component reachable.
        synchronized (styleValues) {
            StyleValues values = styleValues.get(c);
            if (values == null) {
                values = new StyleValues();
                styleValues.put(c, values);
            }
            return values;
        }
    }

    // ----- tags, windows, platform -----

    public static String getClientPropertiesTag(JComponent c) {
        Object tag = c.getClientProperty(TAG_KEY);
        // Values that are not strings, null included, give null.
        return tag instanceof String ? (String) tag : null;
    }

    /**
     * Sets the region tag of a component; the UI re-reads its style through the property change.
     */
    public static void setClientPropertiesTag(Component c, String tag) {
        // Components outside Swing cannot hold client properties and are ignored; a null tag
        // removes the property.
        if (c instanceof JComponent) {
            ((JComponent) c).putClientProperty(TAG_KEY, tag);
        }
    }

    /**
     * Gives the window's root pane and content the tag.
     */
    public static void applyClientProperties(Component window, String tag) {
        if (window instanceof javax.swing.RootPaneContainer) {
            // Only the root pane gets the tag here; its content pane and children are not tagged
            // by this method.
            setClientPropertiesTag(((javax.swing.RootPaneContainer) window).getRootPane(), tag);
        } else {
            setClientPropertiesTag(window, tag);
        }
    }

    /**
     * Returns the mnemonic the defaults hold under the key (a number or a key name), or 0.
     */
    public static int getMnemonic(String key, Locale locale) {
        Object value = UIManager.get(key, locale);
        // Integers are used as they are. Strings are trimmed and read as a number, so "65" gives
        // 65, or else a single character is mapped by KeyEvent.getExtendedKeyCodeForChar. Longer
        // non-numeric strings and other values give 0.
        if (value instanceof Integer) {
            return (Integer) value;
        }
        if (value instanceof String) {
            String s = ((String) value).trim();
            try {
                return Integer.parseInt(s);
            } catch (NumberFormatException e) {
                if (s.length() == 1) {
                    return KeyEvent.getExtendedKeyCodeForChar(s.charAt(0));
                }
            }
        }
        return 0;
    }

    /**
     * Tells whether the components run inside a GUI designer.
     */
    public static boolean isJFormDesignerRunning() {
        // Reads the process-wide design-time flag of java.beans, so the answer is true under any
        // environment that sets that flag, not just one tool.
        return Beans.isDesignTime();
    }

    /**
     * Describes the Cezanne state of the focus owner and its ancestors, one line each, or null
     * when no component has the focus.
     */
    public static String describeComponentStates() {
        Component c = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
        if (c == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        // Stops at the first Window, which is not described. Each line holds the class name and,
        // for Swing components, the UI class ID, the Cezanne region and state, and the tag if one
        // is set.
        for (; c != null && !(c instanceof Window); c = c.getParent()) {
            sb.append(c.getClass().getName());
            if (c instanceof JComponent) {
                JComponent jc = (JComponent) c;
                sb.append(' ').append(jc.getUIClassID());
                CezanneUI<?> ui = getCezanneUI(jc);
                if (ui != null && ui.getContext() != null) {
                    sb.append(" region=").append(ui.getContext().getRegion()).append(" state=")
                            .append(ui.getRegionState());
                }
                String tag = getClientPropertiesTag(jc);
                if (tag != null) {
                    sb.append(" tag=").append(tag);
                }
            }
            sb.append('\n');
        }
        return sb.toString();
    }
    // [util:buttons]

    // [util:text]

    /**
     * Gives a window the shape of its style, or its plain rectangle for null. Only undecorated
     * windows on a screen with per-pixel transparency can take a shape; others stay as they are.
     */
    public static void applyWindowStyle(Window window, java.awt.Shape shape) {
        if (window == null) {
            return;
        }
        // Window.setShape throws for decorated frames and dialogs and on screens without per-pixel
        // transparency, so those cases return before the call.
        if ((window instanceof java.awt.Frame && !((java.awt.Frame) window).isUndecorated())
                || (window instanceof java.awt.Dialog && !((java.awt.Dialog) window).isUndecorated())) {
            return;
        }
        java.awt.GraphicsConfiguration gc = window.getGraphicsConfiguration();
        if (gc == null || !gc.getDevice().isWindowTranslucencySupported(
                java.awt.GraphicsDevice.WindowTranslucency.PERPIXEL_TRANSPARENT)) {
            return;
        }
        // Clearing the shape of a window that never had one is skipped, so setShape(null) runs
        // only to remove a real shape.
        if (shape != null || window.getShape() != null) {
            window.setShape(shape);
        }
    }

    // [util:containers]

    // [util:dialogs]

    // [util:tabbedpane]

    // [util:tables]

    /**
     * Tells whether the platform is a Windows version whose desktop window manager (DWM) can be
     * switched off: Windows Vista and 7 (version 6.0 and 6.1).
     */
    public static boolean isPrimaryDwmPlatform() {
        int version = getWindowsVersion();
        // Accepts 600 and 601 only: os.version "6.1" gives 601 and passes, while "6.2" gives 602
        // and fails.
        return version >= 600 && version < 602;
    }

    /**
     * Tells whether the platform is a later Windows version, whose desktop window manager is
     * always on: Windows 8 and later (version 6.2 and later).
     */
    public static boolean isSecondaryDwmPlatform() {
        // Any Windows version from 6.2 up, for example "10.0" read as 1000; other platforms give 0
        // and fail.
        return getWindowsVersion() >= 602;
    }

    /**
     * Returns the Windows version as major * 100 + minor, or 0 on other platforms.
     */
    private static int getWindowsVersion() {
        if (!System.getProperty("os.name", "").startsWith("Windows")) {
            return 0;
        }
        // "6.1" splits into 6 and 1, giving 601, and a missing minor part counts as 0. A missing
        // property gives an empty first part, which parseInt rejects, so the result is 0.
        String[] parts = System.getProperty("os.version", "").split("\\.");
        try {
            return Integer.parseInt(parts[0]) * 100 + (parts.length > 1 ? Integer.parseInt(parts[1]) : 0);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
    // [util:platform]

    // ----- attached UIs -----

    /** Client property under which a component keeps its attached UI. */
    private static final String ATTACHED_UI_KEY = "cezanne.attachedUI";

    /**
     * Prefix of the defaults key under which an extension keeps the UI that one of its
     * delegates replaced; the rest of the key is the UI class ID, or the name of the component
     * class that needs a UI of its own.
     */
    public static final String REPLACED_UI_PREFIX = "cezanne.replacedUI.";

    /**
     * Returns the Cezanne UI attached to the component, or null.
     */
    @SuppressWarnings("unchecked")
    public static <T extends JComponent> CezanneAttachedUI<T> getAttachedUI(T c) {
        if (c == null) {
            return null;
        }
        Object ui = c.getClientProperty(ATTACHED_UI_KEY);
        return ui instanceof CezanneAttachedUI ? (CezanneAttachedUI<T>) ui : null;
    }

    /**
     * Returns the attached UI as the type the caller expects, or null.
     */
    @SuppressWarnings("unchecked")
    public static <A> A getAttachment(JComponent c) {
        // The cast is unchecked, so a wrong type shows up as a ClassCastException where the caller
        // assigns the result, not here.
        return (A) getAttachedUI(c);
    }

    /**
     * Attaches a Cezanne UI to the component: the UI attached before is uninstalled, the new
     * one installed. Null only removes the attached UI.
     */
    public static void setAttachedUI(JComponent c, CezanneAttachedUI<?> ui) {
        CezanneAttachedUI<?> old = getAttachedUI(c);
        // Setting the same attached UI again does nothing, so it is not uninstalled and
        // reinstalled.
        if (old == ui) {
            return;
        }
        if (old != null) {
            old.uninstallUI(c);
        }
        // The old UI is uninstalled while it is still stored, and the new one is stored before
        // installUI, so getAttachedUI already returns it during installUI.
        c.putClientProperty(ATTACHED_UI_KEY, ui);
        if (ui != null) {
            ui.installUI(c);
        }
    }

    /**
     * Creates the UI that the defaults name under the key - or, when they name none, the UI an
     * extension keeps for the component's class or one of its superclasses, else the UI it
     * replaced for the component's UI class ID - and attaches the Cezanne UI to the component.
     *
     * @param attached the UI to attach; null removes an attached UI
     */
    public static <T extends JComponent> ComponentUI createUI(T c, CezanneAttachedUI<? super T> attached, String key) {
        // The delegate is looked up in this order: the key itself, then REPLACED_UI_PREFIX plus
        // each class name from the component's class up to but not including JComponent, then the
        // prefix plus the UI class ID. For a subclass Foo of JComboBox that is the key,
        // prefix+Foo's name, prefix+javax.swing.JComboBox, then prefix+ComboBoxUI.
        ComponentUI ui = createSwingUI(c, key);
        for (Class<?> type = c.getClass(); ui == null && type != JComponent.class; type = type.getSuperclass()) {
            ui = createSwingUI(c, REPLACED_UI_PREFIX + type.getName());
        }
        if (ui == null) {
            ui = createSwingUI(c, REPLACED_UI_PREFIX + c.getUIClassID());
        }
        // The Cezanne UI is attached even when no delegate was found and null is returned; a
        // failure in createSwingUI throws before this line and leaves the old attachment in place.
        setAttachedUI(c, attached);
        return ui;
    }

    /**
     * Returns the Cezanne UI of the nearest ancestor of the UI's component that has one: its
     * attached UI, else its Cezanne delegate.
     */
    public static CezanneUI<?> getParentUI(ComponentUI ui) {
        if (!(ui instanceof CezanneUI)) {
            return null;
        }
        JComponent c = ((CezanneUI<?>) ui).getJComponent();
        // The walk starts at the parent, so the UI's own component never counts; ancestors outside
        // Swing are passed over, and the walk goes on up to the top.
        for (Component p = c != null ? c.getParent() : null; p != null; p = p.getParent()) {
            if (p instanceof JComponent) {
                // For each ancestor, the attached UI wins over its Cezanne delegate.
                CezanneUI<?> parentUI = getAttachedUI((JComponent) p);
                if (parentUI == null) {
                    parentUI = getCezanneUI((JComponent) p);
                }
                if (parentUI != null) {
                    return parentUI;
                }
            }
        }
        return null;
    }

    // [util:jide]

    // [util:addons]

}
