package de.gardarix.cezanne.util;

import java.lang.reflect.Field;

/**
 * This #FieldAccessor helps accessing a field in a given class.
 */
public class FieldAccessor<T> {
	/** The class which owns the field */
	protected ClassRef classRef;

	/** The name of the field */
	protected String fieldName;

	/** The resolved field (cached) */
	protected Field field;

	/** Set to <code>true</code> when the field lookup has been done */
	protected boolean lookupDone;

	/**
	 * Creates a new field accessor instance for a loaded class.
	 * @param clazz
	 *            the class having the field
	 * @param fieldName
	 *            the name of the field in the class
	 */
	public FieldAccessor(Class<?> clazz, String fieldName) {
		this(new ClassRef(clazz), fieldName);
	}

	/**
	 * Creates a new field accessor instance. The class which owns the field
	 * hasn't to be loadable at the moment of creating the accessor instance;
	 * instead, it will be resolved when the field is accessed for the first
	 * time.
	 * @param classRef
	 *            the reference to the class having the field
	 * @param fieldName
	 *            the name of the field in the class
	 */
	public FieldAccessor(ClassRef classRef, String fieldName) {
		super();
		this.classRef = classRef;
		this.fieldName = fieldName;
	}

	/**
	 * Checks whether the field can be resolved.
	 * 
	 * @return <code>true</code> if the field could be resolved
	 */
	public boolean exists() {
		return (null != resolveField());
	}

	/**
	 * Locates the field and keeps it cached.
	 * 
	 * @return the resolved field or <code>null</code>
	 */
	protected Field resolveField() {
		if (!lookupDone) {
			try {
				Class<?> clazz = classRef.resolveClass();
				Field field = clazz.getDeclaredField(fieldName);
				field.setAccessible(true);
				this.field = field;
			} catch (Throwable ex) {
				field = null;
			}
			lookupDone = true;
		}
		return field;
	}

	/**
	 * Accesses the named field from a given object
	 * 
	 * @param obj
	 *            the object whose member has to be accessed
	 * @return the object member
	 */
	@SuppressWarnings("unchecked")
	public T getValue(Object obj) {
		Field field = resolveField();
		if (null != field) {
			try {
				return (T) field.get(obj);
			} catch (Throwable ex) {
				return null;
			}
		}
		return null;
	}

	/**
	 * Accesses the named field and sets its value for a given object
	 * 
	 * @param obj
	 *            the object whose member has to be accessed
	 * @param value
	 *            the member's new value
	 */
	public void setValue(Object obj, T value) {
		Field field = resolveField();
		if (null != field) {
			try {
				field.set(obj, value);
			} catch (Throwable ex) {
				// Ignore errors on access
			}
		}
	}
}
