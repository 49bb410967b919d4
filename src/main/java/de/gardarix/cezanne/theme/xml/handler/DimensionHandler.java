/*
 * Parses an element that carries two required length attributes and combines them into a PairKey.
 * build reads each attribute as a CssLength via getLength, rejects any attribute not matched by
 * the two tests, and checks that both lengths were given. It returns the pair in first, second
 * order. Children are not used; buildChildren returns the pair as it is.
 */
package de.gardarix.cezanne.theme.xml.handler;

import de.gardarix.cezanne.PairKey;
import de.gardarix.cezanne.ParseContext;
import de.gardarix.cezanne.theme.xml.CezanneThemeParserHandler;
import de.gardarix.cezanne.theme.xml.CezanneThemeParsingException;
import de.gardarix.cezanne.theme.xml.ElementAttribute;
import de.gardarix.cezanne.theme.xml.ThemeElementParser;
import de.gardarix.cezanne.util.CssLength;

import java.util.List;

public class DimensionHandler extends ThemeElementParser<PairKey> {

    private static final String tagName = decode("");

    public static final DimensionHandler INSTANCE = new DimensionHandler();

    public DimensionHandler() {
        super(tagName, false, false, false);
    }

    @Override
    public PairKey build(CezanneThemeParserHandler handler, String namespace,
            ParseContext context, PairKey value, List<ElementAttribute> attributes)
            throws CezanneThemeParsingException {

        // Both start null so the checks below can detect an absent attribute; a repeated attribute
        // overwrites the earlier length.
        CssLength firstLength = null;
        CssLength secondLength = null;

        for (ElementAttribute attribute : attributes) {
            // The tests run in order, so an attribute matched by this first test is never tried
            // against the second.
            if (attribute.nameEquals("")) {
                firstLength = attribute.getLength();
            } else if (attribute.nameEquals("")) {
                secondLength = attribute.getLength();
            } else {
                throw unknownAttributeError(attribute);
            }
        }

        // Each check passes its own attribute name, so a missing length can be reported by which
        // attribute it is.
        requireValue("", firstLength);
        requireValue("", secondLength);

        // Argument order matters: the first length goes before the second, matching the order in
        // which the attributes are tested above.
        return new PairKey(firstLength, secondLength);
    }

    @Override
    protected PairKey buildChildren(CezanneThemeParserHandler handler, String namespace,
            ParseContext context, PairKey value, List<Object> children)
            throws CezanneThemeParsingException {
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
                    key = 125;
                    break;
                case 1:
                    key = 122;
                    break;
                case 2:
                    key = 59;
                    break;
                case 3:
                    key = 64;
                    break;
                default:
                    key = 73;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
