/*
 * Parses a style rule element into a StyleDeclaration, registers it against a template
 * CezanneStyle and returns the registry entry. build collects up to seven string attributes, plus
 * one attribute that names the template in the root context's database. It rejects unknown
 * attributes and requires both the template and at least one of the seven strings. One string is
 * mapped through the root context's resources, and then all seven are packed into a fixed-order
 * array. buildChildren adds nothing.
 */
package de.gardarix.cezanne.theme.xml.handler;

import de.gardarix.cezanne.CezanneStyle;
import de.gardarix.cezanne.ParseContext;
import de.gardarix.cezanne.ResourcePath;
import de.gardarix.cezanne.StyleDeclaration;
import de.gardarix.cezanne.StyleRegistry;
import de.gardarix.cezanne.theme.xml.CezanneThemeParserHandler;
import de.gardarix.cezanne.theme.xml.CezanneThemeParsingException;
import de.gardarix.cezanne.theme.xml.ElementAttribute;
import de.gardarix.cezanne.theme.xml.ThemeElementParser;

import java.util.List;

public class StyleRuleHandler extends ThemeElementParser<StyleRegistry.StyleEntry> {

    /**
     * Decoded strings: indexes 0, 1 and 3 to 8 are attribute names, index 2 is the exception
     * message, and index 9 goes to the base constructor.
     */
    private static final String[] STRINGS;

    public static final StyleRuleHandler INSTANCE;

    static {
        // attribute names and messages are stored XOR-encoded
        String[] encoded = {"", "", "", "", "", "", "", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            decoded[i] = decode(encoded[i]);
        }
        STRINGS = decoded;
        // Must come after the STRINGS assignment, since the constructor reads STRINGS[9].
        INSTANCE = new StyleRuleHandler();
    }

    /**
     * Position-cycled XOR with this class's own keys; positions 3 and 8, for example, both use key
     * 35.
     */
    private static String decode(final String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 49;
                    break;
                case 1:
                    key = 127;
                    break;
                case 2:
                    key = 62;
                    break;
                case 3:
                    key = 35;
                    break;
                default:
                    key = 91;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public StyleRuleHandler() {
        super(STRINGS[9], false, false, false);
    }

    @Override
    public StyleRegistry.StyleEntry build(final CezanneThemeParserHandler handler,
                                                 final String elementNs,
                                                 final ParseContext context,
                                                 final StyleRegistry.StyleEntry result,
                                                 final List<ElementAttribute> attributes) throws CezanneThemeParsingException {

        String tmpPrimary = null;
        String tmpOther = null;
        String tmpDebug = null;
        String tmpContainer = null;
        String tmpPropagates = null;
        String tmpDecoration = null;
        String tmpCorner = null;

        // Stays null unless the template attribute is present, and the check after the loop relies
        // on that.
        CezanneStyle templateStyle = null;

        for(ElementAttribute attribute : attributes) {

            block:
            {
                if (attribute.nameEquals(STRINGS[8])) {
                    // The attribute value is looked up as a database in the root context, and
                    // handler.lookupValue then fetches a CezanneStyle from that database.
                    templateStyle = handler.lookupValue(handler.getRootContext().lookupDatabase(attribute.getValue()), CezanneStyle.class);
                    break block;
                }
                if (attribute.nameEquals(STRINGS[1])) {
                    tmpPrimary = attribute.getValue();
                    break block;
                }
                if (attribute.nameEquals(STRINGS[7])) {
                    tmpOther = attribute.getValue();
                    break block;
                }
                if (attribute.nameEquals(STRINGS[6])) {
                    tmpDebug = attribute.getValue();
                    break block;
                }
                if (attribute.nameEquals(STRINGS[5])) {
                    tmpContainer = attribute.getValue();
                    break block;
                }
                if (attribute.nameEquals(STRINGS[4])) {
                    tmpPropagates = attribute.getValue();
                    break block;
                }
                if (attribute.nameEquals(STRINGS[3])) {
                    tmpDecoration = attribute.getValue();
                    break block;
                }
                if (attribute.nameEquals(STRINGS[0])) {
                    tmpCorner = attribute.getValue();
                    break block;
                }

                // Reached only when none of the eight names above match.
                throw unknownAttributeError(attribute);
            }
        }

        // && binds tighter than ||, so this throws when the template is missing, or when it is
        // present but all seven strings are null. For example, a template with only the corner
        // attribute set makes the right side false and passes; any element without the template
        // fails, whatever else it sets.
        if(null == templateStyle || null == tmpPrimary && null == tmpOther && null == tmpDebug && null == tmpContainer && null == tmpPropagates && null == tmpDecoration && null == tmpCorner)
        {
            throw new CezanneThemeParsingException(STRINGS[2]);
        }

        // Slot order differs from the order in which the attributes are tested: primary, debug,
        // container, the mapped other value, propagates, decoration, corner. Only the other value
        // goes through ResourcePath.mapPath with the root context's resources, and unset slots
        // hold null.
        StyleDeclaration target = new StyleDeclaration(new String[] {
                tmpPrimary,
                tmpDebug,
                tmpContainer,
                ResourcePath.mapPath(handler.getRootContext().getResources(), tmpOther),
                tmpPropagates,
                tmpDecoration,
                tmpCorner
        });

        // The registry from handler.getResources() pairs the template with the new declaration,
        // and the entry it returns becomes this element's result.
        return handler.getResources().register(templateStyle, target);
    }

    @Override
    protected StyleRegistry.StyleEntry buildChildren(final CezanneThemeParserHandler handler,
                                                  final String elementNs,
                                                  final ParseContext context,
                                                  final StyleRegistry.StyleEntry result,
                                                  final List<Object> childElements) throws CezanneThemeParsingException {
        // All data comes from attributes, so the entry from build passes through unchanged.
        return result;
    }
}
