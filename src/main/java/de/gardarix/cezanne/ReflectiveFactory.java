package de.gardarix.cezanne;

import de.gardarix.cezanne.service.CezanneServiceLocator;
import de.gardarix.cezanne.util.CezanneClassLoader;

import java.awt.Color;
import java.lang.reflect.Method;
import java.security.AccessControlContext;
import java.security.AccessController;
import java.security.PrivilegedAction;

import javax.swing.plaf.ColorUIResource;

/**
 * A factory to produce an instance per reflection. For a class alone (no method, no arguments)
 * it gives the service registered for the class with the {@link CezanneServiceLocator}
 * (<code>META-INF/services/&lt;class name&gt;</code>) if there is one.
 *
 *
 * @param <T>
 *            The type to produce.
 */
public class ReflectiveFactory<T>
{
	protected String className;

	protected String methodName;

	protected Object[] arguments;

	/**
	 * The {@link AccessControlContext}.
	 */
	protected AccessControlContext context = AccessController.getContext();

	/**
	 * Constructs a new {@link ReflectiveFactory}.
	 * 
	 * @param className
	 *            The fully qualified classname, not <code>null</code>.
	 */
	public ReflectiveFactory(final String className)
	{
		this(className, (String) null);
	}

	/**
	 * Constructs a new {@link ReflectiveFactory}.
	 * 
	 * @param className
	 *            The fully qualified classname, not <code>null</code>.
	 * @param methodName
	 *            Optional static method name.
	 */
	public ReflectiveFactory(final String className, final String methodName)
	{
		this(className, methodName, null);
	}

	/**
	 * Constructs a new {@link ReflectiveFactory}.
	 * 
	 * @param className
	 *            The fully qualified classname, not <code>null</code>.
	 * @param methodName
	 *            Optional static method name.
	 */
	public ReflectiveFactory(final String className, final String methodName, final Object[] arguments)
	{
		this.className = className;
		this.methodName = methodName;
		if (arguments != null)
		{
			this.arguments = arguments.clone();
		}
	}

	/**
	 * Creates an object of type {@link T} per reflection.
	 * 
	 * @return The created object, maybe <code>null</code>.
	 */
	@SuppressWarnings("unchecked")
	public T create(final CezanneLookAndFeel lnf)
	{
		return (T) AccessController.doPrivileged(new PrivilegedAction()
		{
			public Object run()
			{
				try
				{
					final Class<?> clazz = CezanneClassLoader.getInstance()
							.loadClass(className);

					// a service class: the implementation registered with the service locator, if any
					if (methodName == null && arguments == null)
					{
						final Object service = CezanneServiceLocator.getService(clazz);
						if (service != null)
						{
							return service;
						}
					}

					if (methodName != null)
					{
						Class<?>[] argTypes = argumentTypes(arguments);
						final Method method = clazz.getMethod(methodName,
								argTypes);
						return method.invoke(clazz, arguments);
					}

					return clazz.getConstructor(argumentTypes(arguments))
							.newInstance(arguments);
				}
				catch (Exception ex)
				{
					return null;
				}
			}
		}, context);
	}
	
	protected Class<?>[] argumentTypes(final Object[] arguments)
	{
		final boolean traceOn = CezanneFlags.level != 0;

		Class<?>[] argumentTypes = null;
		
		if (arguments != null)
		{
			argumentTypes = new Class<?>[arguments.length];
			
			for (int i = 0; i < arguments.length; ++i)
			{
				if (arguments[i] instanceof Integer)
				{
					argumentTypes[i] = Integer.TYPE;
					if (!traceOn)
					{
						continue;
					}
				}
				if (arguments[i] instanceof Boolean)
				{
					argumentTypes[i] = Boolean.TYPE;
					if (!traceOn)
					{
						continue;
					}
				}
				if (arguments[i] instanceof ColorUIResource)
				{
					argumentTypes[i] = Color.class;
					if (traceOn)
					{
						argumentTypes[i] = arguments[i].getClass();
					}
				}
				else
				{
					argumentTypes[i] = arguments[i].getClass();
				}
				if (traceOn)
				{
					break;
				}
			}
		}
		
		return argumentTypes;
	}
}
