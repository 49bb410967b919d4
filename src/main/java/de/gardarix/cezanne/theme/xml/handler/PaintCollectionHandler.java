/*
 * Gathers the drawables nested inside an element into one CompositePainter. build creates an empty
 * composite for each element without looking at attributes. buildChildren then fills that
 * composite in place, adding each child in list order and failing on the first child that is not a
 * Drawable.
 */
package de.gardarix.cezanne.theme.xml.handler;

import de.gardarix.cezanne.CompositePainter;
import de.gardarix.cezanne.Drawable;
import de.gardarix.cezanne.ParseContext;
import de.gardarix.cezanne.theme.xml.CezanneThemeParserHandler;
import de.gardarix.cezanne.theme.xml.CezanneThemeParsingException;
import de.gardarix.cezanne.theme.xml.ElementAttribute;
import de.gardarix.cezanne.theme.xml.ThemeElementParser;

import java.util.List;

public class PaintCollectionHandler extends ThemeElementParser<CompositePainter> {

    private static final String tagName = decode("");

    public static final PaintCollectionHandler INSTANCE = new PaintCollectionHandler();

    public PaintCollectionHandler() {
        super(tagName, false, false, true);
    }

    @Override
    public CompositePainter build(CezanneThemeParserHandler handler, String namespace,
            ParseContext context, CompositePainter value, List<ElementAttribute> attributes) throws CezanneThemeParsingException {

        // Attributes are never inspected, so unlike the sibling handlers an unexpected attribute
        // raises no error here; a new composite per call keeps elements from sharing a painter.
        return new CompositePainter();
    }

    @Override
    protected CompositePainter buildChildren(CezanneThemeParserHandler handler, String namespace, ParseContext context, CompositePainter value, List<Object> children)
            throws CezanneThemeParsingException {

        // The composite keeps children in list order; an empty list leaves it empty, but it is
        // still returned.
        for (Object obj : children) {
            if (obj instanceof Drawable) {
                value.add((Drawable)obj);
            } else {
                // A single non-Drawable child aborts the whole element, even after earlier
                // drawables were added, because the throw comes before the return.
                throw invalidValueError(obj);
            }
        }

        return value;
    }

    // Decodes an encrypted string literal: each char is XORed with a repeating five-value key
    private static String decode(String encoded) {
        // toCharArray works on a copy, so the argument is untouched, and interning makes equal
        // results share one String instance.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 33;
                    break;
                case 1:
                    key = 2;
                    break;
                case 2:
                    key = 74;
                    break;
                case 3:
                    key = 95;
                    break;
                default:
                    key = 79;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
