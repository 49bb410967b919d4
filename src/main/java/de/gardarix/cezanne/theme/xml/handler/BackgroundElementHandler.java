/*
 * Parses a background element of a theme into a LayerBinding for the background paint layer. build
 * turns the attributes into a BackgroundFill, wraps it in a BackgroundFillPainter and binds it to
 * PaintLayer.BACKGROUND. buildChildren then receives that binding and adds an optional
 * ContextCondition to the fill model. The element name, attribute names and fill-type keywords all
 * come from STRINGS.
 */
package de.gardarix.cezanne.theme.xml.handler;

import de.gardarix.cezanne.BackgroundFill;
import de.gardarix.cezanne.BackgroundFillPainter;
import de.gardarix.cezanne.ParseContext;
import de.gardarix.cezanne.PaintLayer;
import de.gardarix.cezanne.condition.ContextCondition;
import de.gardarix.cezanne.theme.xml.CezanneThemeParserHandler;
import de.gardarix.cezanne.theme.xml.CezanneThemeParsingException;
import de.gardarix.cezanne.theme.xml.ElementAttribute;
import de.gardarix.cezanne.theme.xml.LayerBinding;
import de.gardarix.cezanne.theme.xml.ThemeElementParser;
import de.gardarix.cezanne.util.NullSafeStrings;

import java.util.List;

public class BackgroundElementHandler extends ThemeElementParser<LayerBinding> {

    public final static BackgroundElementHandler INSTANCE;

    /**
     * Entries are used by position: entry 0 is the element name, entries 1 to 4 are matched
     * against attribute names in build, 5 to 7 against fill-type values, and 8 is the message for
     * a repeated condition.
     */
    private final static String[] STRINGS;

    static {
        String[] s = new String[9];
        s[0] = decode("");
        s[1] = decode("");
        s[2] = decode("");
        s[3] = decode("");
        s[4] = decode("");
        s[5] = decode("");
        s[6] = decode("");
        s[7] = decode("");
        s[8] = decode("");
        STRINGS = s;
        // Must come after STRINGS is assigned, because the constructor reads STRINGS[0]; creating
        // INSTANCE first would index a null array during class initialization.
        INSTANCE = new BackgroundElementHandler();
    }

    // Reverses the position-dependent XOR applied to the string literals.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 95;
                    break;
                case 1:
                    key = 7;
                    break;
                case 2:
                    key = 6;
                    break;
                case 3:
                    key = 16;
                    break;
                default:
                    key = 80;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public BackgroundElementHandler() {
        super(STRINGS[0], false, false, true);
    }

    @Override
    public LayerBinding build(CezanneThemeParserHandler xml,
                              String name,
                              ParseContext context,
                              LayerBinding binding,
                              List<ElementAttribute> attributes)
            throws CezanneThemeParsingException {
        final BackgroundFill val = new BackgroundFill();
        // Each attribute must match one of four names, and any other name aborts parsing with
        // unknownAttributeError; a name given twice calls its setter again with the later value.
        for (ElementAttribute attribute : attributes)
            if (attribute.nameEquals(STRINGS[2])) val.setFillType(parseFillType(attribute));
            else if (attribute.nameEquals(STRINGS[1])) val.setStartColor(attribute.getColor());
            else if (attribute.nameEquals(STRINGS[4])) val.setEndColor(attribute.getColor());
            else if (attribute.nameEquals(STRINGS[3])) val.setInsets(attribute.getInsets());
            else throw unknownAttributeError(attribute);

        // A missing fill type becomes SOLID, so the painter never gets a model without a type.
        if (val.getFillType() == null)
            val.setFillType(BackgroundFill.FillType.SOLID);

        final BackgroundFillPainter painter = new BackgroundFillPainter(val);
        return new LayerBinding(PaintLayer.BACKGROUND, painter);
    }

    @Override
    protected LayerBinding buildChildren(CezanneThemeParserHandler xml,
                                         String name,
                                         ParseContext context,
                                         LayerBinding binding,
                                         List<Object> children)
            throws CezanneThemeParsingException {
        // The cast expects the binding made by build, whose paint is a BackgroundFillPainter; a
        // binding with another paint type fails with ClassCastException.
        final BackgroundFillPainter painter = (BackgroundFillPainter) binding.getPaint();
        final BackgroundFill val = painter.getModel();

        // Only ContextCondition children are accepted, and only one of them: a second condition
        // throws with the STRINGS[8] message, and any other child type throws invalidValueError.
        for (Object child : children)
            if (child instanceof ContextCondition)
                if (val.getCondition() == null)
                    val.setCondition((ContextCondition) child);
                else
                    throw new CezanneThemeParsingException(STRINGS[8]);
            else
                throw invalidValueError(child);

        return binding;
    }

    protected BackgroundFill.FillType parseFillType(ElementAttribute attribute) throws CezanneThemeParsingException {
        // The value is upper-cased with the default locale before comparison, so STRINGS[5] to
        // STRINGS[7] are compared against the upper-case form of what the theme contains.
        final String fillType = checkAttribute(attribute).getValue().toUpperCase();

        if (NullSafeStrings.equalsNullSafe(fillType, STRINGS[5])) return BackgroundFill.FillType.SOLID;
        if (NullSafeStrings.equalsNullSafe(fillType, STRINGS[6])) return BackgroundFill.FillType.HORIZONTAL_GRADIENT;
        if (NullSafeStrings.equalsNullSafe(fillType, STRINGS[7])) return BackgroundFill.FillType.VERTICAL_GRADIENT;
        // Reached for any value that matches none of the three keywords.
        throw attributeError(attribute);
    }
}
