/*
 * Handles a theme element that takes no attributes and, depending on the condition on the parser
 * handler's value stack, pushes a DepthTrackingHandler onto that handler. build rejects any
 * attribute, evaluates the condition and returns null, pushing the new handler only when the
 * condition holds. buildChildren passes its incoming value through untouched. The element name is
 * built once in the static initializer, which must finish assigning NAME before the shared EMPTY
 * instance is constructed.
 */
package de.gardarix.cezanne.theme.xml.handler;

import de.gardarix.cezanne.ParseContext;
import de.gardarix.cezanne.theme.xml.CezanneThemeParserHandler;
import de.gardarix.cezanne.theme.xml.CezanneThemeParsingException;
import de.gardarix.cezanne.theme.xml.ConditionElement;
import de.gardarix.cezanne.theme.xml.DepthTrackingHandler;
import de.gardarix.cezanne.theme.xml.ElementAttribute;
import de.gardarix.cezanne.theme.xml.ThemeElementParser;

import java.util.List;

public class ElementHandler extends ThemeElementParser<Object> {
    
    /**
     * Assigned only in the static block; the constructor reads it, so it has to be set before any
     * instance exists.
     */
    private final static String NAME;
    public final static ElementHandler EMPTY;
    
    public ElementHandler() {
        super(NAME, false, false, true);
    }
    
    @Override
    public boolean allowsEmpty() {
        return true;
    }
    
    @Override
    public Object build(CezanneThemeParserHandler handler, String uri,
            ParseContext context, Object rs, List<ElementAttribute> attributes)
            throws CezanneThemeParsingException {
        // Any attribute at all is an error, and only the first one is reported.
        if (attributes.size() > 0) {
            throw unknownAttributeError(attributes.get(0));
        }
        
        // The condition is read from the handler's shared value stack, so this relies on the stack
        // holding the condition when the element is built.
        boolean cond = ConditionElement.evaluate(handler.getValueStack());
        if (cond) {
            handler.pushHandler(new DepthTrackingHandler(handler));
        }
        // Null is returned whether or not the condition held; the only effect of this element is
        // the handler push.
        return null;
    }
    
    @Override
    protected Object buildChildren(CezanneThemeParserHandler handler, String uri,
            ParseContext context, Object rs,
            List<Object> elements) throws CezanneThemeParsingException {
        // Child results are ignored and rs is returned as given.
        return rs;
    }
    
    static {
        {
            // decodes the element name
            char[] chars = "".toCharArray();
            int l = chars.length;
            int a = 0;
            while (l > a) {
                char c = chars[a];
                // Each character is XORed with one of five keys chosen by its index modulo 5;
                // index 7, for example, uses the key from case 2.
                chars[a] = (char) (c ^ switch (a % 5) {
                    case 0:
                        yield 0x53;
                    case 1:
                        yield 0x68;
                    case 2:
                        yield 0x3e;
                    case 3:
                        yield 0x4b;
                    default:
                        yield 0x3d;
                });
                a++;
            }
            String r = new String(chars).intern();
            NAME = r;
        }
        // Created after NAME is assigned because the constructor passes NAME to super; placed
        // before the block it would receive null.
        EMPTY = new ElementHandler();
    }
}
