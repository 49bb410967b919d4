/*
 * Builds a CezanneStyle from an element with no attributes. build creates the style, either fresh
 * or as a copy of the given one, and buildChildren sorts each child value into it by type. The
 * static applyValue holds the value kinds that a style shares with a state info, so
 * EnableElementHandler reuses it for its own children.
 */
package de.gardarix.cezanne.theme.xml.handler;

import de.gardarix.cezanne.CezanneBaseInfo;
import de.gardarix.cezanne.CezanneFont;
import de.gardarix.cezanne.CezanneStateInfo;
import de.gardarix.cezanne.CezanneStyle;
import de.gardarix.cezanne.ColorUsage;
import de.gardarix.cezanne.ParseContext;
import de.gardarix.cezanne.RuleSet;
import de.gardarix.cezanne.color.CezanneColor;
import de.gardarix.cezanne.theme.xml.CezanneThemeParserHandler;
import de.gardarix.cezanne.theme.xml.CezanneThemeParsingException;
import de.gardarix.cezanne.theme.xml.ElementAttribute;
import de.gardarix.cezanne.theme.xml.LayerBinding;
import de.gardarix.cezanne.theme.xml.NamedValue;
import de.gardarix.cezanne.theme.xml.ThemeElementParser;

import java.awt.Insets;
import java.util.List;

/**
 * Parser for a style, a {@link CezanneStyle} holding the values of its child elements: state
 * infos ({@link EnableElementHandler}), the margin ({@link Insets}), the layout
 * ({@link RuleSet}) and the values a state info takes as well, see
 * {@link #applyValue(CezanneBaseInfo, Object)}. A style given as value is copied and becomes
 * the parent of the new style. The style is named by its key.
 */
public class ContainerElementHandler extends ThemeElementParser<CezanneStyle> {

    // element name
    private static final String[] STRINGS = { "" };

    public static final ContainerElementHandler INSTANCE = new ContainerElementHandler();

    public ContainerElementHandler() {
        super(STRINGS[0], false, true, true);
    }

    @Override
    public CezanneStyle build(final CezanneThemeParserHandler handler, final String elementName, final ParseContext context,
            final CezanneStyle value, final List<ElementAttribute> attributes) throws CezanneThemeParsingException {
        // The first attribute throws at once, so this element accepts no attributes at all.
        for (ElementAttribute attribute : attributes) {
            throw unknownAttributeError(attribute);
        }

        // Copying means the given style is never changed by this element's children; they only
        // affect the new style.
        final CezanneStyle style = value != null ? value.copy(true, false) : new CezanneStyle();
        // A null context skips setFont, so the style keeps whatever the copy or the constructor
        // gave it.
        if (context != null) {
            style.setFont(context);
        }
        return style;
    }

    @Override
    protected CezanneStyle buildChildren(final CezanneThemeParserHandler handler, final String elementName, final ParseContext context,
            final CezanneStyle style, final List<Object> children) throws CezanneThemeParsingException {
        // Style-only kinds are tested first. Only when a child is none of them does it fall to
        // applyValue, and a false result there makes the child an error, so unknown content is
        // never dropped silently.
        for (Object child : children) {
            if (child instanceof CezanneStateInfo) {
                style.addStateInfo((CezanneStateInfo) child);
            } else if (child instanceof Insets) {
                style.setMargin((Insets) child);
            } else if (child instanceof RuleSet) {
                style.setLayout((RuleSet) child);
            } else if (!applyValue(style, child)) {
                throw invalidValueError(child);
            }
        }
        return style;
    }

    /**
     * Puts a child value into a style or state info: the painter of a layer
     * ({@link LayerBinding}), a colour by its usage, a property ({@link NamedValue}) or the font.
     * 
     * @return <code>false</code> if the value is none of these
     */
    protected static boolean applyValue(final CezanneBaseInfo info, final Object child) {
        // The order of the checks decides which branch handles a child. Each branch returns
        // immediately, so a value is applied at most once.
        if (child instanceof LayerBinding) {
            final LayerBinding binding = (LayerBinding) child;
            info.setLayerPainter(binding.getLayer(), binding.getPaint());
            return true;
        }
        if (child instanceof CezanneColor) {
            final ColorUsage usage = ((CezanneColor) child).getUsage();
            // A colour without a usage cannot be stored under a key. The false return makes the
            // caller report it as invalid rather than ignore it.
            if (usage == null) {
                return false;
            }
            info.setColor(usage, (CezanneColor) child);
            return true;
        }
        if (child instanceof NamedValue) {
            final NamedValue property = (NamedValue) child;
            // The property value may be null, because AlignElementHandler allows a named value
            // with no value.
            info.setProperty(property.getName(), property.getValue());
            return true;
        }
        if (child instanceof CezanneFont) {
            info.setFont((CezanneFont) child);
            return true;
        }
        return false;
    }
}
