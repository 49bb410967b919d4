package de.gardarix.cezanne;

/**
 * Describes a property and eventually of which type this property is.
 *
 *
 */
public class StringProperty extends CezanneProperty<String>
{
	/**
	 * Constructs a new {@link StringProperty}.
	 * 
	 * @param name
	 *            The name of the property to retrieve.
	 * @param defaultValue
	 *            The default value, when the property is not set.
	 */
	public StringProperty(final String name, final String defaultValue)
	{
		super(name, String.class, defaultValue);
	}

	@Override
	protected String resolve(final CezanneContext<?> ctx, final String defaultValue)
	{
		return ctx.getString(getName(), defaultValue);
	}

}
