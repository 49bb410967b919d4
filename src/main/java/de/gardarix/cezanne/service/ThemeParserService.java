package de.gardarix.cezanne.service;

/**
 * A service registered for the {@link CezanneServiceLocator} that creates the instances
 * it offers and tells their order and whether one instance may be shared.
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
	 * Tells whether one created instance may be handed out to every caller.
	 *
	 * @return <code>true</code> if a single instance is shared
	 */
	boolean isReusable();
}
