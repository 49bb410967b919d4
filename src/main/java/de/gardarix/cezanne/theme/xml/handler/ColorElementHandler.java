/*
 * Builds a CezanneColor from a theme element: build loads the color from the element's attributes
 * through the inherited loadComponent, and buildChildren passes the child elements to the color
 * through a DependencyResolver obtained from the parser handler. One shared instance is exposed as
 * INSTANCE.
 */
package de.gardarix.cezanne.theme.xml.handler;

import de.gardarix.cezanne.DependencyResolver;
import de.gardarix.cezanne.ParseContext;
import de.gardarix.cezanne.color.CezanneColor;
import de.gardarix.cezanne.theme.xml.CezanneThemeParserHandler;
import de.gardarix.cezanne.theme.xml.CezanneThemeParsingException;
import de.gardarix.cezanne.theme.xml.ElementAttribute;
import de.gardarix.cezanne.theme.xml.ThemeElementParser;
import de.gardarix.util.integrated.PrivateAPI;

import java.util.List;

@PrivateAPI
public class ColorElementHandler extends ThemeElementParser<CezanneColor> {

    /**
     * Index 0 is the element name given to the superclass, 1 the message for child-resolution
     * failures, 2 the argument to loadComponent. This field must stay above INSTANCE, because
     * static fields initialize in textual order and the constructor reads STRINGS[0]; moved below,
     * STRINGS would still be null and construction would throw a NullPointerException.
     */
    private static final String[] STRINGS = {decode(""), decode(""), decode("")};

    public static final ColorElementHandler INSTANCE = new ColorElementHandler();

    public ColorElementHandler() {
        super(STRINGS[0], false, true, false);
    }

    /** Decodes a string stored XOR-encoded with a five-value key. */
    private static String decode(final String encoded) {
        final int[] key = {113, 1, 27, 11, 41};
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ key[i % 5]);
        }
        return new String(chars).intern();
    }

    @Override
    public CezanneColor build(final CezanneThemeParserHandler parserHandler, final String elementName, final ParseContext context, final CezanneColor result, final List<ElementAttribute> attributes) throws CezanneThemeParsingException {
        return loadComponent(parserHandler, result, attributes, CezanneColor.class, STRINGS[2]);
    }

    @Override
    protected CezanneColor buildChildren(final CezanneThemeParserHandler parserHandler, final String elementName, final ParseContext context, final CezanneColor result, final List<Object> elements) throws CezanneThemeParsingException {
        // Any exception from creating the resolver, visiting or resolving is wrapped in a
        // CezanneThemeParsingException with the original as cause, so callers only see the parsing
        // exception type.
        try {
            final DependencyResolver resolver = parserHandler.newValueIterator(elements.iterator());
            // The color visits the resolver before resolve() runs, and the same result object
            // passed in is returned.
            result.visit(resolver);
            resolver.resolve();
            return result;
        } catch (final Exception e) {
            throw new CezanneThemeParsingException(STRINGS[1], e);
        }
    }
}
