package de.gardarix.cezanne.theme.xml;

import de.gardarix.cezanne.CezanneBindingRegistry;
import de.gardarix.cezanne.CezanneVisitor;
import de.gardarix.cezanne.ParseContext;
import de.gardarix.cezanne.util.CezanneClassLoader;

import java.util.List;

public abstract class ThemeElementParser<T> {

	/**
	 * The element name this parser is handling.
	 */
	protected String name;

	/**
	 * If this element requires a database set.
	 */
	protected boolean requireDatabase;

	/**
	 * If this element accepts a non-null value.
	 */
	protected boolean acceptsValue;

	/**
	 * If this parser accepts child elements.
	 * 
	 * If a parser does not accept children, any child element is treated as an error.
	 */
	protected boolean acceptsChildren;

	/**
	 * Encoded strings, decoded when the class is loaded.
	 */
	private static final String[] STRINGS;

	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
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
				key = 23;
				break;
			case 1:
				key = 18;
				break;
			case 2:
				key = 3;
				break;
			case 3:
				key = 52;
				break;
			default:
				key = 89;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}


	/**
	 * @param name The element name this parser is handling.
	 * @param requireDatabase If this element requires a database set.
	 * @param acceptsValue If this element accepts a non-null value.
	 * @param acceptsChildren If this parser accepts child elements.
	 * 
	 * Note: If a parser does not accept children, any child element is treated as an error.
	 */
	public ThemeElementParser(String name, boolean requireDatabase, boolean acceptsValue, boolean acceptsChildren) {
		this.name = name;
		this.requireDatabase = requireDatabase;
		this.acceptsValue = acceptsValue;
		this.acceptsChildren = acceptsChildren;
	}


	/**
	 * Returns true only if this element allows having an empty text value.
	 */
	public boolean allowsEmpty() {
		return false;
	}

	public String getName() {
		return name;
	}

	/**
	 * Checks the database and value preconditions, then builds the element.
	 */
	public T parse(
			CezanneThemeParserHandler handler,
			String tagName, 
			ParseContext database, 
			T payload, 
			List<ElementAttribute> attributes
			) throws CezanneThemeParsingException {
		if (requireDatabase && database == null) {
			throw new CezanneThemeParsingException(STRINGS[1] + getName() + STRINGS[10]);
		}

		if (!acceptsValue && payload != null) {
			throw new CezanneThemeParsingException(STRINGS[1] + getName() + STRINGS[9]);
		}

		return build(handler, tagName, database, payload, attributes);
	}


	public T parseDefault(CezanneThemeParserHandler handler, String elementName, ParseContext dbContext, T payload) throws CezanneThemeParsingException {
		return resolve(handler, elementName, dbContext, payload);
	}
	
	/**
	 * Returns the payload unchanged by default.
	 */
	protected T resolve(CezanneThemeParserHandler handler, String elementName, ParseContext dbContext, T payload) throws CezanneThemeParsingException {
		return payload;
	}

	/**
	 * This method is called after parse()'s precondition tests, use this to do the actual parsing of the element.
	 * @param dbContext The current database scope.
	 * @param payload The value held in this element.
	 * @return The parsed value.
	 * @throws CezanneThemeParsingException
	 */
	protected abstract T build(CezanneThemeParserHandler handler, String elementName, ParseContext dbContext, T payload, List<ElementAttribute> attributes) throws CezanneThemeParsingException;


	public T parseChildren(CezanneThemeParserHandler handler, String name2, ParseContext database, T object, List<Object> childValues) throws CezanneThemeParsingException {
		if (!acceptsChildren && childValues.size() > 0) {
			throw new CezanneThemeParsingException(STRINGS[1] + getName() + STRINGS[0]);
		}

		return buildChildren(handler, name2, database, object, childValues);
	}

	protected abstract T buildChildren(CezanneThemeParserHandler handler, String elementName, ParseContext dbContext, T parent, List<Object> children) throws CezanneThemeParsingException;


	protected CezanneThemeParsingException unknownAttributeError(ElementAttribute attr) throws CezanneThemeParsingException {
		return new CezanneThemeParsingException(STRINGS[8] + attr.getName() + STRINGS[4] + getName() + STRINGS[2]);
	}

	protected CezanneThemeParsingException invalidValueError(Object value) throws CezanneThemeParsingException {
		return new CezanneThemeParsingException(STRINGS[3] + value + STRINGS[4] + getName() + STRINGS[2]);
	}

	protected ElementAttribute checkAttribute(ElementAttribute attr) throws CezanneThemeParsingException {
		requireValue(attr.getName(), attr.getValue());
		return attr;
	}

	protected <S> S requireValue(String name, S value) throws CezanneThemeParsingException {
		if (value == null) {
			throw new CezanneThemeParsingException(STRINGS[12] + name + STRINGS[4] + getName() + STRINGS[11]);
		}
		return value;
	}

	protected CezanneThemeParsingException attributeError(ElementAttribute attr) throws CezanneThemeParsingException {
		return wrapError(attr, null);
	}

	protected CezanneThemeParsingException wrapError(ElementAttribute attr, Exception e) throws CezanneThemeParsingException {
		return valueErrorWithCause(attr.getName(), attr.getValue(), e);
	}

	protected CezanneThemeParsingException valueError(String parameterName, Object value) throws CezanneThemeParsingException {
		return valueErrorWithCause(parameterName, value, null);
	}

	protected CezanneThemeParsingException valueErrorWithCause(String parameterName, Object value, Exception cause) throws CezanneThemeParsingException {
		return new CezanneThemeParsingException(STRINGS[14] + value + STRINGS[13] + parameterName + STRINGS[4] + getName() + STRINGS[2], cause);
	}


	@SuppressWarnings("unchecked")
	protected <S extends CezanneVisitor> S loadComponent(
			CezanneThemeParserHandler childHandler, 
			S parent,
			List<ElementAttribute> attributes, 
			Class<S> componentType, 
			String componentName
			) throws CezanneThemeParsingException {

		String componentClass = componentName;

		CezanneBindingRegistry paramContext = childHandler.newThemeTree();

		for (ElementAttribute attr : attributes) {
			if (attr.nameEquals(STRINGS[5])) {
				componentClass = attr.getValue();
			} else {
				paramContext.bindLowercase(attr.getName(), attr.getValue());
			}
		}

		String invokeClass = componentType.getName() + componentClass;
		S object;

		try {
			Class<?> clazz = CezanneClassLoader.getInstance().loadClass(invokeClass);
			object = (S) clazz.newInstance();

			object.visit(parent);
			object.visit(paramContext);

			paramContext.assertEmpty();

		} catch (Exception e) {
			throw new CezanneThemeParsingException(STRINGS[7] + componentType.getSimpleName() + STRINGS[6] + componentClass + STRINGS[2], e);
		}

		return object;
	}
}
