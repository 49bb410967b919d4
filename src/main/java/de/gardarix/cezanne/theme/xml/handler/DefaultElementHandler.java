/*
 * Handles elements that have no dedicated parser and lets the theme extensions claim them. build
 * gives every extension of the current settings a chance to act on the element. It leaves no value
 * of its own, and buildChildren passes through whatever value it was given unchanged.
 */
package de.gardarix.cezanne.theme.xml.handler;

import de.gardarix.cezanne.CezanneThemeExtension;
import de.gardarix.cezanne.ParseContext;
import de.gardarix.cezanne.theme.ThemeSettings;
import de.gardarix.cezanne.theme.xml.CezanneThemeParserHandler;
import de.gardarix.cezanne.theme.xml.CezanneThemeParsingException;
import de.gardarix.cezanne.theme.xml.ElementAttribute;
import de.gardarix.cezanne.theme.xml.ThemeElementParser;

import java.util.List;

/**
 * Parser for the elements no other parser is registered for. The theme extensions of the
 * settings are given the element first ({@link CezanneThemeExtension#parseThemeElement}); an
 * extension taking the content pushes its own content handler. Otherwise the element only
 * encloses its content, whose values become values of the enclosing element.
 */
public class DefaultElementHandler extends ThemeElementParser<Object> {

    // element name
    private static final String[] STRINGS = { "" };

    public DefaultElementHandler() {
        super(STRINGS[0], false, false, true);
    }

    @Override
    public boolean allowsEmpty() {
        return true;
    }

    @Override
    public Object build(final CezanneThemeParserHandler handler, final String elementName, final ParseContext context,
            final Object value, final List<ElementAttribute> attributes) throws CezanneThemeParsingException {
        final ThemeSettings settings = handler.getTheme().getSettings();
        // Without settings no extension is asked, and the element only encloses its content.
        if (settings != null) {
            // Every extension is asked, even after one has taken the element. The order is the
            // order of the settings entries.
            for (CezanneThemeExtension extension : settings.getEntries()) {
                extension.parseThemeElement(handler, elementName);
            }
        }
        return null;
    }

    @Override
    protected Object buildChildren(final CezanneThemeParserHandler handler, final String elementName, final ParseContext context,
            final Object value, final List<Object> children) throws CezanneThemeParsingException {
        // The value, null from build, is returned unchanged. No children are combined here.
        return value;
    }
}
