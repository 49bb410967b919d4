package de.gardarix.cezanne.util.log;

import de.gardarix.cezanne.service.CezanneDefaultServiceProvider;
import de.gardarix.cezanne.util.CezanneClassLoader;
import de.gardarix.util.integrated.ReflectionTarget;

/**
 * A logging facility for logging output into Apache Log4J loggers.
 */
@ReflectionTarget
public class Log4jLoggingFacility extends
		CezanneDefaultServiceProvider<LoggerFactory> implements LoggerFactory {
	/**
	 * [0] is the name passed to the service provider, [1] the name of the class
	 * probed for availability.
	 */
	private static final String[] providerStrings = { decode(""), decode("") };

	/** Creates the Log4J logging facility instance */
	public Log4jLoggingFacility() {
		super(LoggerFactory.class, 1100,
				providerStrings[0]);
	}

	/** Restores an encoded string constant. */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 82;
				break;
			case 1:
				key = 115;
				break;
			case 2:
				key = 61;
				break;
			case 3:
				key = 63;
				break;
			default:
				key = 10;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Creates a new Log4J logger with the given name.
	 */
	@Override
	public Log4jLogger getLogger(String name) {
		return new Log4jLogger(name);
	}

	/**
	 * This facility is available if capable to load the reference class. Also,
	 * Log4J must have at least one appender configured to be valid.
	 */
	@Override
	public boolean isAvailable() {
		try {
			if (!providerStrings[1].isEmpty()) {
				CezanneClassLoader.getInstance().loadClass(providerStrings[1]);
			}
			return Log4jLogger.hasAppenders();
		} catch (Throwable t) {
			return false;
		}
	}
}
