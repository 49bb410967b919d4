/*
 * Turns a conditional block into the values of its chosen branch. build creates an empty
 * ConditionElement that the branch handlers read their condition from. buildChildren then removes
 * the block's own value from the shared value stack and pushes the children in its place, so the
 * enclosing element sees those children directly.
 */
package de.gardarix.cezanne.theme.xml.handler;

import de.gardarix.cezanne.ParseContext;
import de.gardarix.cezanne.condition.ParsingCondition;
import de.gardarix.cezanne.theme.xml.CezanneThemeParserHandler;
import de.gardarix.cezanne.theme.xml.CezanneThemeParsingException;
import de.gardarix.cezanne.theme.xml.ConditionElement;
import de.gardarix.cezanne.theme.xml.ElementAttribute;
import de.gardarix.cezanne.theme.xml.ElementStack;
import de.gardarix.cezanne.theme.xml.ParsedValue;
import de.gardarix.cezanne.theme.xml.ThemeElementParser;

import java.util.List;

/**
 * Parser for a conditional block. Its first child is a {@link ParsingCondition} (see
 * {@link ConditionHandler}); the branch elements that follow ({@link FallbackHandler} when the
 * condition holds, {@link ElementHandler#EMPTY} when it does not) take the condition from the
 * {@link ConditionElement} of this block. The block itself leaves no value: the values of the
 * branch taken become values of the enclosing element.
 */
public class ListenerElementHandler extends ThemeElementParser<ConditionElement> {

    // element name
    private static final String[] STRINGS = { "" };

    public static final ListenerElementHandler INSTANCE = new ListenerElementHandler();

    public ListenerElementHandler() {
        super(STRINGS[0], false, false, true);
    }

    @Override
    public ConditionElement build(final CezanneThemeParserHandler handler, final String elementName, final ParseContext context,
            final ConditionElement value, final List<ElementAttribute> attributes) throws CezanneThemeParsingException {
        // The first attribute throws, so the block accepts no attributes.
        for (ElementAttribute attribute : attributes) {
            throw unknownAttributeError(attribute);
        }

        return new ConditionElement();
    }

    @Override
    protected ConditionElement buildChildren(final CezanneThemeParserHandler handler, final String elementName, final ParseContext context,
            final ConditionElement block, final List<Object> children) throws CezanneThemeParsingException {
        // The value stack is shared with the whole parse, so changes here affect what the
        // enclosing element receives.
        final ElementStack stack = handler.getValueStack();

        // replace the value of this block by the values of the branch taken
        stack.removeTop();
        // Children are pushed in their original order. Each gets a null name, so the enclosing
        // element sees them as unnamed values.
        for (int i = 0; i < children.size(); i++) {
            final Object child = children.get(i);
            // a condition no branch has taken
            if (i == 0 && block.getCondition() == null && child instanceof ParsingCondition) {
                continue;
            }
            stack.add(new ParsedValue(null, child));
        }
        return block;
    }
}
