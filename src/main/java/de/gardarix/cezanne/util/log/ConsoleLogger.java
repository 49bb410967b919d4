package de.gardarix.cezanne.util.log;

import java.io.PrintStream;

/**
 * Logs every message to System.out or System.err after comparing it to a global
 * log level. So every Logger instance can decide to log or not. This class also
 * encodes some simple formated output to console.
 * 
 */
public class ConsoleLogger extends Logger {

	/** Masked level, separator and source texts. */
	private static final String[] STRINGS = {
		unmask(""), unmask(""), unmask(""), unmask(""), unmask(""), unmask(""), unmask("")
	};

	public static Level logLevel = Level.WARN;

	/**
	 * Reverses the character masking of the string constants.
	 * 
	 * @param masked the masked text
	 * 
	 * @return the plain text
	 */
	private static String unmask(String masked) {
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 78;
				break;
			case 1:
				key = 110;
				break;
			case 2:
				key = 49;
				break;
			case 3:
				key = 104;
				break;
			default:
				key = 113;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Level getLogLevel() {
		return logLevel;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setLogLevel(Level level) {
		logLevel = level;
	}

	protected boolean isLevelEnabled(Level level) {
		return (logLevel.ordinal() <= level.ordinal());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isDebugEnabled(Object message) {
		return isLevelEnabled(Level.DEBUG);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void logDebug(Object source, String message, Throwable t) {
		log(Level.DEBUG, source, message, t);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isInfoEnabled(Object message) {
		return isLevelEnabled(Level.INFO);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void logInfo(Object source, String message, Throwable t) {
		log(Level.INFO, source, message, t);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void logWarn(Object source, String message, Throwable t) {
		log(Level.WARN, source, message, t);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void logError(Object source, String message, Throwable t) {
		log(Level.ERROR, source, message, t);
	}

	protected void log(Level level, Object source, String message, Throwable t) {
		if (!isLevelEnabled(level)) {
			return;
		}
		String levelStr = STRINGS[4];
		switch (level) {
		case DEBUG:
			levelStr = STRINGS[6];
			break;
		case INFO:
			levelStr = STRINGS[3];
			break;
		case WARN:
			levelStr = STRINGS[2];
			break;
		case ERROR:
			levelStr = STRINGS[1];
			break;
		}
		String sourceName;
		if (source == null) {
			sourceName = STRINGS[0];
		} else {
			if (source instanceof Class) {
				sourceName = ((Class<?>) source).getSimpleName();
			} else {
				sourceName = source.getClass().getSimpleName();
			}
		}
		String fullMessage = levelStr + STRINGS[5] + sourceName + STRINGS[5] + message;
		System.out.flush();
		System.err.flush();
		PrintStream out = System.out;
		if (level.ordinal() >= Level.WARN.ordinal()) {
			out = System.err;
		}
		out.println(fullMessage);
		if (t != null) {
			t.printStackTrace(out);
		}
	}
}
