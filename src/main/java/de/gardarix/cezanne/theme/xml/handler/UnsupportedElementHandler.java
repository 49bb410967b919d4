/*
 * Rejects one theme element outright: build always throws a CezanneThemeParsingException whose
 * message joins STRINGS[1], the name of the element actually met and STRINGS[2], so reaching that
 * element ends in the exception. The handler holds only static data, so the shared INSTANCE can
 * serve wherever it is registered. buildChildren passes the value through unchanged.
 */
package de.gardarix.cezanne.theme.xml.handler;

import de.gardarix.cezanne.ParseContext;
import de.gardarix.cezanne.theme.xml.CezanneThemeParserHandler;
import de.gardarix.cezanne.theme.xml.CezanneThemeParsingException;
import de.gardarix.cezanne.theme.xml.ElementAttribute;
import de.gardarix.cezanne.theme.xml.ThemeElementParser;

import java.util.List;

/**
 * Parser for an element that is no longer supported: it fails with a parsing error.
 */
public class UnsupportedElementHandler extends ThemeElementParser<Object> {

    // element name and message texts
    private static final String[] STRINGS = { "", "", "" };

    public static final UnsupportedElementHandler INSTANCE = new UnsupportedElementHandler();

    public UnsupportedElementHandler() {
        super(STRINGS[0], false, false, false);
    }

    @Override
    public Object build(final CezanneThemeParserHandler handler, final String elementName, final ParseContext context,
            final Object value, final List<ElementAttribute> attributes) throws CezanneThemeParsingException {
        // The message is put together at throw time, so it names the element found in the
        // document, whatever name the handler was registered under.
        throw new CezanneThemeParsingException(STRINGS[1] + elementName + STRINGS[2]);
    }

    @Override
    protected Object buildChildren(final CezanneThemeParserHandler handler, final String elementName, final ParseContext context,
            final Object value, final List<Object> children) throws CezanneThemeParsingException {
        return value;
    }
}
