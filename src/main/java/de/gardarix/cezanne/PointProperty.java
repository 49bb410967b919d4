package de.gardarix.cezanne;

import java.awt.Point;

/**
 * Describes a property and eventually of which type this property is.
 *
 *
 */
public class PointProperty extends CezanneProperty<Point>
{
	/**
	 * Constructs a new {@link PointProperty}.
	 *
	 * @param name
	 *            The name of the property to retrieve.
	 * @param defaultValue
	 *            The default value, when the property is not set.
	 */
	public PointProperty(final String name, final Point defaultValue)
	{
		super(name, Point.class, defaultValue);
	}

	@Override
	protected Point resolve(final CezanneContext<?> ctx, final Point defaultValue)
	{
		return ctx.getPoint(getName(), defaultValue);
	}

}
