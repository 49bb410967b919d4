/*
 * Builds a new CezanneStyle by copying an existing one: build reads the single allowed attribute
 * as a style id and takes the style bound under that id in the root context as the parent. It
 * binds the copy under a second context whose name is the id plus a suffix, and re-registers each
 * StyleRegistry entry of the parent for the copy. resolve is unsupported and child elements leave
 * the result unchanged.
 */
package de.gardarix.cezanne.theme.xml.handler;

import de.gardarix.cezanne.CezanneStyle;
import de.gardarix.cezanne.ParseContext;
import de.gardarix.cezanne.StyleDeclaration;
import de.gardarix.cezanne.StyleRegistry;
import de.gardarix.cezanne.theme.xml.CezanneThemeParserHandler;
import de.gardarix.cezanne.theme.xml.CezanneThemeParsingException;
import de.gardarix.cezanne.theme.xml.ElementAttribute;
import de.gardarix.cezanne.theme.xml.ThemeElementParser;

import java.util.Collection;
import java.util.List;

public class StyleElementHandler extends ThemeElementParser<CezanneStyle> {

    /**
     * Index 0 is the element name, 1 the id attribute name, 2 the value written into each cloned
     * declaration, 3 the suffix for the copy's context, 4 the resolve message. This field must
     * stay above INSTANCE for the same static-initialization-order reason as in the constructor's
     * use of STRINGS[0].
     */
    private static final String[] STRINGS = {decode(""), decode(""), decode(""), decode(""), decode("")};

    public static final StyleElementHandler INSTANCE = new StyleElementHandler();

    protected StyleElementHandler() {
        super(STRINGS[0], false, false, false);
    }

    /** Decodes a string stored XOR-encoded with a five-value key. */
    private static String decode(final String encoded) {
        final int[] key = {24, 25, 37, 92, 2};
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ key[i % 5]);
        }
        return new String(chars).intern();
    }

    @Override
    public CezanneStyle build(final CezanneThemeParserHandler parserHandler, final String elementName, final ParseContext context, final CezanneStyle result, final List<ElementAttribute> attributes) throws CezanneThemeParsingException {
        String styleId = null;

        // Any attribute other than the id fails on the first one found; if the id attribute
        // appears twice, the last value wins. With no attributes, styleId stays null.
        for (ElementAttribute attribute : attributes) {
            if (attribute.nameEquals(STRINGS[1])) {
                styleId = attribute.getValue();
            } else {
                throw unknownAttributeError(attribute);
            }
        }

        requireValue(STRINGS[1], styleId);

        final CezanneStyle implicitParent = parserHandler.lookupValue(parserHandler.getRootContext().lookupDatabase(styleId), CezanneStyle.class);
        final CezanneStyle newStyle = implicitParent.copy(true, false);
        // For styleId "btn", the parent is read from context "btn" and the copy is bound to "btn"
        // followed by STRINGS[3], so the parent's binding is not overwritten.
        final ParseContext styleContext = parserHandler.getRootContext().lookupDatabase(styleId + STRINGS[3]);
        newStyle.setFont(styleContext);
        parserHandler.bindValue(styleContext, newStyle);

        final StyleRegistry styles = parserHandler.getResources();
        final Collection<StyleRegistry.StyleEntry> entries = styles.getEntriesByStyle().get(implicitParent);
        // A parent with no registry entries (null or empty) yields a copy with no registrations.
        if (entries != null && !entries.isEmpty()) {
            for (StyleRegistry.StyleEntry entry : entries) {
                // The declaration is cloned before setEntry, so the change goes on the clone
                // registered for newStyle.
                final StyleDeclaration declaration = entry.getKey().clone();
                declaration.setEntry(4, 0, STRINGS[2]);
                styles.register(newStyle, declaration);
            }
        }

        return newStyle;
    }

    @Override
    public CezanneStyle resolve(final CezanneThemeParserHandler parserHandler, final String elementName, final ParseContext context, final CezanneStyle result) throws CezanneThemeParsingException {
        // Always throws.
        throw new UnsupportedOperationException(STRINGS[4]);
    }

    @Override
    protected CezanneStyle buildChildren(final CezanneThemeParserHandler parserHandler, final String elementName, final ParseContext context, final CezanneStyle result, final List<Object> elements) throws CezanneThemeParsingException {
        return result;
    }
}
