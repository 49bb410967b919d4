/*
 * Parses a value element into one Weighted entry: a WeightedValue holding two colors, or an
 * AxisRange holding two StateMaskPair references, each with a weight. build first copies the
 * fields of an incoming entry of either kind, then overrides them from the attributes. It chooses
 * the result type by whether any reference is set, and rejects colors mixed with references.
 * Colors and references are parsed with the theme's CezanneStateFormat, or with STANDARD when the
 * theme has no settings. The constructor reads STRINGS[6], so INSTANCE is created at the end of
 * the static block.
 */
package de.gardarix.cezanne.theme.xml.handler;

import de.gardarix.cezanne.AxisRange;
import de.gardarix.cezanne.CezanneStateFormat;
import de.gardarix.cezanne.ParseContext;
import de.gardarix.cezanne.StateMaskPair;
import de.gardarix.cezanne.WeightedValue;
import de.gardarix.cezanne.Weighted;
import de.gardarix.cezanne.theme.ThemeSettings;
import de.gardarix.cezanne.theme.xml.CezanneThemeParserHandler;
import de.gardarix.cezanne.theme.xml.CezanneThemeParsingException;
import de.gardarix.cezanne.theme.xml.ElementAttribute;
import de.gardarix.cezanne.theme.xml.ThemeElementParser;

import java.util.List;

public class PaintValueParser extends ThemeElementParser<Weighted> {
    
    public final static PaintValueParser INSTANCE;
    
    public PaintValueParser() {
        super(STRINGS[6], false, true, false);
    }
    
    @Override
    public Weighted build(CezanneThemeParserHandler handler, String uri, ParseContext context,
            Weighted paintResource, List<ElementAttribute> attributes) throws CezanneThemeParsingException {
        
        StateMaskPair leftValue = null;
        StateMaskPair rightValue = null;
        // 0x00FFFFFF marks an unset color; the mixing check below treats any color equal to it as
        // absent.
        int color1 = 0x00FFFFFF;
        int color2 = 0x00FFFFFF;
        double weight = 0.0;
        // Only these two types are copied; a null or any other Weighted starts from unset colors,
        // no references and weight 0.0.
        if (paintResource instanceof WeightedValue) {
            color1 = ((WeightedValue) paintResource).getMin();
            color2 = ((WeightedValue) paintResource).getMax();
            weight = paintResource.getWeight();
        } else if (paintResource instanceof AxisRange) {
            leftValue = ((AxisRange) paintResource).getXRange();
            rightValue = ((AxisRange) paintResource).getYRange();
            weight = paintResource.getWeight();
        }
        // Attributes are applied in order, so a repeated attribute overrides the earlier one; any
        // unrecognised name fails at once.
        for (ElementAttribute a : attributes) {
            if (a.nameEquals(STRINGS[3])) {
                color1 = parseColor(handler, a);
            } else if (a.nameEquals(STRINGS[1])) {
                color2 = parseColor(handler, a);
            } else if (a.nameEquals(STRINGS[0])) {
                leftValue = parseResource(handler, a);
            } else if (a.nameEquals(STRINGS[5])) {
                rightValue = parseResource(handler, a);
            } else if (a.nameEquals(STRINGS[2])) {
                // The weight is given in thousandths: 250 becomes 0.25, and dividing by 1000.0
                // keeps the fraction.
                weight = a.getIntValue() / 1000.0;
            } else {
                throw unknownAttributeError(a);
            }
        }
        // colors and references must not be mixed
        boolean isAxis = leftValue != null || rightValue != null;
        if (isAxis) {
            // For example, color1 = 0xFF0000 together with a reference is rejected, while a color
            // that parses to exactly 0x00FFFFFF passes as unset.
            if (color1 != 0x00FFFFFF || color2 != 0x00FFFFFF) {
                // STRINGS[4] serves as the exception message.
                throw new CezanneThemeParsingException(STRINGS[4]);
            }
        }
        if (isAxis) {
            // One side stays null when only one reference attribute was given.
            return new AxisRange(leftValue, rightValue, weight);
        } else {
            // Any color not given keeps its inherited value or 0x00FFFFFF.
            return new WeightedValue(color1, color2, weight);
        }
    }
    
    @Override
    protected Weighted buildChildren(CezanneThemeParserHandler handler, String uri,
            ParseContext context, Weighted paint, List<Object> elements) throws CezanneThemeParsingException {
        // The element has no child processing; the built entry is returned as is.
        return paint;
    }
    
    protected int parseColor(CezanneThemeParserHandler handler, ElementAttribute attribute) throws CezanneThemeParsingException {
        String colorResourceString = checkAttribute(attribute).getValue();
        // An empty attribute therefore clears an inherited color and lets it pass the mixing
        // check.
        if (colorResourceString.equals("")) {
            return 0xFFFFFF; // the same value that marks an unset color
        } else {
            return stateFormat(handler).parseStates(colorResourceString);
        }
    }
    
    protected StateMaskPair parseResource(CezanneThemeParserHandler handler, ElementAttribute a) throws CezanneThemeParsingException {
        String resource = checkAttribute(a).getValue();
        return stateFormat(handler).parseStateMask(resource);
    }

    protected CezanneStateFormat stateFormat(CezanneThemeParserHandler handler) {
        ThemeSettings settings = handler.getTheme().getSettings();
        // With no theme settings the STANDARD format is used.
        return settings == null ? CezanneStateFormat.STANDARD : settings.getFormat();
    }
    private final static String[] STRINGS;

    static {
        // decodes the element and attribute names
        String[] strings = new String[7];
        String encoded = "";
        int index = 0;
        int i = -1;
        // Each pass builds one entry; i steps from -1 up to 5, filling strings[0] through
        // strings[6] in order before the labelled break.
        b:
        while (true) {
            char[] chars = encoded.toCharArray();
            int l = chars.length;
            int o = 0;
            while (l > o) {
                char c = chars[o];
                // Same XOR scheme as the other handlers, with its own five keys picked by index
                // modulo 5.
                chars[o] = (char) (c ^ switch (o % 5) {
                    case 0:
                        yield 0x3b;
                    case 1:
                        yield 0x69;
                    case 2:
                        yield 0x6d;
                    case 3:
                        yield 0x17;
                    default:
                        yield 0x39;
                });
                o++;
            }
            String r = new String(chars).intern();
            switch (i) {
                case 0:
                    strings[index] = r;
                    index = 2;
                    encoded = "";
                    i = 1;
                    continue b;
                case 1:
                    strings[index] = r;
                    index = 3;
                    encoded = "";
                    i = 2;
                    continue b;
                case 2:
                    strings[index] = r;
                    index = 4;
                    encoded = "";
                    i = 3;
                    continue b;
                case 3:
                    strings[index] = r;
                    index = 5;
                    encoded = "";
                    i = 4;
                    continue b;
                case 4:
                    strings[index] = r;
                    index = 6;
                    encoded = "";
                    i = 5;
                    continue b;
                case 5:
                    strings[index] = r;
                    break b;
                default:
                    strings[index] = r;
                    index = 1;
                    encoded = "";
                    i = 0;
            }
        }
        STRINGS = strings;
        // Created only after STRINGS is assigned, because the constructor reads STRINGS[6].
        INSTANCE = new PaintValueParser();
    }
}
