package de.gardarix.cezanne.theme.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Forwards SAX events to a {@link SaxRecorder} until the element it was started in ends,
 * then hands the end event back to the {@link CezanneThemeParserHandler}.
 */
public class DelegatingThemeHandler extends DefaultHandler {

    private static final String POP_ERROR_MESSAGE = decode("");

    protected CezanneThemeParserHandler parserHandler;
    protected SaxRecorder delegate;
    protected int depth;

    public DelegatingThemeHandler(CezanneThemeParserHandler parserHandler, SaxRecorder delegate) {
        this.parserHandler = parserHandler;
        this.delegate = delegate;
    }

    /** Decodes a string stored XOR-encoded with a five-value key. */
    private static String decode(final String encoded) {
        final int[] key = {106, 13, 36, 69, 81};
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ key[i % 5]);
        }
        return new String(chars).intern();
    }

    @Override
    public void characters(final char[] ch, final int start, final int length) throws SAXException {
        delegate.addCharacters(ch, start, length);
    }

    @Override
    public void startElement(final String uri, final String localName, final String qName, final Attributes attributes) throws SAXException {
        delegate.addStartElement(uri, localName, qName, attributes);
        depth++;
    }

    @Override
    public void endElement(final String uri, final String localName, final String qName) throws SAXException {
        depth--;
        if (depth == -1) {
            if (parserHandler.popHandler() != this) {
                throw new CezanneThemeParsingException(POP_ERROR_MESSAGE);
            }
            // pass the end element event to the parser
            parserHandler.endElement(uri, localName, qName);
            return;
        }
        // add the end element event to this recorder
        delegate.addEndElement(uri, localName, qName);
    }
}
