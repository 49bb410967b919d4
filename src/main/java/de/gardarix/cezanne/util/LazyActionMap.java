/*
 * An action map shared through UIManager whose actions are filled in on first use. install looks
 * up a map under the given key in the UIManager defaults, creates and stores a LazyActionMap for
 * the given class if none is found, and sets it as the component's UI action map. Every read or
 * write first calls initialize, which at most once looks up a method on that class by name taking
 * a LazyActionMap and invokes it with this map so it can add actions.
 */
package de.gardarix.cezanne.util;

import de.gardarix.cezanne.util.log.Logger;

import java.lang.reflect.Method;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ActionMapUIResource;

public class LazyActionMap extends ActionMapUIResource {

    protected static final long serialVersionUID = 1L;

    protected static final Logger logger = Logger.getLogger(LazyActionMap.class);

    /**
     * Class still to be asked for its actions; null once initialization has been attempted. Being
     * transient, it is null after deserialization, so a deserialized map never initializes.
     */
    protected transient Class<?> targetClass;

    private static final String[] strings;

    static {
        String[] decoded = new String[4];
        decoded[0] = decode("");
        decoded[1] = decode("");
        decoded[2] = decode("");
        decoded[3] = decode("");
        strings = decoded;
    }

    // Reverses the rotating XOR applied to obfuscated string literals.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 75;
                    break;
                case 1:
                    key = 17;
                    break;
                case 2:
                    key = 88;
                    break;
                case 3:
                    key = 111;
                    break;
                default:
                    key = 59;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning lets equal results share one instance.
        return new String(chars).intern();
    }

    public static void install(JComponent c, Class<?> cls, String prefix) {
        // The prefix serves as the defaults key, so every component installed with the same key
        // shares one map and its actions.
        ActionMap map = (ActionMap) UIManager.get(prefix);

        if (map == null) {
            map = new LazyActionMap(cls);
            // Stored in the look-and-feel defaults, so later install calls with the same key find
            // this map instead of creating another.
            UIManager.getLookAndFeelDefaults().put(prefix, map);
        }

        SwingUtilities.replaceUIActionMap(c, map);
    }

    protected LazyActionMap(Class<?> cls) {
        targetClass = cls;
    }

    public void putAction(Action action) {
        // The action is keyed by one of its own property values, read through Action.getValue.
        put(action.getValue(strings[3]), action);
    }

    public void put(Object key, Action anAction) {
        // Each override calls initialize first, so the target class's actions are in place before
        // any lookup, change or listing.
        initialize();
        super.put(key, anAction);
    }

    public Action get(Object key) {
        initialize();
        return super.get(key);
    }

    public void remove(Object key) {
        initialize();
        super.remove(key);
    }

    public void clear() {
        initialize();
        super.clear();
    }

    public Object[] keys() {
        initialize();
        return super.keys();
    }

    public int size() {
        initialize();
        return super.size();
    }

    public Object[] allKeys() {
        initialize();
        return super.allKeys();
    }

    public void setParent(ActionMap map) {
        initialize();
        super.setParent(map);
    }

    protected void initialize() {
        if (targetClass != null) {
            Class<?> cls = targetClass;
            // Cleared before the reflective call so the invoked method can call put on this map
            // without re-entering initialization, and so a failure is never retried.
            targetClass = null;
            Method initialiser;
            try {
                // getDeclaredMethod finds only methods declared on cls itself, not inherited ones;
                // if the lookup fails, a warning is logged and no actions are added.
                initialiser = cls.getDeclaredMethod(strings[0], LazyActionMap.class);
            } catch (Exception ex) {
                logger.warn(this, strings[2], ex);
                return;
            }
            try {
                // The receiver passed is the Class object, which Method.invoke ignores only for a
                // static method, so the method must be static; any failure is logged, not thrown.
                initialiser.invoke(cls, this);
            } catch (Exception ex) {
                logger.warn(this, strings[1], ex);
            }
        }
    }
}
