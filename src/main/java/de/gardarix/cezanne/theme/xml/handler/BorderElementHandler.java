/*
 * Parses a theme element into a RegionBorder. build reads a single insets attribute and creates
 * the border against the handler's theme. buildChildren then takes exactly one ImageBorderRenderer
 * child value and installs it as the border's painter. Any other attribute, or a child list that
 * is not a single renderer, ends parsing with an exception.
 */
package de.gardarix.cezanne.theme.xml.handler;

import de.gardarix.cezanne.ImageBorderRenderer;
import de.gardarix.cezanne.ParseContext;
import de.gardarix.cezanne.RegionBorder;
import de.gardarix.cezanne.theme.xml.CezanneThemeParserHandler;
import de.gardarix.cezanne.theme.xml.CezanneThemeParsingException;
import de.gardarix.cezanne.theme.xml.ElementAttribute;
import de.gardarix.cezanne.theme.xml.ThemeElementParser;

import java.awt.Insets;
import java.util.List;

public class BorderElementHandler extends ThemeElementParser<RegionBorder> {

    /**
     * Static fields initialize in textual order, so this array must stay above INSTANCE; the
     * constructor passes STRINGS[0] to the superclass while INSTANCE is being created.
     */
    private static final String[] STRINGS = {
            decode(""),
            decode(""),
            decode(""),
            decode("")
    };

    public static final BorderElementHandler INSTANCE = new BorderElementHandler();

    public BorderElementHandler() {
        super(STRINGS[0], false, false, true);
    }

    // Restores the XOR-masked string literals.
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        final int[] key = {55, 104, 31, 102, 78};
        int i = 0;
        while (i < chars.length) {
            // The key index is i mod 5, so the key repeats every five chars; for i = 7 the entry
            // at index 2 is used, and the result is interned.
            chars[i] = (char) (chars[i] ^ key[i % 5]);
            i++;
        }
        return new String(chars).intern();
    }

    @Override
    public RegionBorder build(final CezanneThemeParserHandler handler, final String localName, ParseContext parent, RegionBorder parentObject, final List<ElementAttribute> attributes) throws CezanneThemeParsingException {
        // Stays null when the attribute is absent, and the border is then created with null
        // insets.
        Insets insets = null;

        for (final ElementAttribute attr : attributes) {
            if (attr.nameEquals(STRINGS[3])) {
                insets = attr.getInsets();
            } else {
                throw unknownAttributeError(attr);
            }
        }
        return new RegionBorder(handler.getTheme(), insets);
    }

    @Override
    protected RegionBorder buildChildren(final CezanneThemeParserHandler handler, final String localName, ParseContext parent, final RegionBorder componentObject, final List<Object> values) throws CezanneThemeParsingException {
        // Exactly one child is required: zero children, two children, or one child of another type
        // all reach the exception, whose message includes the element name.
        if (values.size() == 1 && values.get(0) instanceof ImageBorderRenderer) {
            componentObject.setPainter((ImageBorderRenderer) values.get(0));
        } else {
            throw new CezanneThemeParsingException(STRINGS[2] + getName() + STRINGS[1]);
        }
        return componentObject;
    }
}
