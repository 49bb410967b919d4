package de.gardarix.cezanne;

/**
 * Class to matches bit masks
 */
public class FlagMatcher {
	protected int requiredMask;
	protected int excludedMask;

	public FlagMatcher(int requiredMask, int excludedMask) {
		super();
		this.requiredMask = requiredMask;
		this.excludedMask = excludedMask;
	}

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
