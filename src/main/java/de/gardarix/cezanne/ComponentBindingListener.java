package de.gardarix.cezanne;

/**
 * A listener which is notified with a link and a name.
 * 
 * @see BindingSource
 */
public interface ComponentBindingListener {

	/**
	 * Notify the listener about a change.
	 * 
	 * @param colorLink
	 *            The link.
	 * @param dataStyle
	 *            The name.
	 */
	void notifyChange(final ColorLink<?> colorLink, final String dataStyle);
}
