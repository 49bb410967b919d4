/*
 * An unchecked exception that carries a checked failure together with the object whose operation
 * failed, so callers can unwrap the cause and still see the source.
 */
package de.gardarix.cezanne.util;

/**
 * Carries a checked exception out of a method which cannot declare it, such as
 * <code>clone()</code> of a {@link Copyable}.
 */
public class CloneWrapperException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/** The object whose operation failed. */
	protected final transient Object source;

	/**
	 * Wraps an exception.
	 *
	 * @param source the object whose operation failed
	 * @param cause the exception
	 */
	public CloneWrapperException(Object source, Throwable cause) {
		// The message is the source's string form, and String.valueOf turns a null source into the
		// text null instead of failing.
		super(String.valueOf(source), cause);
		this.source = source;
	}

	/**
	 * Returns the object whose operation failed.
	 *
	 * @return the source
	 */
	public Object getSource() {
		return source;
	}
}
