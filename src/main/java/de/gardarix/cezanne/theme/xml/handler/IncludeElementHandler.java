/*
 * Handles an element that loads another theme by id while the current document is being parsed.
 * build reads the id attribute, tolerates one further attribute, and has the handler's services
 * load the included theme. The handler's document locator is then put back. The element
 * contributes no object, and buildChildren only passes through what it is given.
 */
package de.gardarix.cezanne.theme.xml.handler;

import de.gardarix.cezanne.ParseContext;
import de.gardarix.cezanne.theme.xml.CezanneThemeParserHandler;
import de.gardarix.cezanne.theme.xml.CezanneThemeParsingException;
import de.gardarix.cezanne.theme.xml.ElementAttribute;
import de.gardarix.cezanne.theme.xml.ThemeElementParser;

import java.util.List;

import org.xml.sax.Locator;

public class IncludeElementHandler extends ThemeElementParser<Object> {

    private static final String[] STRINGS = {
            decode(""),
            decode(""),
            decode("")
    };

    public static final IncludeElementHandler INSTANCE = new IncludeElementHandler();

    /**
     * Creates a new <code>IncludeElementHandler</code>
     *
     */
    public IncludeElementHandler() {
        super(STRINGS[0], false, false, false);
    }

    // Restores the XOR-masked string literals.
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        final int[] key = {91, 33, 97, 42, 8};
        int i = 0;
        while (i < chars.length) {
            chars[i] = (char) (chars[i] ^ key[i % 5]);
            i++;
        }
        return new String(chars).intern();
    }

    @Override
    public boolean allowsEmpty() {
        return true;
    }

    @Override
    public Object build(CezanneThemeParserHandler handler, String localName, ParseContext parent, Object parentObject, List<ElementAttribute> attributes) throws CezanneThemeParsingException {

        String themeId = null;
        for (final ElementAttribute attr : attributes) {
            // If the attribute appears more than once, the last value wins.
            if (attr.nameEquals(STRINGS[2])) {
                themeId = attr.getValue();
            } else if (attr.nameEquals(STRINGS[1])) {
                // accepted, but its value is not used
            } else {
                throw unknownAttributeError(attr);
            }
        }
        // Checked before the locator is saved and before anything is loaded.
        requireValue(STRINGS[2], themeId);
        // Saved so that, whatever locator loading the included theme leaves on the handler, the
        // finally block puts this document's locator back, also when loadIncluded throws.
        final Locator parentLocator = handler.getLocator();
        try {
            handler.getServices().loadIncluded(themeId);
        } finally {
            handler.setDocumentLocator(parentLocator);
        }
        // The included theme is loaded as a side effect; no value is handed to the parent element.
        return null;
    }

    @Override
    protected Object buildChildren(CezanneThemeParserHandler handler, String localName, ParseContext parent, Object componentObject, List<Object> values) throws CezanneThemeParsingException {
        return componentObject;
    }

}
