/*
 * Holds a theme length as a float plus a lower-case unit, parsed by splitting the text after its
 * leading sign, digits and dots. Equality and hashing use both parts, so 12px and 12 are different
 * lengths.
 */
package de.gardarix.cezanne.util;

import java.io.Serializable;

/**
 * A length as written in a theme: a number with an optional unit, such as <code>12</code>,
 * <code>1.5em</code> or <code>50%</code>.
 */
public class CssLength implements Serializable {

	private static final long serialVersionUID = 1L;

	/** The number. */
	protected final float value;

	/** The unit in lower case; empty if none was given. */
	protected final String unit;

	public CssLength(float value, String unit) {
		this.value = value;
		// A null unit becomes empty, so equals, hashCode and toString never meet null here.
		this.unit = unit == null ? "" : unit;
	}

	/**
	 * Parses a length.
	 *
	 * @param text the number, optionally followed by a unit
	 * @return the length
	 * @throws NumberFormatException if the text does not start with a number
	 */
	public static CssLength parse(String text) throws NumberFormatException {
		if (text == null) {
			throw new NumberFormatException(null);
		}
		String s = text.trim();
		// end marks where the numeric prefix stops; for " -1.5EM " the trimmed text stops at 4,
		// giving value -1.5 and unit em.
		int end = 0;
		if (end < s.length() && (s.charAt(end) == '-' || s.charAt(end) == '+')) {
			end++;
		}
		while (end < s.length() && (Character.isDigit(s.charAt(end)) || s.charAt(end) == '.')) {
			end++;
		}
		// An empty or malformed prefix, as in "px", "-" or "1.2.3", makes Float.parseFloat throw
		// the documented NumberFormatException.
		float value = Float.parseFloat(s.substring(0, end));
		return new CssLength(value, s.substring(end).trim().toLowerCase());
	}

	public float getValue() {
		return value;
	}

	public String getUnit() {
		return unit;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof CssLength)) {
			return false;
		}
		CssLength that = (CssLength) obj;
		// Float.compare treats NaN as equal to itself and 0.0 and -0.0 as different, which matches
		// the floatToIntBits used in hashCode.
		return Float.compare(value, that.value) == 0 && unit.equals(that.unit);
	}

	@Override
	public int hashCode() {
		int result = HashCodeUtil.seed(CssLength.class);
		result = HashCodeUtil.hash(result, Float.floatToIntBits(value));
		result = HashCodeUtil.hash(result, unit);
		return result;
	}

	@Override
	public String toString() {
		return value + unit;
	}
}
