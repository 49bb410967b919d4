package de.gardarix.cezanne.util;

/**
 * A value holder consists of an overridable default value which itself can be
 * overridden by a single additional override value at any time.
 */
public class ValueHolder<T> {
	/** Default value; may be <code>null</code> */
	protected T defaultValue;

	/** Overriden value; may be <code>null</code> */
	protected T overrideValue;

	/**
	 * Creates a new value holder instance
	 * @param defaultValue
	 *            the default value for this holder
	 */
	public ValueHolder(T defaultValue) {
		this.defaultValue = defaultValue;
	}

	/**
	 * Returns the currently active value of this holder, that is, the override
	 * value if set, otherwise the default value.
	 * 
	 * @return the active value
	 */
	public T getValue() {
		T value = null;
		if (null != overrideValue) {
			value = overrideValue;
		} else {
			value = defaultValue;
		}
		return value;
	}

	/**
	 * Sets the default value
	 * 
	 * @param defaultValue
	 */
	public void setDefaultValue(T defaultValue) {
		this.defaultValue = defaultValue;
	}

	/**
	 * Sets an override value for this holder
	 * @param overrideValue
	 */
	public void setOverrideValue(T overrideValue) {
		this.overrideValue = overrideValue;
	}

	/** Returns the active value as string */
	@Override
	public String toString() {
		return String.valueOf(getValue());
	}
}
