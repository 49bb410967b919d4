/*
 * Offers one service instance, either the provider itself or a lazily created object of a named
 * class, along with the priority the locator sorts by. getService resolves once under the instance
 * lock and caches the result, or null after any failure. isAvailable and createInstance therefore
 * return the same shared object, or the same null, on every later call, and a failed resolution is
 * never retried. Subclasses change isSupported or resolveService to gate or build the service.
 */
package de.gardarix.cezanne.service;

import de.gardarix.cezanne.util.CezanneClassLoader;

/**
 * Base class of service providers found by the {@link CezanneServiceLocator}. A provider
 * either is the service itself (constructed without a class name) or instantiates the
 * named class with its no-arg constructor. The locator only uses a provider that is
 * supported and available, in the order of ascending priority.
 *
 * @param <T> the type of the provided service
 */
public class CezanneDefaultServiceProvider<T> implements ThemeParserService<T> {

	/** The type of the provided service. */
	protected final Class<T> type;

	/** The name of the class to instantiate; <code>null</code> if the provider is the service. */
	protected final String className;

	/** The priority; lower numbers are preferred. */
	protected final int priority;

	/** The human-readable name of this provider. */
	protected final String name;

	/** The resolved service, <code>null</code> if it could not be resolved. */
	protected T service;

	/** Set to <code>true</code> when the service has been resolved. */
	protected boolean resolved;

	/**
	 * Creates a provider which offers itself as the service.
	 *
	 * @param type the type of the service
	 * @param priority the priority of this provider
	 * @param name the human-readable name of this provider
	 */
	public CezanneDefaultServiceProvider(Class<T> type, int priority, String name) {
		// Passes a null class name, which makes resolveService return this provider cast to the
		// type.
		this(type, null, priority, name);
	}

	/**
	 * Creates a provider which offers an instance of the named class.
	 *
	 * @param type the type of the service
	 * @param className the name of the class which implements the service
	 * @param priority the priority of this provider
	 * @param name the human-readable name of this provider
	 */
	public CezanneDefaultServiceProvider(Class<T> type, String className, int priority, String name) {
		super();
		this.type = type;
		this.className = className;
		this.priority = priority;
		this.name = name;
	}

	public Class<T> getType() {
		return type;
	}

	public String getClassName() {
		return className;
	}

	public String getName() {
		return name;
	}

	/** {@inheritDoc} */
	@Override
	public int getPriority() {
		return priority;
	}

	/**
	 * Tells whether the provider can be used on the current platform.
	 *
	 * @return <code>true</code> by default
	 */
	public boolean isSupported() {
		return true;
	}

	/**
	 * Tells whether the service can be resolved.
	 *
	 * @return <code>true</code> if the service resolves to an instance
	 */
	public boolean isAvailable() {
		return getService() != null;
	}

	/**
	 * Returns the service, resolving it on first use.
	 *
	 * @return the service or <code>null</code> if it could not be resolved
	 */
	public synchronized T getService() {
		// The resolved flag guards the work, not a null check, so a service that resolved to null
		// or threw is cached as null and not attempted again.
		if (!resolved) {
			try {
				service = resolveService();
			} catch (Throwable t) {
				service = null;
			}
			resolved = true;
		}
		return service;
	}

	/**
	 * Resolves the service: an instance of the named class, or this provider if no
	 * class name was given.
	 *
	 * @return the service
	 * @throws Throwable if the service cannot be created
	 */
	protected T resolveService() throws Throwable {
		if (className == null) {
			// type.cast throws ClassCastException if a provider built without a class name does
			// not implement the type; getService then records null.
			return type.cast(this);
		}
		Class<?> clazz = CezanneClassLoader.getInstance().loadClass(className);
		// Needs a no-arg constructor accessible from here; a missing constructor or a class of the
		// wrong type throws, and getService records null.
		return type.cast(clazz.getDeclaredConstructor().newInstance());
	}

	/** {@inheritDoc} */
	@Override
	public T createInstance() {
		return getService();
	}

	/** The resolved service is shared. */
	@Override
	public boolean isReusable() {
		return true;
	}

	@Override
	public String toString() {
		return getClass().getName() + '[' + name + ", " + priority + ']';
	}
}
