/*
 * Builds a NamedValue in two steps: build reads the attributes, and buildChildren may then supply
 * the value from the content. A value can come from the attribute or from a single child, never
 * from both. ContainerElementHandler.applyValue later turns such a NamedValue into a property.
 */
package de.gardarix.cezanne.theme.xml.handler;

import de.gardarix.cezanne.ParseContext;
import de.gardarix.cezanne.theme.xml.CezanneThemeParserHandler;
import de.gardarix.cezanne.theme.xml.CezanneThemeParsingException;
import de.gardarix.cezanne.theme.xml.ElementAttribute;
import de.gardarix.cezanne.theme.xml.NamedValue;
import de.gardarix.cezanne.theme.xml.ThemeElementParser;

import java.util.List;

/**
 * Parser for a named value. The name is taken from an attribute, the value from an attribute
 * or from the single child element or text.
 */
public class AlignElementHandler extends ThemeElementParser<NamedValue> {

    // element and attribute names
    private static final String[] STRINGS = { "", "", "" };

    public static final AlignElementHandler INSTANCE = new AlignElementHandler();

    public AlignElementHandler() {
        super(STRINGS[0], false, false, true);
    }

    @Override
    public NamedValue build(final CezanneThemeParserHandler handler, final String elementName, final ParseContext context,
            final NamedValue value, final List<ElementAttribute> attributes) throws CezanneThemeParsingException {
        // These stay null until the matching attribute is found. Only the name is required, so the
        // value may remain null until buildChildren fills it.
        String tmpName = null;
        String tmpValue = null;

        for (ElementAttribute attribute : attributes) {
            if (attribute.nameEquals(STRINGS[1])) {
                tmpName = attribute.getValue();
            } else if (attribute.nameEquals(STRINGS[2])) {
                tmpValue = attribute.getValue();
            } else {
                // Any attribute other than the two known ones stops parsing instead of being
                // ignored.
                throw unknownAttributeError(attribute);
            }
        }

        // The name is checked only after the loop, so the order of the attributes does not matter.
        requireValue(STRINGS[1], tmpName);

        return new NamedValue(tmpName, tmpValue);
    }

    @Override
    protected NamedValue buildChildren(final CezanneThemeParserHandler handler, final String elementName, final ParseContext context,
            final NamedValue value, final List<Object> children) throws CezanneThemeParsingException {
        // Two or more children are rejected as a whole, with the full list reported in the error.
        if (children.size() > 1) {
            throw invalidValueError(children);
        }
        if (children.size() == 1) {
            // a value from an attribute and a child element are exclusive
            if (value.getValue() != null) {
                // An example is an element that has the value attribute and also a child element.
                // It fails here rather than letting one of the two values silently replace the
                // other.
                throw invalidValueError(children.get(0));
            }
            value.setValue(children.get(0));
        }
        return value;
    }
}
