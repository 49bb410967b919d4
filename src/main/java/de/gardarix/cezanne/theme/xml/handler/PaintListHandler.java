/*
 * Parses a list element into a RuleSet of Weighted entries. build works on a clone of the
 * inherited RuleSet when one is passed, or on a new empty set otherwise, and buildChildren then
 * appends each child's result in document order. A child whose result is not Weighted stops
 * parsing with an error. The element name is built in the static block before the shared INSTANCE
 * is created.
 */
package de.gardarix.cezanne.theme.xml.handler;

import de.gardarix.cezanne.ParseContext;
import de.gardarix.cezanne.RuleSet;
import de.gardarix.cezanne.Weighted;
import de.gardarix.cezanne.theme.xml.CezanneThemeParserHandler;
import de.gardarix.cezanne.theme.xml.CezanneThemeParsingException;
import de.gardarix.cezanne.theme.xml.ElementAttribute;
import de.gardarix.cezanne.theme.xml.ThemeElementParser;

import java.util.List;

public class PaintListHandler extends ThemeElementParser<RuleSet> {
    
    private final static String NAME;
    public final static PaintListHandler INSTANCE;
    
    public PaintListHandler() {
        super(NAME, false, true, true);
    }
    
    @Override
    protected RuleSet build(CezanneThemeParserHandler handler, String uri,
            ParseContext context, RuleSet paintList,
            List<ElementAttribute> attributes) throws CezanneThemeParsingException {
        
        if (paintList != null) {
            // Children are added to the clone, not to the paintList that was passed in.
            paintList = paintList.clone();
        } else {
            paintList = new RuleSet();
        }
        
        return paintList;
    }
    
    @Override
    protected RuleSet buildChildren(CezanneThemeParserHandler handler, String uri,
            ParseContext context, RuleSet paintList, List<Object> elements) throws CezanneThemeParsingException {
        for (Object result : elements) {
            // A null child result also fails this check and is reported as an invalid value.
            if (result instanceof Weighted) {
                paintList.add((Weighted) result);
            } else {
                // Entries added before the bad child stay in the set when the exception is thrown.
                throw invalidValueError(result);
            }
        }
        return paintList;
    }
    
    static {
        {
            // decodes the element name
            char[] chars = "".toCharArray();
            // Each character is XORed with the key chosen by its index modulo 5.
            int l = chars.length;
            int a = 0;
            while (l > a) {
                char c = chars[a];
                chars[a] = (char) (c ^ switch (a % 5) {
                    case 0:
                        yield 0x54;
                    case 1:
                        yield 0x21;
                    case 2:
                        yield 0x53;
                    case 3:
                        yield 0x1d;
                    default:
                        yield 0x61;
                });
                a++;
            }
            String r = new String(chars).intern();
            NAME = r;
        }
        // Must follow the assignment of NAME, which the constructor passes to super.
        INSTANCE = new PaintListHandler();
    }
}
