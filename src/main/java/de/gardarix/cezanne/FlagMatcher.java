/*
 * Tests an int state against two bit masks: every required bit must be set and no excluded bit may
 * be set.
 */
package de.gardarix.cezanne;

import java.io.Serializable;

/**
 * Class to matches bit masks
 */
public class FlagMatcher implements Serializable {
	private static final long serialVersionUID = 1L;

	protected int requiredMask;
	protected int excludedMask;

	public FlagMatcher(int requiredMask, int excludedMask) {
		super();
		this.requiredMask = requiredMask;
		this.excludedMask = excludedMask;
	}

	/**
	 * Example: with required 0b0101 and excluded 0b0010, state 0b1101 matches and 0b0111 fails on
	 * bit 1; a required mask of 0 accepts any state that has no excluded bits.
	 */
	public boolean matches(int state) {
		if (requiredMask != (requiredMask & state)) {
			return false;
		}
		if ((excludedMask & state) != 0) {
			return false;
		}
		return true;
	}
}
