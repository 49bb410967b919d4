/*
 * Parses one theme element with two attributes into an Item holding a name and a value. The static
 * block decodes the attribute names into STRINGS and then creates the shared INSTANCE. build reads
 * the attributes, rejects any other name and checks both values. buildChildren passes the built
 * Item through unchanged.
 */
package de.gardarix.cezanne.theme.xml.handler;

import de.gardarix.cezanne.ParseContext;
import de.gardarix.cezanne.theme.xml.CezanneThemeParserHandler;
import de.gardarix.cezanne.theme.xml.CezanneThemeParsingException;
import de.gardarix.cezanne.theme.xml.ElementAttribute;
import de.gardarix.cezanne.theme.xml.ThemeElementParser;
import de.gardarix.cezanne.util.Item;

import java.util.List;

public class PairHandler extends ThemeElementParser<Item> {

    /**
     * Decoded names, used by position: indexes 0 and 1 are the two accepted attributes, and index
     * 2 goes to the base constructor.
     */
    private static final String[] STRINGS;

    public static final PairHandler INSTANCE;

    static {
        // attribute names are stored XOR-encoded
        String[] encoded = {"", "", ""};
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            decoded[i] = decode(encoded[i]);
        }
        STRINGS = decoded;
        // INSTANCE must be created after STRINGS is assigned, because the constructor reads
        // STRINGS[2]; in the other order it would fail during class initialization.
        INSTANCE = new PairHandler();
    }

    /**
     * Each char is XORed with a key chosen by its position modulo 5, so the five keys repeat;
     * position 7, for example, gives 7 % 5 = 2 and so key 65. XORing again with the same key gives
     * back the input, and intern returns the pooled instance of the result.
     */
    private static String decode(final String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 31;
                    break;
                case 1:
                    key = 84;
                    break;
                case 2:
                    key = 65;
                    break;
                case 3:
                    key = 11;
                    break;
                default:
                    key = 93;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public PairHandler() {
        super(STRINGS[2], false, false, false);
    }

    @Override
    public Item build(final CezanneThemeParserHandler handler,
                             final String elementNs,
                             final ParseContext context,
                             final Item result,
                             final List<ElementAttribute> attributes) throws CezanneThemeParsingException {

        String tmpName = null;
        String tmpValue = null;
        // Attributes may come in any order; a repeated name overwrites the earlier value.
        for(ElementAttribute attribute : attributes) {

            // A matching name breaks out of the labelled block and moves on to the next attribute;
            // an attribute that matches no test falls through and throws the error built by
            // unknownAttributeError.
            block:
            {
                if (attribute.nameEquals(STRINGS[0])) {
                    tmpName = attribute.getValue();
                    break block;
                }
                if (attribute.nameEquals(STRINGS[1])) {
                    tmpValue = attribute.getValue();
                    break block;
                }

                throw unknownAttributeError(attribute);
            }
        }

        // These checks run only after the loop, once every attribute has been seen, so attribute
        // order cannot cause a false missing-value failure.
        requireValue(STRINGS[0], tmpName);
        requireValue(STRINGS[1], tmpValue);

        return new Item(tmpName, tmpValue);
    }

    @Override
    protected Item buildChildren(final CezanneThemeParserHandler handler,
                              final String elementNs,
                              final ParseContext context,
                              final Item result,
                              final List<Object> childElements) throws CezanneThemeParsingException {
        // The Item is built from attributes alone, so children add nothing and the result from
        // build is returned as is.
        return result;
    }
}
