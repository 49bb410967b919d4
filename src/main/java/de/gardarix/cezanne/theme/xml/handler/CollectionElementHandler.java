/*
 * Parses an element that collects key bindings. build ignores its attributes and starts from the
 * clone of the inherited KeyBindings, or a fresh one when nothing is inherited. buildChildren
 * accepts only Item values and adds them to a clone of the component object rather than to the
 * object passed in. With no items, the component object or the shared default is returned as it
 * is.
 */
package de.gardarix.cezanne.theme.xml.handler;

import de.gardarix.cezanne.ParseContext;
import de.gardarix.cezanne.theme.xml.CezanneThemeParserHandler;
import de.gardarix.cezanne.theme.xml.CezanneThemeParsingException;
import de.gardarix.cezanne.theme.xml.ElementAttribute;
import de.gardarix.cezanne.theme.xml.ThemeElementParser;
import de.gardarix.cezanne.util.Item;
import de.gardarix.cezanne.util.KeyBindings;

import java.util.ArrayList;
import java.util.List;

public class CollectionElementHandler extends ThemeElementParser<KeyBindings> {

    private static final String STRING = decode("");

    /**
     * Declared after STRING so that the field is already filled when this instance's constructor
     * passes it to the superclass.
     */
    public final static CollectionElementHandler INSTANCE = new CollectionElementHandler();

    /**
     * Creates a new <code>CollectionElementHandler</code>
     */
    public CollectionElementHandler() {
        super(STRING, false, true, true);
    }

    // Restores the XOR-masked string literal.
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        final int[] key = {61, 22, 59, 38, 62};
        int i = 0;
        while (i < chars.length) {
            chars[i] = (char) (chars[i] ^ key[i % 5]);
            i++;
        }
        return new String(chars).intern();
    }

    @Override
    public KeyBindings build(CezanneThemeParserHandler handler, String localName, ParseContext parent, KeyBindings parentObject, List<ElementAttribute> attributes) throws CezanneThemeParsingException {
        // Works on the copy from clone() rather than on the parent object itself.
        return parentObject != null ? parentObject.clone() : new KeyBindings();
    }

    @Override
    protected KeyBindings buildChildren(CezanneThemeParserHandler handler, String localName, ParseContext parent, KeyBindings componentObject, List<Object> values) throws CezanneThemeParsingException {

        // Children are collected in order; the first value that is not an Item aborts the whole
        // element.
        final List<Item> result = new ArrayList<Item>();
        for (final Object value : values) {
            if (value instanceof Item) {
                result.add((Item) value);
            } else {
                throw invalidValueError(value);
            }
        }
        // With no items, a null component object falls back to the shared KeyBindings.DEFAULT. For
        // example, two items with a null component object give a new KeyBindings built from those
        // two items, while the same items with an existing object are added to a clone of it.
        if (result.size() == 0) {
            return componentObject != null? componentObject : KeyBindings.DEFAULT;
        } else if (componentObject == null) {
            return new KeyBindings(result);
        } else {
            final KeyBindings clone = componentObject.clone();
            clone.addBindings(result);
            return clone;
        }
    }
}
