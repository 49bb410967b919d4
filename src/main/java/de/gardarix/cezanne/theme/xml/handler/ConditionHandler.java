package de.gardarix.cezanne.theme.xml.handler;

import de.gardarix.cezanne.ParseContext;
import de.gardarix.cezanne.condition.ConditionBase;
import de.gardarix.cezanne.condition.ParsingCondition;
import de.gardarix.cezanne.theme.xml.CezanneThemeParserHandler;
import de.gardarix.cezanne.theme.xml.CezanneThemeParsingException;
import de.gardarix.cezanne.theme.xml.ElementAttribute;
import de.gardarix.cezanne.theme.xml.ThemeElementParser;
import de.gardarix.cezanne.util.CezanneClassLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Parser for element types derived from {@link ConditionBase}. The condition
 * is either loaded by class name from the condition package or cloned from the
 * old condition, and all parsed children are put into the instance. If there
 * is only a single child and no value yet, {@link ConditionBase#setValue(Object)}
 * is called with that object, otherwise it's called with a {@link List} of the
 * existing value and all found children. Instances of {@link ParsingCondition}
 * then parse themselves against the theme.
 *
 */
public class ConditionHandler extends ThemeElementParser<ConditionBase> {
	
	private static final String[] strings;
	
	static {
		strings = new String[6];

		// 0x00000000
		strings[ 0 ] = decode("");
		strings[ 0 ] = strings[0].intern();

		// 0x00000001
		strings[ 1 ] = decode("");
		strings[ 1 ] = strings[1].intern();

		// 0x00000002
		strings[ 2 ] = decode("");
		strings[ 2 ] = strings[2].intern();

		// 0x00000003
		strings[ 3 ] = decode("");
		strings[ 3 ] = strings[3].intern();

		// 0x00000004
		strings[ 4 ] = decode("");
		strings[ 4 ] = strings[4].intern();

		// 0x00000005
		strings[ 5 ] = decode("");
		strings[ 5 ] = strings[5].intern();

	}	/**
	 * Static instance.
	 */
	public static final ConditionHandler INSTANCE = new ConditionHandler();
	
	/**
	 * Constructs a new instance.
	 */
	public ConditionHandler() {
		super(ConditionHandler.strings[5], false, true, true);
	}

	/* (non-Javadoc)
	 * @see de.gardarix.cezanne.theme.xml.ThemeElementParser#build(de.gardarix.cezanne.theme.xml.CezanneThemeParserHandler, java.lang.String, de.gardarix.cezanne.ParseContext, java.lang.Object, java.util.List)
	 */
	@Override
	public ConditionBase build(CezanneThemeParserHandler parser, String elementName, ParseContext context, ConditionBase old, List<ElementAttribute> attributes) throws CezanneThemeParsingException {
		ConditionBase cb = null;
		String className = null;
		String value = null;
		for (ElementAttribute e : attributes) {
			if (e.nameEquals(ConditionHandler.strings[3])) {
				className = e.getValue();
			} else if (e.nameEquals(ConditionHandler.strings[2])) {
				value = e.getValue();
			} else throw unknownAttributeError(e);
		}

		if (old == null) {
			try {
				Class<?> cls = CezanneClassLoader.getInstance().loadClass(ConditionBase.class.getPackage().getName() + "" + className);
				cb = (ConditionBase) cls.newInstance();
			} catch (Exception e) {
				throw new CezanneThemeParsingException(ConditionHandler.strings[4] + className + ConditionHandler.strings[0], e);
			}
		} else {
			if (className != null) {
				throw new CezanneThemeParsingException(ConditionHandler.strings[1]);
			}
			cb = old.clone();
		}
		
		cb.setValue(value);
		return cb;
	}

	/* (non-Javadoc)
	 * @see de.gardarix.cezanne.theme.xml.ThemeElementParser#buildChildren(de.gardarix.cezanne.theme.xml.CezanneThemeParserHandler, java.lang.String, de.gardarix.cezanne.ParseContext, java.lang.Object, java.util.List)
	 */
	@Override
	protected ConditionBase buildChildren(CezanneThemeParserHandler parser, String elementName, ParseContext context, ConditionBase parsed, List<Object> components) throws CezanneThemeParsingException {
		Object value = parsed.getValue();
		if (components.size() == 1 && value == null) {
			parsed.setValue(components.get(0));
		} else if (components.size() == 1) {
			List<Object> list = new ArrayList<Object>();
			list.add(value);
			list.addAll(components);
			parsed.setValue(list);
		} else if (components.size() > 1) {
			List<Object> list = new ArrayList<Object>();
			if (value != null) {
				list.add(value);
			}
			list.addAll(components);
			parsed.setValue(list);
		}
		if (parsed instanceof ParsingCondition) {
			ParsingCondition pc = (ParsingCondition) parsed;
			pc.parse(parser.getTheme());
		}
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
					mask = 77;
					break;
				case 1:
					mask = 89;
					break;
				case 2:
					mask = 76;
					break;
				case 3:
					mask = 7;
					break;
				default:
					mask = 16;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars);
	}

}
