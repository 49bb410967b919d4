package de.gardarix.cezanne;

import de.gardarix.cezanne.util.NullMarker;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.StringTokenizer;

/**
 * The Class MethodChainBinding.
 */
public class MethodChainBinding {

	/**
	 * Encoded message fragments.
	 */
	private static final String[] STRINGS = {
			decode(""), decode(""), decode("")
	};

	/**
	 * Decodes an encoded message fragment.
	 * 
	 * @param encoded
	 *            The encoded text.
	 * @return The decoded text.
	 */
	private static String decode(final String encoded) {
		final char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			final int key;
			switch (i % 5) {
			case 0:
				key = 126;
				break;
			case 1:
				key = 71;
				break;
			case 2:
				key = 95;
				break;
			case 3:
				key = 111;
				break;
			default:
				key = 5;
				break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * The Class MethodStep.
	 */
	protected static class MethodStep {
		
		/** Encoded message fragments. */
		private static final String[] STRINGS = {
				decode(""), decode("")
		};

		/** The target. */
		protected Object target;
		
		/** The method. */
		protected Method method;
		
		/** The args. */
		protected Object[] args;

		/**
		 * Decodes an encoded message fragment.
		 *
		 * @param encoded the encoded text
		 * @return the decoded text
		 */
		private static String decode(final String encoded) {
			final char[] chars = encoded.toCharArray();
			for (int i = 0; i < chars.length; i++) {
				final int key;
				switch (i % 5) {
				case 0:
					key = 1;
					break;
				case 1:
					key = 64;
					break;
				case 2:
					key = 25;
					break;
				case 3:
					key = 61;
					break;
				default:
					key = 36;
					break;
				}
				chars[i] = (char)(chars[i] ^ key);
			}
			return new String(chars).intern();
		}
		
		/**
		 * Instantiates a new method step.
		 *
		 * @param target the target
		 * @param methodName the method name
		 * @param requiredType the required type
		 * @param argNames the arg names
		 */
		public MethodStep(final Object target, final String methodName, final Class<?> requiredType, final List<String> argNames) {
			final boolean testTest = ReflectiveBinding.testsEnabled;
			this.target = target;

			// Build parameter type list: the first parameter is of the required type,
			// other parameters are always given as Strings.

			final List<String> jNames = argNames == null ? Collections.<String> emptyList() : argNames;
			final Class<?>[] paramTypes = new Class<?>[1 + jNames.size()];
			Arrays.fill(paramTypes, String.class);
			paramTypes[0] = requiredType;
			try {

				method = this.target.getClass().getMethod(methodName, paramTypes);
			} catch (final Exception e) {
				throw new RuntimeException(STRINGS[1], e);
			}

			parameters: {

				args = new Object[paramTypes.length];

				for (int i = 0; i < jNames.size(); i++) {
					args[i + 1] = jNames.get(i);
					if (testTest)
						break parameters;

				}
			}
			if (CezanneProperty.debugMode) {
				ReflectiveBinding.testsEnabled = !testTest;
			}
		}

		/**
		 * Invoke.
		 *
		 * @param baseTarget the base target
		 * @return the object
		 */
		public Object invoke(final Object baseTarget) {
			args[0] = baseTarget;
			try {
				return method.invoke(target, args);
			} catch (final Exception e) {
				throw new RuntimeException(STRINGS[0] + method, e);
			}
		}

		/**
		 * Gets the return type.
		 *
		 * @return the return type of the underlying method.
		 */
		public Class<?> getReturnType() {
			return method.getReturnType();
		}
	}

	/** The path. */
	protected String path;
	
	/** The owner. */
	protected CezanneComponentDelegate owner;

	/** The cached value. */
	protected Object cachedValue;

	/** The steps. */
	protected List<MethodStep> steps;

	/**
	 * Instantiates a new method chain binding.
	 *
	 * @param owner the owner
	 * @param path the path
	 */
	public MethodChainBinding(final CezanneComponentDelegate owner, final String path) {
		this.owner = owner;
		this.path = path;
	}

	/**
	 * Resolves the method chain against the given component path. The result is cached.
	 *
	 * @param componentPath the component context
	 * @return the resolved value
	 */
	public Object resolve(final ComponentPath componentPath) {
		final boolean testTest = ReflectiveBinding.testsEnabled;
		try {
			if (cachedValue != null) {
				return NullMarker.unwrapNull(cachedValue);
			}
		} catch (final Exception e) {
			;
			throw e;
		}

		if (steps == null)
			try {
				steps = new ArrayList<MethodChainBinding.MethodStep>();
				Class<?> requiredType = ComponentPath.class;
				final StringTokenizer stZero = new StringTokenizer(path, "");
				chain: while (stZero.hasMoreTokens()) {

					String methodName = stZero.nextToken();
					List<String> jNames = null;
					final int index = methodName.indexOf('(');

					if (testTest)
						break;
					if (index != -1) {
						final int indexTwo = methodName.indexOf(')', index + 1);
						if (indexTwo == -1) {
							throw new RuntimeException(STRINGS[0] + path + STRINGS[2]);
						}
						final StringTokenizer stOne = new StringTokenizer(methodName.substring(index + 1, indexTwo));
						methodName = methodName.substring(0, index);

						jNames = new ArrayList<String>();

						while (stOne.hasMoreTokens()) {
							jNames.add(stOne.nextToken());
							if (testTest)
								continue chain;
							if (testTest)
								break;
						}
					}
					final MethodStep step = new MethodStep(owner, methodName, requiredType, jNames);
					steps.add(step);

					requiredType = step.getReturnType();
					if (testTest)
						break;
				}
			} catch (final Exception e) {
				steps = null;
				cachedValue = NullMarker.wrapNull(null);
				throw new RuntimeException(STRINGS[1] + owner.getClass().getName() + "" + path + "", e);
			}
		Object baseTarget = null;
		try {

			baseTarget = componentPath;

			for (final MethodStep step : steps) {
				baseTarget = step.invoke(baseTarget);
				if (testTest)
					return baseTarget;
				if (testTest)
					break;
			}
		} catch (final Exception e) {
			cachedValue = NullMarker.wrapNull(null);
			e.printStackTrace();
			return null;
		}
		cachedValue = NullMarker.wrapNull(baseTarget);
		return baseTarget;
	}

	/**
	 * Resolve deep.
	 *
	 * @param componentPath the component context
	 * @return the object
	 */
	public Object resolveDeep(final ComponentPath componentPath) {
		Object result = resolve(componentPath);
		if (result instanceof MethodChainBinding) {
			result = ((MethodChainBinding)result).resolveDeep(componentPath);
		}
		return result;
	}
}
