package de.gardarix.cezanne.theme.xml;

import de.gardarix.cezanne.CezanneStyle;
import de.gardarix.cezanne.ParseContext;
import de.gardarix.cezanne.util.ElementMapping;

import org.xml.sax.SAXException;

/**
 * Represents a registered style binding between an xml fragment and a style
 * context.
 */
public class StyleBinding {

    protected ParseContext style;

    protected ParseContext styleKey;

    protected SaxRecorder entries;

    protected boolean resolved;

    public StyleBinding(ParseContext style) {
        this.style = style;
        this.styleKey = ParseContext.create(null, strings[0] + this.style.getName());
        this.entries = new SaxRecorder();
    }

    public ParseContext getStyle() {
        return this.style;
    }

    public SaxRecorder getEntries() {
        return this.entries;
    }

    /**
     * Replays the entries stored in this binding into the given handler, with
     * the style key added as attribute of the first start element. The value
     * created is then associated with the style stored for this binding.
     * 
     * @param handler
     */
    public void bindEntries(CezanneThemeParserHandler handler) throws SAXException {
        // fake the style attribute into the first start element
        if (!this.resolved) {
            boolean found = false;
            for (SaxRecorder.SaxEvent event : this.entries.getEvents()) {
                if (event instanceof SaxRecorder.StartElementEvent) {
                    SaxRecorder.StartElementEvent start = (SaxRecorder.StartElementEvent) event;
                    start.getAttributes().addAttribute("", strings[1], strings[1], strings[3], this.styleKey
                            .getName());
                    found = true;
                    break;
                }
            }
            if (!found)
                throw new SAXException(strings[2]);
            this.resolved = true;
        }

        // replay events into the handler
        this.entries.replay(handler);

        // The current value is on the top of the handler's value stack.
        // Rebind it to the style of this binding.
        ParsedValue sv = handler.getValueStack().removeTop();
        ParsedValue result = new ParsedValue(this.style, sv.getValue());
        Object value = result.getValue();

        if (value instanceof CezanneStyle)
            ((CezanneStyle) value).setFont(this.style);

        handler.getValueStack().add(result);
        ElementMapping styles = handler.getTheme().getMapping();
        Object v = styles.resolve(this.styleKey);
        styles.put(this.style, v);
    }

    // message texts, decoded once when the class is loaded
    private static final String[] strings;

    static {

        String[] encoded = { "", "", "", "" };
        String[] decoded = new String[encoded.length];

        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int length = chars.length;
            int pos = 0;
            while (pos < length) {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 119;
                        break;

                    case 1:
                        key = 79;
                        break;

                    case 2:
                        key = 48;
                        break;

                    case 3:
                        key = 7;
                        break;

                    default:
                        key = 98;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
                pos++;
            }
            decoded[n] = new String(chars).intern();
        }

        strings = decoded;
    }

}
