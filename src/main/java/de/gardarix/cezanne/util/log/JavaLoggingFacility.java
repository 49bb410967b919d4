package de.gardarix.cezanne.util.log;

import de.gardarix.cezanne.service.CezanneDefaultServiceProvider;
import de.gardarix.util.integrated.ReflectionTarget;

/**
 * A simple logging facility for logging output into Java loggers.
 */
@ReflectionTarget
public class JavaLoggingFacility extends
		CezanneDefaultServiceProvider<LoggerFactory> implements LoggerFactory {
	/** The name passed to the service provider */
	private static final String providerName = decode("");

	/** A shared console logger */
	protected final static ConsoleLogger sharedLogger = new ConsoleLogger();

	/** Creates the Java logging facility instance */
	public JavaLoggingFacility() {
		super(LoggerFactory.class, 3000,
				providerName);
	}

	/** Restores an encoded string constant. */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 41;
				break;
			case 1:
				key = 20;
				break;
			case 2:
				key = 98;
				break;
			case 3:
				key = 115;
				break;
			default:
				key = 3;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Creates a new Java logger with the given name.
	 */
	@Override
	public JulLogger getLogger(String name) {
		return new JulLogger(name);
	}
}
