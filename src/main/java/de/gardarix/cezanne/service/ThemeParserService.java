package de.gardarix.cezanne.service;

/**
 * A service registered for the {@link CezanneServiceLocator} that creates the instances
 * it offers and tells their order and whether they may be used more than once.
 *
 * @param <T> the type of the offered service
 */
public interface ThemeParserService<T> {

	/**
	 * Returns the priority of this service; lower numbers are preferred.
	 *
	 * @return the priority
	 */
	int getPriority();

	/**
	 * Creates an instance of the offered service.
	 *
	 * @return the new instance
	 */
	T createInstance();

	/**
	 * Tells whether an instance may be used more than once.
	 *
	 * @return <code>true</code> if an instance may be used again
	 */
	boolean isReusable();
}
