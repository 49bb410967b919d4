/*
 * Wraps property access in abstract callbacks: a subclass implements perform or compute, and the
 * public set or get runs it, turning any Throwable into the default given at construction.
 * SetResult is the result type for setters with nothing to return; its constructor is private, so
 * code outside PropertyCallbacks can only return null for it.
 */
package de.gardarix.cezanne.util;

/**
 * Callbacks which read or write a property of a target and fall back to a default result if
 * the access fails for any reason.
 */
public class PropertyCallbacks {

	protected PropertyCallbacks() {
		super();
	}

	/**
	 * The result type of setters which return nothing.
	 */
	public static final class SetResult {
		private SetResult() {
			super();
		}
	}

	/**
	 * Writes a value to a target.
	 *
	 * @param <R> the result type
	 * @param <T> the target type
	 * @param <V> the value type
	 */
	public abstract static class Setter<R, T, V> {

		/** The result returned if the access fails. */
		protected final R defaultResult;

		public Setter(R defaultResult) {
			this.defaultResult = defaultResult;
		}

		/**
		 * Performs the access.
		 *
		 * @param target the target
		 * @param value the value to set
		 * @return the result of the access
		 */
		protected abstract R perform(T target, V value);

		/**
		 * Sets the value on the target.
		 *
		 * @param target the target
		 * @param value the value to set
		 * @return the result of the access, or the default result if it failed
		 */
		public R set(T target, V value) {
			// Catching Throwable also swallows errors and unchecked exceptions from perform, so a
			// caller cannot tell a failed write from one that returned the default.
			try {
				return perform(target, value);
			} catch (Throwable t) {
				return defaultResult;
			}
		}
	}

	/**
	 * Reads a value from a target.
	 *
	 * @param <V> the value type
	 * @param <T> the target type
	 */
	public abstract static class Getter<V, T> {

		/** The value returned if the access fails. */
		protected final V defaultValue;

		public Getter(V defaultValue) {
			this.defaultValue = defaultValue;
		}

		/**
		 * Performs the access.
		 *
		 * @param target the target
		 * @return the value
		 */
		protected abstract V compute(T target);

		/**
		 * Reads the value from the target.
		 *
		 * @param target the target
		 * @return the value, or the default value if the access failed
		 */
		public V get(T target) {
			// As in set, any failure yields defaultValue, so a null default can mean either
			// failure or a computed null.
			try {
				return compute(target);
			} catch (Throwable t) {
				return defaultValue;
			}
		}
	}
}
