package de.gardarix.cezanne;

/** <p>
 * An axis range holding two {@link StateMaskPair}s that constrain the values on the X and Y axis, together with a weight.
 * The intersection of both ranges defines a rectangular range.
 * </p>
 *
 * <p>
 * For further information about state classes see {@link StateMaskPair}.
 * </p>
 */
public class AxisRange
    implements Weighted {

	/** The serial version UID. */
	private static final long serialVersionUID = 1L;

	protected StateMaskPair xRange;

	protected StateMaskPair yRange;

	protected double weight;

	/** Constructor */
	public AxisRange(StateMaskPair xRange, StateMaskPair yRange, double weight) {
		this.xRange = xRange;
		this.yRange = yRange;
		this.weight = weight;
	}

	/**
	 * The range on the X axis or null if unconstrained.
	 */
	public StateMaskPair getXRange() {
		return xRange;
	}

	/**
	 * The range on the Y axis or null if unconstrained.
	 */
	public StateMaskPair getYRange() {
		return yRange;
	}

	/**
	 * Returns the weight of this range.
	 */
	@Override
	public double getWeight() {
		return weight;
	}

	/**
	 * Returns true if the specified coordinates fit into the ranges defined by the two state mask pairs for x- and y-axis.
	 */
	public boolean fitsRange(int x, int y) {
		if (xRange != null) {
			if (!xRange.matches(x)) {
				return false;
			}
		}
		if (yRange != null) {
			if (!yRange.matches(y)) {
				return false;
			}
		}
		return true;
	}
}
