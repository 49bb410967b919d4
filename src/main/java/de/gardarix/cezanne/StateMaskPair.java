/*
 * Passes the required and the forbidden bit masks unchanged to FlagMatcher, from which all
 * matching behaviour is inherited.
 */
package de.gardarix.cezanne;

/**
 * A pair of state bit masks as parsed by {@link CezanneStateFormat#parseStateMask(String)}: the state bits
 * that must be set and the bits that must not be set.
 */
public class StateMaskPair extends FlagMatcher {

	private static final long serialVersionUID = 1L;

	/**
	 * @param state the bits that must be set.
	 * @param mask the bits that must not be set.
	 */
	public StateMaskPair(int state, int mask) {
		super(state, mask);
	}
}
