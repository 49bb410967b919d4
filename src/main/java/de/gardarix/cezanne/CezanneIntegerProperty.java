package de.gardarix.cezanne;

/**
 * The Class CezanneIntegerProperty.
 */
public class CezanneIntegerProperty extends CezanneProperty<Integer> {

	/**
	 * Construct a integer property instance.
	 * 
	 * @param name
	 *            The property name.
	 * @param defaultValue
	 *            The property's default value.
	 */
	public CezanneIntegerProperty(final String name, final int defaultValue) {
		this(name, Integer.valueOf(defaultValue));
	}

	/**
	 * Construct a integer property instance.
	 * 
	 * @param name
	 *            The property name.
	 * @param defaultValue
	 *            The property's default value.
	 */
	public CezanneIntegerProperty(final String name, final Integer defaultValue) {
		super(name, Integer.class, defaultValue);
	}

	/**
	 * Resolves the integer value of this property from the context.
	 * 
	 * @param context
	 *            The parameter context.
	 * @param baseValue
	 *            The parameter baseValue.
	 * @return The integer result.
	 */
	@Override
	protected Integer resolve(final CezanneContext<?> context, final Integer baseValue) {
		return context.getInteger(getName(), baseValue);
	}
}
