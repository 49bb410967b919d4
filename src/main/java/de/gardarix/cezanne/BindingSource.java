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
	ColorLink<?> getBaseLink();

	/**
	 * Notifies the source that a link changed.
	 * 
	 * @param l
	 *            the link
	 * @param dataStyle
	 *            the name
	 */
	void onLinkChanged(ColorLink<?> l, String dataStyle);
}
