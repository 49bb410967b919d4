package de.gardarix.cezanne.theme.xml.handler;

import de.gardarix.cezanne.ParseContext;
import de.gardarix.cezanne.theme.xml.CezanneThemeParserHandler;
import de.gardarix.cezanne.theme.xml.CezanneThemeParsingException;
import de.gardarix.cezanne.theme.xml.ElementAttribute;
import de.gardarix.cezanne.theme.xml.ThemeElementParser;

import java.util.List;

/**
 * Parser for a container element that doesn't change anything.
 *
 */
public class PassthroughHandler extends ThemeElementParser<Object> {
	
	private static final String text;
	
	static {
		text = decode("").intern();

	}	/**
	 * Static instance.
	 */
	public static final PassthroughHandler INSTANCE = new PassthroughHandler();
	
	/**
	 * Constructs a new instance of this parser.
	 */
	public PassthroughHandler() {
		super(PassthroughHandler.text, false, false, true);
	}
	
	/* (non-Javadoc)
	 * @see de.gardarix.cezanne.theme.xml.ThemeElementParser#allowsEmpty()
	 */
	@Override
	public boolean allowsEmpty() {
		return true;
	}

	/* (non-Javadoc)
	 * @see de.gardarix.cezanne.theme.xml.ThemeElementParser#build(de.gardarix.cezanne.theme.xml.CezanneThemeParserHandler, java.lang.String, de.gardarix.cezanne.ParseContext, java.lang.Object, java.util.List)
	 */
	@Override
	public Object build(CezanneThemeParserHandler parser, String elementName, ParseContext context, Object old, List<ElementAttribute> attributes) throws CezanneThemeParsingException {
		return null;
	}

	/* (non-Javadoc)
	 * @see de.gardarix.cezanne.theme.xml.ThemeElementParser#buildChildren(de.gardarix.cezanne.theme.xml.CezanneThemeParserHandler, java.lang.String, de.gardarix.cezanne.ParseContext, java.lang.Object, java.util.List)
	 */
	@Override
	protected Object buildChildren(CezanneThemeParserHandler parser, String elementName, ParseContext context, Object parsed, List<Object> children) throws CezanneThemeParsingException {
		return parsed;
	}

	/**
	 * Unmasks a stored string by XOR-ing each char with a five-step key.
	 */
	private static String decode(String masked) {
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 38;
					break;
				case 1:
					mask = 68;
					break;
				case 2:
					mask = 85;
					break;
				case 3:
					mask = 39;
					break;
				default:
					mask = 92;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars);
	}

}
