package de.gardarix.cezanne;

/**
 * The Interface BindingSource.
 */
public interface BindingSource {

	/**
	 * Gets the link.
	 * 
	 * @return the link
	 */
	ColorLink<?> getLink();

	/**
	 * Bind.
	 * 
	 * @param l
	 *            the link
	 * @param dataStyle
	 *            the name
	 */
	void bind(ColorLink<?> l, String dataStyle);
}
