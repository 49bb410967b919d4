/*
 * Recognises a theme document by its leading bytes and builds a SAX parser to read it.
 * matchesFormat checks the first five bytes against an entry of the string table. createParser
 * builds a default SAX parser, switches off up to two features named in the table, and switches
 * off external general and parameter entity resolution. The static initializer fills the table
 * once, when the class is loaded, so it is ready before either method runs.
 */
package de.gardarix.cezanne.theme.xml;

import de.gardarix.util.integrated.ReflectionTarget;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

@ReflectionTarget
public class CezanneTextXMLThemeLoader extends AbstractThemeLoader {

    /**
     * An empty table entry accepts any input without reading the bytes. Otherwise the array must
     * hold at least five bytes, or the String constructor throws; those bytes are decoded with the
     * platform default charset.
     */
    @Override
    public boolean matchesFormat(final byte[] bytes) {
        // compares the first five bytes of the document
        return strings[2].isEmpty() || strings[2].equals(new String(bytes, 0, 5));
    }

    @Override
    protected SAXParser createParser() throws ParserConfigurationException, SAXException {
        final SAXParserFactory factory = SAXParserFactory.newInstance();
        final SAXParser parser = factory.newSAXParser();
        // Each empty table entry skips its call, so setFeature only receives a non-empty name; a
        // name the reader does not recognise makes setFeature throw.
        if (!strings[0].isEmpty()) parser.getXMLReader().setFeature(strings[0], false);
        if (!strings[1].isEmpty()) parser.getXMLReader().setFeature(strings[1], false);
        // never resolve external entities
        parser.getXMLReader().setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
        parser.getXMLReader().setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
        return parser;
    }
    /**
     * Filled by the static initializer below and read by both methods.
     */
    private static final String[] strings;
    static {
        // decodes the string table, each character XORed with a five-step key
        String[] encoded = { "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                // The key depends only on the character's position modulo five; for example, the
                // character at index 7 uses 7 % 5 = 2, so key 85.
                switch (i % 5) {
                    case 0:
                        key = 13;
                        break;
                    case 1:
                        key = 6;
                        break;
                    case 2:
                        key = 85;
                        break;
                    case 3:
                        key = 34;
                        break;
                    default:
                        key = 62;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            // Interning lets equal decoded entries share one String instance.
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
    }
}
