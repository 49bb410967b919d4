package de.gardarix.cezanne.util;

import de.gardarix.cezanne.util.log.Logger;

import java.lang.reflect.Method;

/**
 * This #MethodAccessor helps accessing a named method in a given class. This
 * accessor is lazy; that is, it will not resolve anything until the first
 * #invoke() invocation occurs.
 */
public abstract class MethodAccessor<OWNER, RETURN> {
	/** The logging facility */
	protected static final Logger logger = Logger
			.getLogger(PropertyCallbacks.class);

	/** The class which owns the method: reference is loaded lazily */
	protected ClassRef classRef;

	/** The name of the method */
	protected String methodName;

	/** The parameter types for invoking the method */
	protected ClassRef[] paramClassRefs;

	/** This is the default return in case anything fails */
	protected RETURN defaultReturn;

	/** The resolved method (cached) */
	protected Method method;

	/** Set to <code>true</code> when the method lookup has been done */
	protected boolean resolved;

	/**
	 * Creates a new method accessor instance.
	 * </p>
	 * This method accessor provides means to lazily resolve a method and keep
	 * it cached for future invocations.
	 * 
	 * @param classRef
	 *            the reference to the class having the method
	 * @param methodName
	 *            the name of the method
	 * @param paramClassRefs
	 *            the references to the parameter classes of a method
	 * @param defaultReturn
	 *            the value to return if anything goes wrong
	 */
	public MethodAccessor(ClassRef classRef, String methodName,
			ClassRef[] paramClassRefs, RETURN defaultReturn) {
		super();
		this.classRef = classRef;
		this.methodName = methodName;
		this.paramClassRefs = paramClassRefs;
		this.defaultReturn = defaultReturn;
	}

	/**
	 * Locates the method and keeps it cached.
	 * 
	 * @return the resolved method or <code>null</code>
	 */
	@SuppressWarnings("unchecked")
	protected Method resolveMethod() {
		boolean flag = CezanneUtil.debug;
		if (!resolved) {
			try {
				Class<?>[] paramClasses = new Class<?>[paramClassRefs.length];
				int i = 0;
				boolean paramsResolved = true;
				while (i < paramClasses.length) {
					try {
						paramClasses[i] = paramClassRefs[i].resolveClass();
						i++;
						if(flag) {
							paramsResolved = false;
							break;
						} else {	
							if(!flag) {
								continue;
							}
						}
					} catch(Throwable t) {
						throw t;
					}
				}

				if (paramsResolved) {
					Class<OWNER> clazz = (Class<OWNER>) classRef.resolveClass();
					Method method = clazz.getDeclaredMethod(methodName, paramClasses);
					method.setAccessible(true);
					this.method = method;
				}
			} catch (Throwable ex) {
				method = null;
			}
			resolved = true;
		}
		return method;
	}

	/**
	 * Invokes the named method on a given object
	 * 
	 * @param obj
	 *            the object whose member has to be accessed
	 * @param parameters
	 *            the parameter instance fed into the method
	 * @return the invocation return value
	 */
	@SuppressWarnings("unchecked")
	public RETURN invoke(Object obj, Object[] parameters) {
		Method method = resolveMethod();
		if (null != method) {
			try {
				return (RETURN) method.invoke(obj, parameters);
			} catch (Throwable ex) {
				// Ignore errors on invocation
			}
		}
		return defaultReturn;
	}

	/**
	 * A method accessor without parameters
	 */
	public static class NoArgMethodAccessor<OWNER, RETURN> extends
			MethodAccessor<OWNER, RETURN> {
		/**
		 * Creates a new method accessor instance.
		 * </p>
		 * This method accessor provides means to lazily resolve a method and
		 * keep it cached for future invocations.
		 * 
		 * @param clazz
		 *            the class having the method
		 * @param methodName
		 *            the name of the method
		 * @param defaultReturn
		 *            the value to return if anything goes wrong
		 */
		public NoArgMethodAccessor(Class<? super OWNER> clazz,
				String methodName, RETURN defaultReturn) {
			this(new ClassRef(clazz), methodName, defaultReturn);
		}

		/**
		 * Creates a new method accessor instance.
		 * </p>
		 * This method accessor provides means to lazily resolve a method and
		 * keep it cached for future invocations.
		 * 
		 * @param classRef
		 *            the reference to the class having the method
		 * @param methodName
		 *            the name of the method
		 * @param defaultReturn
		 *            the value to return if anything goes wrong
		 */
		public NoArgMethodAccessor(ClassRef classRef, String methodName,
				RETURN defaultReturn) {
			super(classRef, methodName, new ClassRef[] {}, defaultReturn);
		}

		/**
		 * Invokes the named method on a given object
		 * 
		 * @param obj
		 *            the object whose member has to be accessed
		 * @return the invocation return value
		 */
		public RETURN invoke(OWNER obj) {
			return invoke(obj, null);
		}
	}
}
