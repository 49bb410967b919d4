package de.gardarix.cezanne.theme.xml.handler;

import de.gardarix.cezanne.ParseContext;
import de.gardarix.cezanne.theme.xml.CezanneThemeParserHandler;
import de.gardarix.cezanne.theme.xml.CezanneThemeParsingException;
import de.gardarix.cezanne.theme.xml.ConditionElement;
import de.gardarix.cezanne.theme.xml.DepthTrackingHandler;
import de.gardarix.cezanne.theme.xml.ElementAttribute;
import de.gardarix.cezanne.theme.xml.ThemeElementParser;

import java.util.List;

/**
 * Parser for an element that depends on the current value stack.
 * <p>
 * It expects and requires 0 attributes. If the value stack does not
 * evaluate to {@code true}, a {@link DepthTrackingHandler} is pushed,
 * so the following data will be handled by that handler.
 *
 */
public class FallbackHandler extends ThemeElementParser<Object> {
	
	private static final String text;
	
	static {
		text = decode("").intern();

	}	/**
	 * Static instance.
	 */
	public static final FallbackHandler INSTANCE = new FallbackHandler();
	
	/**
	 * Constructs a new instance.
	 */
	public FallbackHandler() {
		super(FallbackHandler.text, false, false, true);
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
		if (attributes.size() > 0) {
			throw unknownAttributeError(attributes.get(0));
		}
		
		boolean evaluation = ConditionElement.evaluate(parser.getValueStack());
		if (!evaluation) {
			DepthTrackingHandler tracker = new DepthTrackingHandler(parser);
			parser.pushHandler(tracker);
		}
		return null;
	}

	/* (non-Javadoc)
	 * @see de.gardarix.cezanne.theme.xml.ThemeElementParser#buildChildren(de.gardarix.cezanne.theme.xml.CezanneThemeParserHandler, java.lang.String, de.gardarix.cezanne.ParseContext, java.lang.Object, java.util.List)
	 */
	@Override
	protected Object buildChildren(CezanneThemeParserHandler parser, String elementName, ParseContext context, Object parsed, List<Object> components) throws CezanneThemeParsingException {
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
					mask = 119;
					break;
				case 1:
					mask = 51;
					break;
				case 2:
					mask = 27;
					break;
				case 3:
					mask = 116;
					break;
				default:
					mask = 86;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars);
	}

}
