package de.gardarix.cezanne.util;

/**
 * A #ClassRef allows for lazy initialization of classes.
 */
public class ClassRef {
	/** Class name used for lazy initialization. Can be <code>null</code>. */
	protected String className;

	/** The loaded class reference. Can be <code>null</code>. */
	protected Class<?> loadedClass;

	/** Flag indicating if the class has been loaded */
	protected boolean loaded;

	/**
	 * Creates a new lazy class-ref.
	 * @param className
	 *            the name of the class to load lazily
	 */
	public ClassRef(String className) {
		super();
		this.className = className;
	}

	/**
	 * Creates a new lazy ref for a loaded class.
	 * @param clazz
	 *            the loaded class
	 */
	public ClassRef(Class<?> clazz) {
		super();
		this.loadedClass = clazz;
		this.loaded = true;
	}

	/**
	 * Returns whether this object is an instance of the given class reference.
	 * A lazy class reference returns <code>true</code> in case the object is an
	 * instance of the named class.
	 * @param instance
	 *            the instance to check
	 * @return <code>true</code> in case object is an instance of this class
	 *         reference.
	 */
	public boolean isInstanceOf(Object instance) {
		if (null == instance) {
			return false;
		}
		Class<?> kind = resolveClass();
		if (null == kind) {
			return false;
		}
		return kind.isAssignableFrom(instance.getClass());
	}

	/**
	 * Resolve the class specified in this instance, if not already done before.
	 * 
	 * @return the resolved class instance
	 */
	public Class<?> resolveClass() {
		if (!loaded) {
			try {
				Class<?> clazz = CezanneClassLoader.getInstance().loadClass(
						className);
				if (null != clazz) {
					loadedClass = clazz;
				}
			} catch (Throwable ex) {
				loadedClass = null;
			}
			loaded = true;
		}
		return loadedClass;
	}

	/**
	 * Returns if the enclosing class of the given instance's class is the class
	 * of this class ref or a subclass of it.
	 * @param enclosed the enclosed instance
	 * @return <code>true</code> if the object is enclosed by a given object.
	 */
	public boolean isEnclosingInstanceOf(Object enclosed) {
		if(null != enclosed) {
			Class<?> enclosing = enclosed.getClass().getEnclosingClass();
			if(null != enclosing) {
				Class<?> kind = this.resolveClass();
				return kind != null && kind.isAssignableFrom(enclosing);
			}
		}
		return false;
	}
}
