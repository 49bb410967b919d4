package de.gardarix.cezanne.util.log;

import de.gardarix.cezanne.service.CezanneDefaultServiceProvider;
import de.gardarix.util.integrated.ReflectionTarget;

/**
 * Logging facility which hands out a shared console logger as fallback.
 */
@ReflectionTarget
public class DefaultLoggingFacility extends
		CezanneDefaultServiceProvider<LoggerFactory> implements LoggerFactory {
	/** The name passed to the service provider */
	private static final String providerName = decode("");

	/** The logging facility as being offered by this logger factory */
	protected final static ConsoleLogger sharedLogger = new ConsoleLogger();

	/** Creates the default logger fallback instance */
	public DefaultLoggingFacility() {
		super(LoggerFactory.class, 2000,
				providerName);
	}

	/** Restores an encoded string constant. */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 84;
				break;
			case 1:
				key = 99;
				break;
			case 2:
				key = 61;
				break;
			case 3:
				key = 15;
				break;
			default:
				key = 50;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Returns the shared console logger, regardless of the name.
	 */
	@Override
	public ConsoleLogger getLogger(String name) {
		return sharedLogger;
	}
}
