package de.gardarix.cezanne.theme.xml;

import de.gardarix.cezanne.condition.ParsingCondition;

/**
 * Holds the parsing condition of a conditional element.
 */
public class ConditionElement {
	
	protected ParsingCondition condition;

	/**
	 * Encoded strings, decoded when the class is loaded.
	 */
	private static final String[] STRINGS;

	static {
		String[] encoded = { "", "" };
		STRINGS = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			STRINGS[i] = decode(encoded[i]);
		}
	}

	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 27;
				break;
			case 1:
				key = 11;
				break;
			case 2:
				key = 86;
				break;
			case 3:
				key = 8;
				break;
			default:
				key = 125;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Returns the condition of this element.
	 */
	public ParsingCondition getCondition() {
		return condition;
	}

	/**
	 * Sets the condition of this element.
	 */
	protected void setCondition(ParsingCondition condition) {
		this.condition = condition;
	}
	
	
	public static boolean evaluate(ElementStack elementStack) throws CezanneThemeParsingException {
		ParsedValue pv = elementStack.peekParent();

		if (!(pv.getValue() instanceof ConditionElement)) {
			throw new CezanneThemeParsingException(STRINGS[1]);
		}
		
		ConditionElement cgf = (ConditionElement) pv.getValue();

		// the condition is taken from the top of the stack the first time only
		if (cgf.getCondition() == null) {
			ParsedValue value = elementStack.removeTop();

			if (!(value.getValue() instanceof ParsingCondition)) {
				throw new CezanneThemeParsingException(STRINGS[0]);
			}

			ParsingCondition condition = (ParsingCondition) value.getValue();

			cgf.setCondition(condition);
		}

		return cgf.getCondition().getResult();
	}


}
