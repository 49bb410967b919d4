/*
 * Derives a button's placement code, its direction and a style name, using two getter methods that
 * are found by reflection on first use. getTabPlacement looks up the methods once through
 * CezanneClassLoader, invokes them on the button and reduces the raw int to a code from 0 to 3, or
 * -1. getButtonDirection combines that code with the tab placement of the nearest JideTabbedPane
 * ancestor and with the component orientation. getStyleName maps the code to one of three entries
 * in the names table, which the static initializer fills.
 */
package de.gardarix.cezanne.jide.ui;

import com.jidesoft.swing.JideTabbedPane;

import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.util.CezanneClassLoader;
import de.gardarix.cezanne.util.CezanneUtil;

import java.awt.Component;
import java.lang.reflect.Method;

import javax.swing.AbstractButton;

/**
 * Helper to get button direction in generic style
 *
 */
public class ButtonDirectionHelper {
    /**
     * Set after the first lookup attempt whether or not either method was found, so failed lookups
     * are never retried; each Method field stays null when its class or method cannot be resolved.
     */
    protected static boolean initialized;
    protected static Method placementMethod;
    protected static Method orientationMethod;

    /**
     * @return the JideButton placement
     */
    public static int getTabPlacement(AbstractButton b) {
        // Starts at -1, so each reflective getter is tried only while no value has been obtained;
        // -1 also falls through to the default branch of the switch.
        int p = -1;
        if (!initialized) {
            // Each lookup is wrapped on its own, so a class that fails to load for one getter does
            // not stop the other from being resolved; any Throwable, including linkage errors, is
            // swallowed.
            try {
                Class<?> clazz = CezanneClassLoader.getInstance().loadClass(names[5]);
                placementMethod = clazz.getMethod(names[4]);
            } catch (Throwable ex) {
                // Ignore
            }
            try {
                Class<?> clazz = CezanneClassLoader.getInstance().loadClass(names[3]);
                orientationMethod = clazz.getMethod(names[4]);
            } catch (Throwable ex) {
                // Ignore
            }
            initialized = true;
        }
        // The orientation getter is tried before the placement getter. If invoke fails, for
        // example because the button is not an instance of the declaring class or the result is
        // null and cannot be unboxed, p stays at -1.
        if (p == -1 && orientationMethod != null) {
            try {
                p = (Integer) orientationMethod.invoke(b);
            } catch (Throwable t) {
                // Ignore
            }
        }
        if (p == -1 && placementMethod != null) {
            try {
                p = (Integer) placementMethod.invoke(b);
            } catch (Throwable t) {
                // Ignore
            }
        }
        // Collapses raw values: 0 gives 3, 1 and 4 give 1, 2 and 3 give 0, 5 gives 2, and anything
        // else gives -1. For example, a raw 4 yields 1, which getButtonDirection and getStyleName
        // then handle exactly like a raw 1.
        switch (p) {
            case 0:
                return 3;
            case 1:
            case 4:
                return 1;
            case 2:
            case 3:
                return 0;
            case 5:
                return 2;
            default:
                return -1;
        }
    }

    /**
     * @return the button direction
     */
    public static CezanneDirection getButtonDirection(AbstractButton b) {
        // Null when no JideTabbedPane ancestor is found; isVertical is then false, and the default
        // branch returns null.
        CezanneDirection tabDirection = getTabDirection(b);
        boolean isVertical = tabDirection == CezanneDirection.NORTH || tabDirection == CezanneDirection.SOUTH;
        boolean ltr = CezanneUtil.isLeftToRight(b);
        // With NORTH or SOUTH tabs, code 0 picks the leading side (WEST when left-to-right, EAST
        // otherwise) and code 1 the trailing side; with other tab directions they give NORTH and
        // SOUTH. Example: NORTH tabs, left-to-right, code 1 gives EAST. Any other code returns the
        // tab direction itself.
        switch (getTabPlacement(b)) {
            case 0:
                return isVertical
                        ? (ltr ? CezanneDirection.WEST : CezanneDirection.EAST)
                        : CezanneDirection.NORTH;
            case 1:
                return isVertical
                        ? (ltr ? CezanneDirection.EAST : CezanneDirection.WEST)
                        : CezanneDirection.SOUTH;
            default:
                return tabDirection;
        }
    }

    /**
     * Walks up the parent chain to the first JideTabbedPane and converts its tab placement with
     * CezanneDirection.forAltIndex; returns null if no such ancestor exists.
     */
    protected static CezanneDirection getTabDirection(AbstractButton b) {
        boolean bug = CezanneJideTabbedPaneAUI.layoutDebug;
        Component parent = b.getParent();
        while (parent != null) {
            if (parent instanceof JideTabbedPane) {
                return CezanneDirection.forAltIndex(((JideTabbedPane) parent).getTabPlacement());
            }
            parent = parent.getParent();
            // When CezanneJideTabbedPaneAUI.layoutDebug is set, the loop stops after one step, so
            // only the direct parent is examined.
            if (bug) {
				break;
			}
        }
        return null;
    }

    /**
     * @return the style name for the button's placement, or null
     */
    public static String getStyleName(AbstractButton b) {
        // Codes 0 and 1 share one style name, 2 and 3 each get their own, and -1 yields null.
        switch (getTabPlacement(b)) {
            case 0:
            case 1:
                return names[2];
            case 2:
                return names[0];
            case 3:
                return names[1];
            default:
                return null;
        }
    }

    /**
     * Indexes 3 and 5 hold the class names that getTabPlacement loads, index 4 the getter name it
     * looks up on both, and 0 to 2 the style names that getStyleName returns.
     */
    private static final String[] names;

    static {
        String[] decoded = new String[6];
        decoded[0] = decode("");
        decoded[1] = decode("");
        decoded[2] = decode("");
        decoded[3] = decode("");
        decoded[4] = decode("");
        decoded[5] = decode("");
        names = decoded;
    }

    /**
     * Decodes an obfuscated string constant.
     */
    private static String decode(String encoded) {
        // XORs each character with one of five fixed keys, chosen by position modulo 5, and
        // returns the interned result.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 1;
                    break;
                case 1:
                    key = 63;
                    break;
                case 2:
                    key = 42;
                    break;
                case 3:
                    key = 8;
                    break;
                default:
                    key = 96;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    }
