/*
 * Builds a FillColorResolver from one element's attributes and then lets pair-key children replace
 * it. The attribute pass in build collects a required type, an anchor mode (ABSOLUTE by default)
 * and an optional lengths attribute, and accepts only one type name, compared without case.
 * buildChildren then receives build's result as parsed: if there are children, it rebuilds the
 * resolver from them while keeping the anchor. The element name and attribute names all come from
 * the interned strings table filled in the static block.
 */
package de.gardarix.cezanne.theme.xml.handler;

import de.gardarix.cezanne.ComponentStyle;
import de.gardarix.cezanne.FillColorResolver;
import de.gardarix.cezanne.PairKey;
import de.gardarix.cezanne.ParseContext;
import de.gardarix.cezanne.Position;
import de.gardarix.cezanne.Position.Anchor;
import de.gardarix.cezanne.theme.xml.CezanneThemeParserHandler;
import de.gardarix.cezanne.theme.xml.CezanneThemeParsingException;
import de.gardarix.cezanne.theme.xml.ElementAttribute;
import de.gardarix.cezanne.theme.xml.ThemeElementParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Parser that builds a {@link FillColorResolver} from its attributes
 * and its {@link PairKey} children.
 *
 */
public class PositionHandler extends ThemeElementParser<ComponentStyle> {
	
	/**
	 * Filled once by decode in the static initializer and interned; the constructor, build and
	 * buildChildren refer to the entries only by index.
	 */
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
	 * Shared instance.
	 */
	public static final PositionHandler INSTANCE = new PositionHandler();
	
	/**
	 * Constructs a new instance by calling the super constructor.
	 */
	public PositionHandler() {
		super(PositionHandler.strings[5], false, false, true);
	}
	
	/*
	 *  (non-Javadoc)
	 * @see de.gardarix.cezanne.theme.xml.ThemeElementParser#build(de.gardarix.cezanne.theme.xml.CezanneThemeParserHandler, java.lang.String, de.gardarix.cezanne.ParseContext, java.lang.Object, java.util.List)
	 */
	@Override
	public ComponentStyle build(CezanneThemeParserHandler parser, String elementName, ParseContext context, ComponentStyle old, List<ElementAttribute> attributes) throws CezanneThemeParsingException {
		Position.Anchor mode = Anchor.ABSOLUTE;
		String type = null;
		ElementAttribute attrColor = null;
		ElementAttribute attrMode = null;
		
		for (ElementAttribute e : attributes) {
			if (e.nameEquals(PositionHandler.strings[2])) {
				type = e.getValue();
			} else if (e.nameEquals(PositionHandler.strings[3])) {
				attrMode = e;
				// Each mode attribute is parsed at once, so an invalid value fails right there,
				// and a later valid one replaces an earlier one.
				mode = parseMode(attrMode);
			} else if (e.nameEquals(PositionHandler.strings[0])) {
				attrColor = e;
			} else throw unknownAttributeError(e);
		}
		
		requireValue(PositionHandler.strings[2], type);
		// A null type makes equalsIgnoreCase return false, so it also ends in valueError rather
		// than a NullPointerException.
		if (PositionHandler.strings[1].equalsIgnoreCase(type)) {
			ComponentStyle rv = new FillColorResolver(mode);
			if (attrColor != null) {
				try {
					((FillColorResolver) rv).setLengths(attrColor.getLengths());
				} catch (IllegalArgumentException e) {
					throw wrapError(attrColor, e);
				}
			}
			return rv;
		} else {
			throw valueError(PositionHandler.strings[2], type);
		}
	}

	/*
	 *  (non-Javadoc)
	 * @see de.gardarix.cezanne.theme.xml.ThemeElementParser#buildChildren(de.gardarix.cezanne.theme.xml.CezanneThemeParserHandler, java.lang.String, de.gardarix.cezanne.ParseContext, java.lang.Object, java.util.List)
	 */
	@Override
	protected ComponentStyle buildChildren(CezanneThemeParserHandler parser, String elementName, ParseContext context, ComponentStyle parsed, List<Object> components) throws CezanneThemeParsingException {
		if (parsed instanceof FillColorResolver) {
			FillColorResolver resolver = (FillColorResolver) parsed;
			if (components.size() > 0) {
				// A resolver that already reports a nonzero count from its lengths attribute
				// cannot also take children, so a theme must use one source or the other.
				if (resolver.getCount() > 0) {
					throw new CezanneThemeParsingException(PositionHandler.strings[4]);
				}
				List<PairKey> pairs = new ArrayList<PairKey>();
				for (Object obj : components) {
					if (obj instanceof PairKey) {
						pairs.add((PairKey) obj);
					} else throw invalidValueError(obj);
				}
				// Pairs keep document order; with no children the object from build is returned
				// unchanged.
				parsed = new FillColorResolver(resolver.getAnchor(), pairs);
			}
		}
		return parsed;
	}

	/**
	 * Parses the anchor mode from the given attribute.
	 * @param attrMode the attribute holding the mode
	 * @return the parsed anchor
	 * @throws CezanneThemeParsingException if the value names no anchor
	 */
	protected Anchor parseMode(ElementAttribute attrMode) throws CezanneThemeParsingException {
		ElementAttribute e = checkAttribute(attrMode);
		// Upper-casing makes the mode case-insensitive, e.g. "absolute" becomes "ABSOLUTE" and
		// matches Anchor.ABSOLUTE.
		String modeStr = e.getValue().toUpperCase();
		try {
			return Anchor.valueOf(modeStr);
		} catch (IllegalArgumentException e2) {
			// Enum.valueOf rejects unknown names with IllegalArgumentException, which is rethrown
			// tied to the mode attribute.
			throw wrapError(attrMode, e2);
		}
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
					mask = 49;
					break;
				case 1:
					mask = 10;
					break;
				case 2:
					mask = 62;
					break;
				case 3:
					mask = 43;
					break;
				default:
					mask = 124;
					break;
			}
			// The key repeats every five chars, so index 6 uses 6 % 5 = 1, giving mask 10; XOR
			// with the same key turns the masked text back into the plain one.
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars);
	}

}
