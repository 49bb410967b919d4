/*
 * Parses its children exactly as AlignElementHandler does, then records the resulting NamedValue
 * in the parser's settings under that value's name. It differs from its parent only in its element
 * name and in this recording step.
 */
package de.gardarix.cezanne.theme.xml.handler;

import de.gardarix.cezanne.ParseContext;
import de.gardarix.cezanne.theme.xml.CezanneThemeParserHandler;
import de.gardarix.cezanne.theme.xml.CezanneThemeParsingException;
import de.gardarix.cezanne.theme.xml.NamedValue;

import java.util.List;

public class RegisteringElementHandler extends AlignElementHandler {

    public static final RegisteringElementHandler INSTANCE;

    private static final String ELEMENT_NAME;

    static {
        ELEMENT_NAME = decode("");
        // Created after ELEMENT_NAME is set, because the constructor copies that field into name.
        INSTANCE = new RegisteringElementHandler();
    }

    // Reverses the position-dependent XOR applied to the string literal.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 3;
                    break;
                case 1:
                    key = 21;
                    break;
                case 2:
                    key = 71;
                    break;
                case 3:
                    key = 34;
                    break;
                default:
                    key = 45;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public RegisteringElementHandler() {
        super();
        this.name = ELEMENT_NAME;
    }

    @Override
    protected NamedValue buildChildren(final CezanneThemeParserHandler xml,
                                       final String name,
                                       final ParseContext context,
                                       final NamedValue binding,
                                       final List<Object> children) throws CezanneThemeParsingException {
        // The parent's parsing runs first, so the settings entry holds the fully built NamedValue,
        // and its key is the name taken from that result.
        final NamedValue value = super.buildChildren(xml, name, context, binding, children);
        xml.getSettings().put(value.getName(), value.getValue());
        return value;
    }
}
