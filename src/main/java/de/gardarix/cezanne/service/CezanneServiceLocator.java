/*
 * Discovers implementations of a service type from registration files on the class path, wraps
 * each in an Entry with a priority, and caches the sorted list per type. getService and
 * getServices both go through getEntries, which reads and instantiates classes only on the first
 * request for a type. They then walk the entries in priority order and keep only results that are
 * instances of the type. A per-thread set marks types under resolution, so a lookup that re-enters
 * for the same type gets an empty list instead of recursing.
 */
package de.gardarix.cezanne.service;

import de.gardarix.cezanne.util.CezanneClassLoader;
import de.gardarix.cezanne.util.log.Logger;
import de.gardarix.cezanne.util.log.LoggerFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Finds the services of a type. The class-path resources
 * <code>META-INF/services/&lt;fully qualified type name&gt;</code> list one class name per
 * line (<code>#</code> starts a comment); each listed class is instantiated once with its
 * no-arg constructor:
 * <ul>
 * <li>a {@link CezanneDefaultServiceProvider} contributes its resolved service, and only if it is
 * supported and available;</li>
 * <li>another {@link ThemeParserService} contributes {@link ThemeParserService#createInstance()}
 * on every request;</li>
 * <li>any other instance of the type is the service itself.</li>
 * </ul>
 * Services are ordered by ascending priority ({@link ThemeParserService#getPriority()}, which
 * is also the priority of a provider); plain instances count as {@link #DEFAULT_PRIORITY}.
 * Equal priorities keep the order of registration. The entries of a type are looked up once
 * and kept (if two threads look up the same type at once, the first result is kept).
 * <p>
 * Nothing is logged while {@link LoggerFactory} services are resolved, since
 * {@link Logger#getLogger(Class)} asks this locator for them; a type requested again while it
 * is being resolved has no services.
 */
public class CezanneServiceLocator {

	/** The folder of the registration resources. */
	public static final String SERVICES_PATH = "META-INF/services/";

	/**
	 * The priority of a registered instance that is no {@link ThemeParserService}: the priority
	 * of the most preferred provider registered in this library (1000), so that it goes before
	 * the providers with higher numbers.
	 */
	public static final int DEFAULT_PRIORITY = 1000;

	/** The entries found per type. */
	protected static final Map<Class<?>, List<Entry>> entries = new HashMap<Class<?>, List<Entry>>();

	/** The types currently resolved by the current thread. */
	protected static final ThreadLocal<Set<Class<?>>> resolving = ThreadLocal.withInitial(HashSet::new);

	protected CezanneServiceLocator() {
		super();
	}

	/**
	 * Returns the preferred service of the given type.
	 *
	 * @param type the type of the service
	 * @return the service with the lowest priority number, or <code>null</code> if there is none
	 */
	public static <T> T getService(Class<T> type) {
		// Returns the first entry whose instance fits the type; an entry whose createInstance
		// yields null or another type is skipped, so a later entry can still win.
		for (Entry entry : getEntries(type)) {
			Object service = entry.getInstance();
			if (type.isInstance(service)) {
				return type.cast(service);
			}
		}
		return null;
	}

	/**
	 * Returns all services of the given type.
	 *
	 * @param type the type of the service
	 * @return the services ordered by ascending priority; empty if there are none
	 */
	public static <T> List<T> getServices(Class<T> type) {
		List<T> result = new ArrayList<T>();
		for (Entry entry : getEntries(type)) {
			// For entries wrapping a ThemeParserService this calls createInstance once per
			// request, so the list may hold new objects each time.
			Object service = entry.getInstance();
			if (type.isInstance(service)) {
				result.add(type.cast(service));
			}
		}
		return result;
	}

	/**
	 * Returns the entries of the given type, looking them up on first use.
	 *
	 * @param type the service type
	 * @return the entries ordered by priority
	 */
	protected static List<Entry> getEntries(Class<?> type) {
		// The lock is held only for the cache read and the final store, not while classes load;
		// two threads may both run findEntries for one type, and the later store is dropped in
		// favour of the first.
		synchronized (entries) {
			List<Entry> known = entries.get(type);
			if (known != null) {
				return known;
			}
		}
		Set<Class<?>> active = resolving.get();
		// add returns false when this thread is already inside findEntries for the same type, as
		// when creating an entry or logging a warning asks for that type again; the empty list
		// ends the recursion and is not cached.
		if (!active.add(type)) {
			return Collections.emptyList();
		}
		List<Entry> result;
		try {
			result = findEntries(type);
		} finally {
			active.remove(type);
		}
		synchronized (entries) {
			// Re-checked under the lock: if another thread stored first, its list is returned and
			// this thread's instances are discarded.
			List<Entry> known = entries.get(type);
			if (known != null) {
				return known;
			}
			entries.put(type, result);
		}
		return result;
	}

	/**
	 * Reads the registration resources of the given type and creates its entries.
	 *
	 * @param type the service type
	 * @return the entries ordered by priority
	 */
	protected static List<Entry> findEntries(Class<?> type) {
		List<Entry> result = new ArrayList<Entry>();
		for (String className : readClassNames(type)) {
			try {
				// Each failure, whether loading, construction or entry creation, is logged and
				// skips only this class name; the remaining names are still tried.
				Class<?> clazz = CezanneClassLoader.getInstance().loadClass(className);
				Object instance = clazz.getDeclaredConstructor().newInstance();
				Entry entry = createEntry(type, instance);
				if (entry != null) {
					result.add(entry);
				}
			} catch (Throwable t) {
				warn(type, "Cannot create service " + className + " of " + type.getName(), t);
			}
		}
		// stable: equal priorities keep the order of registration
		Collections.sort(result, (a, b) -> Integer.compare(a.priority, b.priority));
		return result;
	}

	/**
	 * Creates the entry for a registered instance.
	 *
	 * @param type the service type
	 * @param instance the registered instance
	 * @return the entry or <code>null</code> if the instance offers nothing
	 */
	protected static Entry createEntry(Class<?> type, Object instance) {
		// Checked before ThemeParserService because the provider class implements it too; this
		// branch first drops providers that are not supported or not available.
		if (instance instanceof CezanneDefaultServiceProvider) {
			CezanneDefaultServiceProvider<?> provider = (CezanneDefaultServiceProvider<?>) instance;
			if (!isUsable(type, provider)) {
				return null;
			}
			return new Entry(provider, provider.getPriority());
		}
		if (instance instanceof ThemeParserService) {
			ThemeParserService<?> service = (ThemeParserService<?>) instance;
			return new Entry(service, service.getPriority());
		}
		// A plain registered object is accepted only if it is an instance of the requested type,
		// and it then ranks at DEFAULT_PRIORITY.
		if (type.isInstance(instance)) {
			return new Entry(instance, DEFAULT_PRIORITY);
		}
		warn(type, instance.getClass().getName() + " is no service of " + type.getName(), null);
		return null;
	}

	/**
	 * Tells whether a provider is supported and available.
	 */
	protected static boolean isUsable(Class<?> type, CezanneDefaultServiceProvider<?> provider) {
		try {
			// isAvailable resolves the provider's service here, so the service of each default
			// provider is created while the entries are built.
			return provider.isSupported() && provider.isAvailable();
		} catch (Throwable t) {
			warn(type, "Cannot check service provider " + provider, t);
			return false;
		}
	}

	/**
	 * Reads the class names registered for the given type, each once.
	 *
	 * @param type the service type
	 * @return the class names in the order of the class path and the files
	 */
	protected static Set<String> readClassNames(Class<?> type) {
		Set<String> result = new LinkedHashSet<String>();
		Set<String> seen = new HashSet<String>();
		try {
			Enumeration<URL> resources = CezanneClassLoader.getClassLoader().getResources(SERVICES_PATH + type.getName());
			while (resources.hasMoreElements()) {
				URL url = resources.nextElement();
				// Skips a URL whose external form was already read, so a file listed twice is
				// parsed once.
				if (seen.add(url.toExternalForm())) {
					readClassNames(type, url, result);
				}
			}
		} catch (IOException e) {
			warn(type, "Cannot look up the services of " + type.getName(), e);
		}
		return result;
	}

	/**
	 * Adds the class names listed in the given resource.
	 */
	protected static void readClassNames(Class<?> type, URL url, Set<String> result) {
		try (InputStream in = url.openStream()) {
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
			String line;
			while ((line = reader.readLine()) != null) {
				// Everything from the first # on is dropped before trimming, so a line "a.B #
				// note" yields "a.B", and a line holding only a comment is skipped.
				int comment = line.indexOf('#');
				if (comment >= 0) {
					line = line.substring(0, comment);
				}
				line = line.trim();
				if (!line.isEmpty()) {
					result.add(line);
				}
			}
		} catch (IOException e) {
			warn(type, "Cannot read " + url, e);
		}
	}

	/**
	 * Logs a warning, except while logger factories are resolved.
	 */
	protected static void warn(Class<?> type, String message, Throwable t) {
		// Resolving LoggerFactory services must not log, because Logger.getLogger asks this
		// locator for those services and would re-enter the lookup.
		if (type == LoggerFactory.class) {
			return;
		}
		Logger.getLogger(CezanneServiceLocator.class).warn(CezanneServiceLocator.class, message, t);
	}

	/**
	 * A registered service with its priority.
	 */
	protected static class Entry {

		/** The registered instance. */
		protected final Object registered;

		/** The priority. */
		protected final int priority;

		protected Entry(Object registered, int priority) {
			this.registered = registered;
			this.priority = priority;
		}

		/**
		 * Returns the service: what a {@link ThemeParserService} creates, or the registered
		 * instance.
		 */
		protected Object getInstance() {
			// A registered ThemeParserService, including a CezanneDefaultServiceProvider, is asked
			// for createInstance on each call; a default provider returns its cached service,
			// while others may build a new one.
			if (registered instanceof ThemeParserService) {
				return ((ThemeParserService<?>) registered).createInstance();
			}
			return registered;
		}
	}
}
