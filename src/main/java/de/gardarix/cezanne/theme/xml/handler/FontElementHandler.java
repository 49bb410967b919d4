/*
 * Reads a font from attributes, and readFont is shared with FontElementHandler2. The name, style
 * and size attributes override a base font, or stand alone when there is none. parseStyle turns
 * the style list into Font style bits.
 */
package de.gardarix.cezanne.theme.xml.handler;

import de.gardarix.cezanne.CezanneFont;
import de.gardarix.cezanne.ParseContext;
import de.gardarix.cezanne.theme.xml.CezanneThemeParserHandler;
import de.gardarix.cezanne.theme.xml.CezanneThemeParsingException;
import de.gardarix.cezanne.theme.xml.ElementAttribute;
import de.gardarix.cezanne.theme.xml.ThemeElementParser;

import java.awt.Font;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Parser for the font of a style or state info, a {@link CezanneFont}: name, style and size.
 * 
 * @see FontElementHandler2
 */
public class FontElementHandler extends ThemeElementParser<CezanneFont> {

    // element, attribute and style names
    private static final String[] STRINGS = { "", "", "", "", "", "", "" };

    public static final FontElementHandler INSTANCE = new FontElementHandler();

    public FontElementHandler() {
        super(STRINGS[0], false, false, false);
    }

    @Override
    public CezanneFont build(final CezanneThemeParserHandler handler, final String elementName, final ParseContext context,
            final CezanneFont value, final List<ElementAttribute> attributes) throws CezanneThemeParsingException {
        // With no base font, the name and size attributes must both be present, and the style
        // defaults to PLAIN.
        final Font font = readFont(attributes, null);
        // Only name, style and size are carried into the CezanneFont. Any other attribute of the
        // AWT font is not kept.
        return new CezanneFont(font.getName(), font.getStyle(), font.getSize());
    }

    /**
     * Reads name, style and size from the attributes; those not given are taken from the base font.
     *
     * @param base the font the attributes change, or null
     */
    protected Font readFont(final List<ElementAttribute> attributes, final Font base) throws CezanneThemeParsingException {
        String fontName = base != null ? base.getName() : null;
        int style = base != null ? base.getStyle() : Font.PLAIN;
        // A boxed size is used so that "not given" stays null and can be checked below. An int
        // would default silently to 0.
        Integer size = base != null ? Integer.valueOf(base.getSize()) : null;

        for (ElementAttribute attribute : attributes) {
            if (attribute.nameEquals(STRINGS[1])) {
                fontName = attribute.getValue();
            } else if (attribute.nameEquals(STRINGS[2])) {
                // A style attribute replaces the base style instead of merging with it. For
                // example, with a bold base font and a style attribute listing only italic, the
                // result is ITALIC (2), not BOLD|ITALIC (3).
                style = parseStyle(attribute);
            } else if (attribute.nameEquals(STRINGS[3])) {
                size = attribute.getInteger();
            } else {
                throw unknownAttributeError(attribute);
            }
        }

        // The required checks run after all attributes have been read, so the order of attributes
        // does not matter.
        requireValue(STRINGS[1], fontName);
        requireValue(STRINGS[3], size);

        // The unboxing is safe here because requireValue has already rejected a null size.
        return new Font(fontName, style, size.intValue());
    }

    @Override
    protected CezanneFont buildChildren(final CezanneThemeParserHandler handler, final String elementName, final ParseContext context,
            final CezanneFont value, final List<Object> children) throws CezanneThemeParsingException {
        // A font takes no children, so the value is returned unchanged.
        return value;
    }

    /**
     * Reads a font style: a list of the style names plain, bold and italic.
     * 
     * @return the style bits, see {@link Font#getStyle()}
     */
    protected int parseStyle(final ElementAttribute attribute) throws CezanneThemeParsingException {
        // Style names may be separated by spaces, commas or bars, in any combination.
        final StringTokenizer tok = new StringTokenizer(checkAttribute(attribute).getValue(), " ,|");
        // An empty list yields PLAIN.
        int style = Font.PLAIN;
        while (tok.hasMoreTokens()) {
            final String token = tok.nextToken();
            // Names are matched ignoring case. Bits are ORed together, so repeating a name has no
            // further effect. Bold together with italic gives 1|2 = 3.
            if (token.equalsIgnoreCase(STRINGS[4])) {
                // PLAIN is 0, so this token adds no bit. It is only accepted so that it is not
                // reported as an error.
                style |= Font.PLAIN;
            } else if (token.equalsIgnoreCase(STRINGS[5])) {
                style |= Font.BOLD;
            } else if (token.equalsIgnoreCase(STRINGS[6])) {
                style |= Font.ITALIC;
            } else {
                // Any other token fails the whole attribute.
                throw attributeError(attribute);
            }
        }
        return style;
    }
}
