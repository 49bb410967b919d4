/*
 * Handles an element that names a database through one required attribute, resolving the name via
 * the root context and switching parsing over to a delegating handler. build wraps the resolved
 * context in a StyleBinding and registers it as a callback on the parser handler. It then pushes a
 * DelegatingThemeHandler built over the binding's entries. isDelegating reports true and build
 * returns null, so the element yields no value of its own; its effect is the change made to the
 * parser handler.
 */
package de.gardarix.cezanne.theme.xml.handler;

import de.gardarix.cezanne.ParseContext;
import de.gardarix.cezanne.theme.xml.CezanneThemeParserHandler;
import de.gardarix.cezanne.theme.xml.CezanneThemeParsingException;
import de.gardarix.cezanne.theme.xml.DelegatingThemeHandler;
import de.gardarix.cezanne.theme.xml.ElementAttribute;
import de.gardarix.cezanne.theme.xml.StyleBinding;
import de.gardarix.cezanne.theme.xml.ThemeElementParser;

import java.util.List;

public class DatabaseHandler extends ThemeElementParser<Object> {

    /**
     * The roles are the reverse of the sibling handlers: index 0 is the only accepted attribute,
     * and index 1 is the tag name given to the superclass.
     */
    private static final String[] attrNames = { decode(""), decode("") };

    public static final DatabaseHandler INSTANCE = new DatabaseHandler();

    public DatabaseHandler() {
        super(attrNames[1], false, false, true);
    }

    public boolean isDelegating() {
        return true;
    }

    @Override
    public Object build(CezanneThemeParserHandler handler, String namespace,
            ParseContext context, Object value, List<ElementAttribute> attributes) throws CezanneThemeParsingException {

        // Remains null when the attribute is absent; a repeated attribute triggers another lookup,
        // and the last one wins.
        ParseContext data = null;

        for (ElementAttribute attribute : attributes) {
            if (attribute.nameEquals(attrNames[0])) {
                // Resolution goes through the root context rather than the context passed in, so
                // the name is looked up at the top level.
                data = handler.getRootContext().lookupDatabase(attribute.getValue());
            } else {
                throw unknownAttributeError(attribute);
            }
        }

        // This check comes before registration and the handler push, so a rejected missing value
        // leaves no binding or delegate behind.
        requireValue(attrNames[0], data);

        StyleBinding binding = new StyleBinding(data);
        // The binding is registered before the delegate is pushed; both calls change the shared
        // parser handler, not this singleton.
        handler.registerCallback(binding);

        DelegatingThemeHandler delegate = new DelegatingThemeHandler(handler, binding.getEntries());
        handler.pushHandler(delegate);

        // null is the element's result; everything useful happened in the two handler calls above.
        return null;
    }

    @Override
    protected Object buildChildren(CezanneThemeParserHandler handler, String namespace, ParseContext context, Object value, List<Object> children)
            throws CezanneThemeParsingException {

        // Children contribute nothing here, so the incoming value is returned unchanged.
        return value;
    }

    // Decodes an encrypted string literal: each char is XORed with a repeating five-value key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 76;
                    break;
                case 1:
                    key = 49;
                    break;
                case 2:
                    key = 62;
                    break;
                case 3:
                    key = 76;
                    break;
                default:
                    key = 40;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
