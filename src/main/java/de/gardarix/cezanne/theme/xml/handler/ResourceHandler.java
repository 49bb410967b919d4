/*
 * Parses a theme element into a ResourceScope made from a name, a database and a resource path,
 * and keeps that scope pushed on the parser handler while nested content is handled. build
 * resolves the database and resource attributes through the handler's root context, creates the
 * scope and pushes it. buildChildren later pops that same scope. The two calls must therefore
 * happen in that order and in pairs, or the handler's contexts would be left unbalanced.
 */
package de.gardarix.cezanne.theme.xml.handler;

import de.gardarix.cezanne.ParseContext;
import de.gardarix.cezanne.ResourcePath;
import de.gardarix.cezanne.theme.xml.CezanneThemeParserHandler;
import de.gardarix.cezanne.theme.xml.CezanneThemeParsingException;
import de.gardarix.cezanne.theme.xml.ElementAttribute;
import de.gardarix.cezanne.theme.xml.ResourceScope;
import de.gardarix.cezanne.theme.xml.ThemeElementParser;

import java.util.List;

public class ResourceHandler extends ThemeElementParser<ResourceScope> {

    /**
     * Decoded names: indexes 0 to 2 are the accepted attributes, and index 3 goes to the base
     * constructor.
     */
    private static final String[] STRINGS;

    public static final ResourceHandler INSTANCE;

    static {
        // attribute names are stored XOR-encoded
        String[] encoded = {"", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            decoded[i] = decode(encoded[i]);
        }
        STRINGS = decoded;
        // Runs after STRINGS is set because the constructor reads STRINGS[3].
        INSTANCE = new ResourceHandler();
    }

    /**
     * Same position-cycled XOR as the other handlers, but with its own five keys; positions 4 and
     * 9, for example, both use key 19.
     */
    private static String decode(final String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 125;
                    break;
                case 1:
                    key = 18;
                    break;
                case 2:
                    key = 102;
                    break;
                case 3:
                    key = 57;
                    break;
                default:
                    key = 19;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public ResourceHandler() {
        // Unlike the other two handlers, this one passes true as the last flag to
        // ThemeElementParser.
        super(STRINGS[3], false, false, true);
    }

    @Override
    public ResourceScope build(final CezanneThemeParserHandler handler,
                                      final String elementNs,
                                      final ParseContext context,
                                      final ResourceScope result,
                                      final List<ElementAttribute> attributes) throws CezanneThemeParsingException {

        String tmpName = null;
        ParseContext tmpDb = null;
        ResourcePath tmpResources = null;

        for(ElementAttribute attribute : attributes) {

            block:
            {
                if (attribute.nameEquals(STRINGS[0])) {
                    tmpName = attribute.getValue();
                    break block;
                }
                if (attribute.nameEquals(STRINGS[2])) {
                    // Values are resolved at once against the handler's root context, not the
                    // context argument, so the lookup does not depend on where the element is
                    // nested.
                    tmpDb = handler.getRootContext().lookupDatabase(attribute.getValue());
                    break block;
                }
                if (attribute.nameEquals(STRINGS[1])) {
                    tmpResources = handler.getRootContext().lookupResources(attribute.getValue());
                    break block;
                }

                // Any attribute not matched above makes the whole element fail.
                throw unknownAttributeError(attribute);
            }
        }

        // No attribute is required here, so any absent one reaches ResourceScope as null.
        final ResourceScope target = new ResourceScope(tmpName, tmpDb, tmpResources);

        // Pushed before returning so that the scope is in effect for child elements; buildChildren
        // undoes this.
        handler.pushContext(target);

        return target;
    }

    @Override
    protected ResourceScope buildChildren(final CezanneThemeParserHandler handler,
                                       final String elementNs,
                                       final ParseContext context,
                                       final ResourceScope result,
                                       final List<Object> childElements) throws CezanneThemeParsingException {
        // Pops the scope pushed in build and passes it in, so the handler receives the scope that
        // matches the earlier push.
        handler.popContext(result);
        return result;
    }
}
