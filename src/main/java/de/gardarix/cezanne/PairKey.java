/*
 * Holds two CssLength values as a serializable key. equals compares them position by position
 * through CezanneUtil.equals, and hashCode starts from a class seed and folds in first, then
 * second.
 */
package de.gardarix.cezanne;

import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.cezanne.util.CssLength;
import de.gardarix.cezanne.util.HashCodeUtil;

import java.io.Serializable;

/**
 * Represents a pair of two values.
 *
 * @see CompositeKey
 *
 */
public class PairKey implements Serializable
{
	private static final long serialVersionUID = 1L;

	protected CssLength first;

	protected CssLength second;

	/**
	 * Constructs a new {@link PairKey}.
	 */
	public PairKey(final CssLength first, final CssLength second)
	{
		super();
		this.first = first;
		this.second = second;
	}

	public CssLength getFirst()
	{
		return first;
	}

	public CssLength getSecond()
	{
		return second;
	}

	/*
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(final Object obj)
	{
		if (obj == this)
		{
			return true;
		}

		if (!(obj instanceof PairKey))
		{
			return false;
		}

		final PairKey that = (PairKey) obj;
		// Order matters: a pair (a, b) equals (b, a) only when a and b are themselves equal.
		if (!CezanneUtil.equals(first, that.first))
		{
			return false;
		}
		if (!CezanneUtil.equals(second, that.second))
		{
			return false;
		}

		return true;
	}

	/*
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode()
	{
		// Unlike CompositeKey, the hash is not cached and is recomputed on every call from the
		// class seed and both fields, in order.
		int result = HashCodeUtil.seed(PairKey.class);
		result = HashCodeUtil.hash(result, first);
		result = HashCodeUtil.hash(result, second);
		return result;
	}
}
