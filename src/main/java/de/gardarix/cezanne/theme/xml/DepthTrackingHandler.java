package de.gardarix.cezanne.theme.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * A SAX handler keeping track of the XML element depth. When the element enclosing it ends
 * (depth drops to -1), it checks that it is the theme handler's current delegate and forwards
 * the end element to the theme handler.
 */
public class DepthTrackingHandler extends DefaultHandler {
	
	public DepthTrackingHandler(CezanneThemeParserHandler themeHandler) {
		this.themeHandler = themeHandler;
	}
	
	protected CezanneThemeParserHandler themeHandler;

	protected int depth;

	/**
	 * Encoded string, decoded when the class is loaded.
	 */
	private static final String ERROR_MESSAGE;

	static {
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 17;
				break;
			case 1:
				key = 112;
				break;
			case 2:
				key = 109;
				break;
			case 3:
				key = 9;
				break;
			default:
				key = 7;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		ERROR_MESSAGE = new String(chars).intern();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		depth ++;
	}
	
	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		depth --;
		
		if (depth == -1) {
			if (themeHandler.popHandler() != this) {
				throw new CezanneThemeParsingException(ERROR_MESSAGE);
			}

			themeHandler.endElement(uri, localName, qName);
		}
	}

}
