/*
 * Skips an element together with everything inside it. build pushes a handler that follows the
 * nesting depth of the content, and both build and buildChildren produce no value. It is used
 * wherever content must be read past without being interpreted.
 */
package de.gardarix.cezanne.theme.xml.handler;

import de.gardarix.cezanne.ParseContext;
import de.gardarix.cezanne.theme.xml.CezanneThemeParserHandler;
import de.gardarix.cezanne.theme.xml.CezanneThemeParsingException;
import de.gardarix.cezanne.theme.xml.DepthTrackingHandler;
import de.gardarix.cezanne.theme.xml.ElementAttribute;
import de.gardarix.cezanne.theme.xml.ThemeElementParser;

import java.util.List;

/**
 * Parser for an element that is ignored together with its attributes and its content: a
 * {@link DepthTrackingHandler} takes the content. It leaves no value.
 */
public class EmptyElementHandler extends ThemeElementParser<Object> {

    // element name
    private static final String[] STRINGS = { "" };

    public static final EmptyElementHandler INSTANCE = new EmptyElementHandler();

    public EmptyElementHandler() {
        super(STRINGS[0], false, false, true);
    }

    @Override
    public boolean allowsEmpty() {
        return true;
    }

    @Override
    public Object build(final CezanneThemeParserHandler handler, final String elementName, final ParseContext context,
            final Object value, final List<ElementAttribute> attributes) throws CezanneThemeParsingException {
        // The depth-tracking handler takes the events of the nested content. Without it, the
        // content would reach the regular parsers and be interpreted.
        handler.pushHandler(new DepthTrackingHandler(handler));
        return null;
    }

    @Override
    protected Object buildChildren(final CezanneThemeParserHandler handler, final String elementName, final ParseContext context,
            final Object value, final List<Object> children) throws CezanneThemeParsingException {
        // Nothing comes from the children, because the content never produced values.
        return value;
    }
}
