/*
 * Parses a font value by reusing FontElementHandler.readFont, with the given font as base. This
 * lets a theme change single attributes of an existing font, such as its size. The result is a
 * FontUIResource.
 */
package de.gardarix.cezanne.theme.xml.handler;

import de.gardarix.cezanne.ParseContext;
import de.gardarix.cezanne.theme.xml.CezanneThemeParserHandler;
import de.gardarix.cezanne.theme.xml.CezanneThemeParsingException;
import de.gardarix.cezanne.theme.xml.ElementAttribute;
import de.gardarix.cezanne.theme.xml.ThemeElementParser;

import java.awt.Font;
import java.util.List;

import javax.swing.plaf.FontUIResource;

/**
 * Parser for a font value, e.g. of a property: a {@link FontUIResource} with the attributes of
 * {@link FontElementHandler}. Attributes not given are taken from the font given as value, so
 * that pieces of a font (such as its size) can be changed.
 */
public class FontElementHandler2 extends ThemeElementParser<Font> {

    // element name
    private static final String[] STRINGS = { "" };

    public static final FontElementHandler2 INSTANCE = new FontElementHandler2();

    public FontElementHandler2() {
        super(STRINGS[0], false, true, false);
    }

    @Override
    public Font build(final CezanneThemeParserHandler handler, final String elementName, final ParseContext context,
            final Font value, final List<ElementAttribute> attributes) throws CezanneThemeParsingException {
        // With a base font every attribute becomes optional. Without one, name and size are still
        // required by readFont. Swing's UIResource marker lets look-and-feel code tell theme fonts
        // apart from fonts the application set itself.
        return new FontUIResource(FontElementHandler.INSTANCE.readFont(attributes, value));
    }

    @Override
    protected Font buildChildren(final CezanneThemeParserHandler handler, final String elementName, final ParseContext context,
            final Font value, final List<Object> children) throws CezanneThemeParsingException {
        // Fonts take no children.
        return value;
    }
}
