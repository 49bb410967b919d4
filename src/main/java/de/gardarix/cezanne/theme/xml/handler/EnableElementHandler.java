/*
 * Builds a CezanneStateInfo: build sets the component states, and buildChildren applies child
 * values through ContainerElementHandler.applyValue. The states attribute is mandatory only for a
 * new state info, since a copied one already carries its states.
 */
package de.gardarix.cezanne.theme.xml.handler;

import de.gardarix.cezanne.CezanneStateInfo;
import de.gardarix.cezanne.ParseContext;
import de.gardarix.cezanne.theme.xml.CezanneThemeParserHandler;
import de.gardarix.cezanne.theme.xml.CezanneThemeParsingException;
import de.gardarix.cezanne.theme.xml.ElementAttribute;
import de.gardarix.cezanne.theme.xml.ThemeElementParser;

import java.util.List;

/**
 * Parser for the styling of a component state, a {@link CezanneStateInfo}. The states are
 * read with the state format of the theme settings; the child values are those a style takes
 * as well (see {@link ContainerElementHandler#applyValue}). A state info given as value is
 * copied.
 */
public class EnableElementHandler extends ThemeElementParser<CezanneStateInfo> {

    // element and attribute names
    private static final String[] STRINGS = { "", "" };

    public static final EnableElementHandler INSTANCE = new EnableElementHandler();

    public EnableElementHandler() {
        super(STRINGS[0], false, true, true);
    }

    @Override
    public CezanneStateInfo build(final CezanneThemeParserHandler handler, final String elementName, final ParseContext context,
            final CezanneStateInfo value, final List<ElementAttribute> attributes) throws CezanneThemeParsingException {
        // Children change only the copy and never the given state info.
        final CezanneStateInfo info = value != null ? value.copy(true, false) : new CezanneStateInfo();
        String states = null;

        for (ElementAttribute attribute : attributes) {
            if (attribute.nameEquals(STRINGS[1])) {
                // checkAttribute runs before the value is taken, so a bad states attribute is
                // reported here.
                states = checkAttribute(attribute).getValue();
            } else {
                throw unknownAttributeError(attribute);
            }
        }

        if (states != null) {
            // The state format comes from the handler, through PaintValueParser, so the same
            // attribute text is parsed the way the current theme defines it.
            info.setComponentState(PaintValueParser.INSTANCE.stateFormat(handler).parseStates(states));
        } else if (value == null) {
            requireValue(STRINGS[1], states);
        }
        return info;
    }

    @Override
    protected CezanneStateInfo buildChildren(final CezanneThemeParserHandler handler, final String elementName, final ParseContext context,
            final CezanneStateInfo info, final List<Object> children) throws CezanneThemeParsingException {
        for (Object child : children) {
            // Unlike a style, a state info takes no nested state info, margin or layout. Every
            // child must be one of the applyValue kinds or it is reported.
            if (!ContainerElementHandler.applyValue(info, child)) {
                throw invalidValueError(child);
            }
        }
        return info;
    }
}
