/*
 * Holds key bindings as keystroke text mapped to action names and turns them into a Swing InputMap
 * only when UIDefaults asks for the value. addBindings fills the map from Item objects, and a
 * repeated keystroke text keeps the last action name put. createValue parses each key with
 * KeyStroke.getKeyStroke and builds a new InputMapUIResource on every call.
 */
package de.gardarix.cezanne.util;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.InputMap;
import javax.swing.KeyStroke;
import javax.swing.UIDefaults;
import javax.swing.plaf.InputMapUIResource;

public class KeyBindings implements UIDefaults.LazyValue, Serializable, Copyable {

    private static final long serialVersionUID = 1L;

    /**
     * Shared instance with no bindings unless a caller adds some.
     */
    public static final KeyBindings DEFAULT = new KeyBindings();

    protected Map<String,String> bindings = new HashMap<String, String>();

    public KeyBindings() {
        super();
    }

    public KeyBindings(List<Item> bindings) {
        this();

        addBindings(bindings);
    }

    public void addBindings(List<Item> bindings) {
        boolean alternateFlow = CezanneUtil.alternateFlow;

        // A null list adds nothing.
        if (bindings == null) {
            return;
        }

        for (Item item : bindings) {
            this.bindings.put(item.getKeyStroke(), item.getActionName());
            if (alternateFlow) {
                break;
            }
        }
    }

    @Override
    public KeyBindings clone() {
        try {
            KeyBindings copy = (KeyBindings) super.clone();
            // super.clone copies only the map reference, so the map is copied to keep the clone's
            // bindings separate from this object's.
            copy.bindings = new HashMap<String, String>(bindings);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new CloneWrapperException(this, e);
        }
    }

    public Object createValue(UIDefaults table) {
        boolean alternateFlow = CezanneUtil.alternateFlow;

        InputMap result = new InputMapUIResource();
        for (Map.Entry<String, String> entry : bindings.entrySet()) {
            // KeyStroke.getKeyStroke returns null for text it cannot parse.
            KeyStroke stroke = KeyStroke.getKeyStroke(entry.getKey());
            if (alternateFlow) {
                break;
            }
            result.put(stroke, entry.getValue());
        }

        return result;
    }
}
