/*
 * Gives Cezanne one class loader that first tries the loader of its own classes and, only when
 * that fails, the context class loader of the calling thread. ClassLoader.loadClass and
 * getResource ask the parent first and call findClass or findResource only on a miss, so those
 * overrides hold just the fallback. The context loader is read again on every lookup, so the
 * result depends on the thread that asks.
 */
package de.gardarix.cezanne.util;

import java.io.IOException;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;

/**
 * The class loader through which Cezanne loads classes and resources by name. It delegates
 * to the loader of the Cezanne classes first and then to the context class loader of the
 * current thread, so that classes and resources of the application are found as well.
 */
public class CezanneClassLoader extends ClassLoader {

	/** The shared instance. */
	private static final CezanneClassLoader instance = new CezanneClassLoader();

	/**
	 * Creates a class loader whose parent is the loader of the Cezanne classes.
	 */
	protected CezanneClassLoader() {
		super(CezanneClassLoader.class.getClassLoader());
	}

	/**
	 * Returns the shared instance.
	 *
	 * @return the class loader
	 */
	public static CezanneClassLoader getInstance() {
		return instance;
	}

	/**
	 * Returns the class loader to use for loading classes and resources by name.
	 *
	 * @return the class loader
	 */
	public static ClassLoader getClassLoader() {
		return instance;
	}

	/**
	 * Returns the context class loader of the current thread, unless it is missing or is
	 * already asked as the parent.
	 *
	 * @return the class loader to ask in addition, or <code>null</code>
	 */
	protected ClassLoader getContextLoader() {
		ClassLoader context = Thread.currentThread().getContextClassLoader();
		// Skipping the loader itself avoids endless recursion from Class.forName back into
		// findClass, and skipping the parent avoids asking it a second time for what loadClass
		// already failed to find.
		if (context == null || context == this || context == getParent()) {
			return null;
		}
		return context;
	}

	@Override
	protected Class<?> findClass(String name) throws ClassNotFoundException {
		ClassLoader context = getContextLoader();
		if (context == null) {
			throw new ClassNotFoundException(name);
		}
		return Class.forName(name, false, context);
	}

	@Override
	protected URL findResource(String name) {
		ClassLoader context = getContextLoader();
		return context == null ? null : context.getResource(name);
	}

	@Override
	protected Enumeration<URL> findResources(String name) throws IOException {
		ClassLoader context = getContextLoader();
		if (context == null) {
			return Collections.emptyEnumeration();
		}
		return context.getResources(name);
	}
}
