/*
 * Builds an offset point from attributes, starting from the given offset or (0, 0). Attributes are
 * applied in order, so a later attribute overrides the coordinates set by an earlier one. The
 * element takes no children.
 */
package de.gardarix.cezanne.theme.xml.handler;

import de.gardarix.cezanne.ParseContext;
import de.gardarix.cezanne.theme.xml.CezanneThemeParserHandler;
import de.gardarix.cezanne.theme.xml.CezanneThemeParsingException;
import de.gardarix.cezanne.theme.xml.ElementAttribute;
import de.gardarix.cezanne.theme.xml.ThemeElementParser;
import de.gardarix.cezanne.util.IntPair;

import java.awt.Point;
import java.util.List;

/**
 * Parser for an offset, a {@link Point}: both coordinates in one attribute or each in its
 * own. Coordinates not given are taken from the offset given as value, else they are 0.
 */
public class OffsetElementHandler extends ThemeElementParser<Point> {

    // element and attribute names
    private static final String[] STRINGS = { "", "", "", "" };

    public static final OffsetElementHandler INSTANCE = new OffsetElementHandler();

    public OffsetElementHandler() {
        super(STRINGS[0], false, true, false);
    }

    @Override
    public Point build(final CezanneThemeParserHandler handler, final String elementName, final ParseContext context,
            final Point value, final List<ElementAttribute> attributes) throws CezanneThemeParsingException {
        int x = 0;
        int y = 0;

        // With a base, coordinates that are not given keep their values. For example, a base of
        // (3, 4) with only the x attribute set to 7 gives (7, 4).
        if (value != null) {
            x = value.x;
            y = value.y;
        }

        for (ElementAttribute attribute : attributes) {
            if (attribute.nameEquals(STRINGS[1])) {
                // The combined attribute sets both coordinates. If it comes after a
                // single-coordinate attribute, it overrides that one.
                final Point p = attribute.getPoint();
                x = p.x;
                y = p.y;
            } else if (attribute.nameEquals(STRINGS[2])) {
                x = attribute.getIntValue();
            } else if (attribute.nameEquals(STRINGS[3])) {
                y = attribute.getIntValue();
            } else {
                throw unknownAttributeError(attribute);
            }
        }
        return new IntPair(x, y);
    }

    @Override
    protected Point buildChildren(final CezanneThemeParserHandler handler, final String elementName, final ParseContext context,
            final Point value, final List<Object> children) throws CezanneThemeParsingException {
        // An offset has no content, so the value is returned unchanged.
        return value;
    }
}
