/*
 * Parses an insets element into an InsetsUIResource. build starts from the inherited parent insets
 * when present, else from all zeros. Each of four attributes then overrides one side, so sides
 * left unspecified keep the inherited value. buildChildren returns the built object unchanged.
 */
package de.gardarix.cezanne.theme.xml.handler;

import de.gardarix.cezanne.ParseContext;
import de.gardarix.cezanne.theme.xml.CezanneThemeParserHandler;
import de.gardarix.cezanne.theme.xml.CezanneThemeParsingException;
import de.gardarix.cezanne.theme.xml.ElementAttribute;
import de.gardarix.cezanne.theme.xml.ThemeElementParser;

import java.util.List;

import javax.swing.plaf.InsetsUIResource;

public class InsetsElementHandler extends ThemeElementParser<InsetsUIResource> {

    private static final String[] STRINGS = {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
    };

    /**
     * Must follow STRINGS, since static fields initialize in textual order and the constructor
     * reads STRINGS[0].
     */
    public static final InsetsElementHandler INSTANCE = new InsetsElementHandler();

    /**
     * Creates a new <code>InsetsElementHandler</code>
     */
    public InsetsElementHandler() {
        super(STRINGS[0], false, true, false);
    }

    // Restores the XOR-masked string literals.
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        final int[] key = {25, 5, 100, 77, 118};
        int i = 0;
        while (i < chars.length) {
            chars[i] = (char) (chars[i] ^ key[i % 5]);
            i++;
        }
        return new String(chars).intern();
    }

    @Override
    public InsetsUIResource build(final CezanneThemeParserHandler handler, final String localName, final ParseContext parent, final InsetsUIResource parentObject, final List<ElementAttribute> attributes) throws CezanneThemeParsingException {
        // All sides default to 0 when there is no parent and no attribute for that side.
        int top = 0;
        int left = 0;
        int bottom = 0;
        int right = 0;

        // Copying from the parent makes partial overrides work: parent (1, 2, 3, 4) with only the
        // STRINGS[3] attribute set to 9 yields top 9, left 2, bottom 3, right 4.
        if (parentObject != null) {
            top = parentObject.top;
            left = parentObject.left;
            bottom = parentObject.bottom;
            right = parentObject.right;
        }

        // STRINGS[3] sets top, STRINGS[4] left, STRINGS[2] bottom and STRINGS[1] right; a repeated
        // attribute keeps its last value, and any other name throws.
        for (final ElementAttribute attr : attributes) {
            if (attr.nameEquals(STRINGS[3])) {
                top = attr.getIntValue();
            } else if (attr.nameEquals(STRINGS[4])) {
                left = attr.getIntValue();
            } else if (attr.nameEquals(STRINGS[2])) {
                bottom = attr.getIntValue();
            } else if (attr.nameEquals(STRINGS[1])) {
                right = attr.getIntValue();
            } else {
                throw unknownAttributeError(attr);
            }
        }
        // A new object is created, and the parent insets are only read, never changed.
        return new InsetsUIResource(top, left, bottom, right);
    }

    @Override
    protected InsetsUIResource buildChildren(final CezanneThemeParserHandler handler, final String localName, final ParseContext parent, final InsetsUIResource componentObject, final List<Object> values) throws CezanneThemeParsingException {
        return componentObject;
    }
}
