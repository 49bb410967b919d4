/*
 * Parses an element whose one accepted attribute is read as a boolean and wrapped in a
 * BooleanHolder, and fails on any other attribute. The shared INSTANCE takes the first decoded
 * name as its tag. build does all the work, while buildChildren passes the built holder through
 * unchanged.
 */
package de.gardarix.cezanne.theme.xml.handler;

import de.gardarix.cezanne.ParseContext;
import de.gardarix.cezanne.theme.xml.BooleanHolder;
import de.gardarix.cezanne.theme.xml.CezanneThemeParserHandler;
import de.gardarix.cezanne.theme.xml.CezanneThemeParsingException;
import de.gardarix.cezanne.theme.xml.ElementAttribute;
import de.gardarix.cezanne.theme.xml.ThemeElementParser;

import java.util.List;

public class AttributeValueHandler extends ThemeElementParser<BooleanHolder> {

    /**
     * Index 0 is handed to the superclass as the element tag name, and index 1 is the only
     * attribute name build accepts.
     */
    private static final String[] attrNames = { decode(""), decode("") };

    public static final AttributeValueHandler INSTANCE = new AttributeValueHandler();

    public AttributeValueHandler() {
        super(attrNames[0], false, false, false);
    }

    @Override
    public BooleanHolder build(CezanneThemeParserHandler handler, String namespace, ParseContext context, BooleanHolder value, List<ElementAttribute> attributes)
            throws CezanneThemeParsingException {

        // Stays null unless the accepted attribute appears; if it appears twice, each match
        // replaces the holder, so the last occurrence wins.
        BooleanHolder holder = null;

        for (ElementAttribute attribute : attributes) {
            if (attribute.nameEquals(attrNames[1])) {
                holder = new BooleanHolder(attribute.getBoolean());
            } else {
                throw unknownAttributeError(attribute);
            }
        }

        // The attribute name is passed along so a missing value can be reported by name; the cast
        // narrows requireValue's result back to the holder type.
        return (BooleanHolder) requireValue(attrNames[1], holder);
    }

    @Override
    protected BooleanHolder buildChildren(CezanneThemeParserHandler handler, String namespace, ParseContext context, BooleanHolder value, List<Object> children)
            throws CezanneThemeParsingException {
        // Child content never changes the result, so the incoming holder is returned as is.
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
                    key = 2;
                    break;
                case 1:
                    key = 57;
                    break;
                case 2:
                    key = 94;
                    break;
                case 3:
                    key = 126;
                    break;
                default:
                    key = 20;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
