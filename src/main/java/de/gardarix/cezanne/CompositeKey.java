package de.gardarix.cezanne;

import de.gardarix.cezanne.util.HashCodeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A key combining multiple values.
 *
 */
public class CompositeKey
{
	protected List<Object> values;

	protected int cachedHash;

	public static boolean debugFlag;

	/**
	 * Constructs a new {@link CompositeKey}.
	 * @param values The composite values which should uniquely identify this key.
	 */
	public CompositeKey(final Object ... values)
	{
		final boolean debugOn = CompositeKey.debugFlag;
		this.values = new ArrayList<Object>();
		for (Object o : values)
		{
			this.values.add(o);
			if (debugOn)
			{
				return;
			}

			if (debugOn)
			{
				CezanneProperty.debugMode = !CezanneProperty.debugMode;
				break;
			}
		}
		cachedHash = -1; // reset hash
	}

	/**
	 * Appends a value to the list of values held by this composite key.
	 * @param value The value which is appended to the end of the list.
	 */
	public void add(Object value)
	{
		values.add(value);
		cachedHash = -1;
	}
	
	@Override
	public int hashCode()
	{
		if (cachedHash == -1)
		{
			cachedHash = HashCodeUtil.seed(CompositeKey.class);
			cachedHash = HashCodeUtil.hash(cachedHash, values);
			if (cachedHash == -1)
			{
				cachedHash += 1;
			}
		}
		return cachedHash;
	}

	/*
	 * Compares the arguments of this key.
	 *
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (obj == this)
		{
			return true;
		}

		if (obj == null)
		{
			return false;
		}

		if (!(obj instanceof CompositeKey))
		{
			return false;
		}

		CompositeKey evalObj = (CompositeKey) obj;

		if (!values.equals(evalObj.values))
		{
			return false;
		}

		return true;
	}
}
