/*
 * Parses an image element into a CezanneImage. build delegates creation to the superclass
 * loadComponent, passing CezanneImage.class and STRINGS[2]. buildChildren then feeds the element's
 * child values to the image through a DependencyResolver obtained from the handler, so the image
 * can take its parts from the children.
 */
package de.gardarix.cezanne.theme.xml.handler;

import de.gardarix.cezanne.DependencyResolver;
import de.gardarix.cezanne.ParseContext;
import de.gardarix.cezanne.image.CezanneImage;
import de.gardarix.cezanne.theme.xml.CezanneThemeParserHandler;
import de.gardarix.cezanne.theme.xml.CezanneThemeParsingException;
import de.gardarix.cezanne.theme.xml.ElementAttribute;
import de.gardarix.cezanne.theme.xml.ThemeElementParser;

import java.util.List;

public class ImageElementHandler extends ThemeElementParser<CezanneImage> {

    private static final String[] STRINGS = {
            decode(""),
            decode(""),
            decode("")
    };

    /**
     * Placed after STRINGS because static fields initialize in textual order, and the constructor
     * reads STRINGS[1].
     */
    public static final ImageElementHandler INSTANCE = new ImageElementHandler();

    public ImageElementHandler() {
        super(STRINGS[1], false, false, true);
    }

    // Restores the XOR-masked string literals.
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        final int[] key = {31, 90, 66, 86, 126};
        int i = 0;
        while (i < chars.length) {
            chars[i] = (char) (chars[i] ^ key[i % 5]);
            i++;
        }
        return new String(chars).intern();
    }

    @Override
    public CezanneImage build(final CezanneThemeParserHandler handler, final String localName, final ParseContext parent, final CezanneImage parentObject, final List<ElementAttribute> attributes) throws CezanneThemeParsingException {
        return loadComponent(handler, parentObject, attributes, CezanneImage.class, STRINGS[2]);
    }

    @Override
    protected CezanneImage buildChildren(final CezanneThemeParserHandler handler, final String localName, ParseContext parent, final CezanneImage componentObject, final List<Object> values) throws CezanneThemeParsingException {
        try {
            // The resolver iterates the child values in document order; the image must visit it
            // before resolve() is called.
            final DependencyResolver processor = handler.newValueIterator(values.iterator());
            componentObject.visit(processor);
            processor.resolve();
        } catch (final Exception e) {
            throw new CezanneThemeParsingException(STRINGS[0], e);
        }
        return componentObject;
    }
}
