/*
 * Builds a ClippedPainter in two steps. build always starts from an empty StyledConditionState,
 * and buildChildren fills its slots from the child values by type and then checks that the style
 * and the drawable are present. The condition and the enabled flag are optional.
 */
package de.gardarix.cezanne.theme.xml.handler;

import de.gardarix.cezanne.ClippedPainter;
import de.gardarix.cezanne.ComponentStyle;
import de.gardarix.cezanne.Drawable;
import de.gardarix.cezanne.ParseContext;
import de.gardarix.cezanne.StyledConditionState;
import de.gardarix.cezanne.condition.ContextCondition;
import de.gardarix.cezanne.theme.xml.BooleanHolder;
import de.gardarix.cezanne.theme.xml.CezanneThemeParserHandler;
import de.gardarix.cezanne.theme.xml.CezanneThemeParsingException;
import de.gardarix.cezanne.theme.xml.ElementAttribute;
import de.gardarix.cezanne.theme.xml.ThemeElementParser;

import java.util.List;

/**
 * Parser for a painter that fills a shape: a {@link ClippedPainter} painting its
 * {@link Drawable} child clipped to its {@link ComponentStyle} child (see
 * {@link PositionHandler}). Further children may be a {@link ContextCondition} and the enabled
 * flag ({@link BooleanHolder}).
 */
public class FillElementHandler extends ThemeElementParser<ClippedPainter> {

    // element and child names
    private static final String[] STRINGS = { "", "", "" };

    public static final FillElementHandler INSTANCE = new FillElementHandler();

    public FillElementHandler() {
        super(STRINGS[0], false, false, true);
    }

    @Override
    public ClippedPainter build(final CezanneThemeParserHandler handler, final String elementName, final ParseContext context,
            final ClippedPainter value, final List<ElementAttribute> attributes) throws CezanneThemeParsingException {
        // The first attribute throws, so the element accepts none.
        for (ElementAttribute attribute : attributes) {
            throw unknownAttributeError(attribute);
        }

        // The given value is ignored; each element yields a new painter with its own empty model.
        return new ClippedPainter(new StyledConditionState());
    }

    @Override
    protected ClippedPainter buildChildren(final CezanneThemeParserHandler handler, final String elementName, final ParseContext context,
            final ClippedPainter value, final List<Object> children) throws CezanneThemeParsingException {
        // buildChildren fills the model of the painter that build returned.
        final StyledConditionState state = value.getModel();

        for (Object child : children) {
            // Each slot is taken by the first child of its kind only. A second child of a kind
            // already set drops through to the later tests and ends in an error unless one of them
            // fits.
            if (child instanceof ComponentStyle && state.getStyle() == null) {
                state.setStyle((ComponentStyle) child);
            } else if (child instanceof Drawable && state.getThemeState() == null) {
                state.setThemeState((Drawable) child);
            } else if (child instanceof ContextCondition && state.getCondition() == null) {
                state.setCondition((ContextCondition) child);
            } else if (child instanceof BooleanHolder) {
                state.setEnabled(((BooleanHolder) child).getValue().booleanValue());
            } else {
                throw invalidValueError(child);
            }
        }

        // These checks come after the loop, so the order of the children is free. A missing style
        // or drawable fails here, while a missing condition is allowed.
        requireValue(STRINGS[1], state.getStyle());
        requireValue(STRINGS[2], state.getThemeState());

        return value;
    }
}
