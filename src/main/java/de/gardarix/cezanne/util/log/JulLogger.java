package de.gardarix.cezanne.util.log;

import java.util.logging.LogRecord;

/**
 * Adapts a {@link java.util.logging Java util logger}.
 * 
 */
public class JulLogger extends Logger {

	/** The package of this logger. */
	protected static final String packageName = JulLogger.class.getPackage().getName();

	/** The actual logger implementation. */
	protected java.util.logging.Logger logger;

	/**
	 * Creates a new logger.
	 * 
	 * @param name the logger name to use
	 */
	public JulLogger(String name) {
		logger = java.util.logging.Logger.getLogger(name);
	}

	/** {@inheritDoc} */
	@Override
	public Level getLogLevel() {
		Level level;
		// the level may be inherited from a parent logger
		java.util.logging.Logger currentLogger = logger;
		java.util.logging.Level configuredLevel = null;
		while (currentLogger != null && configuredLevel == null) {
			configuredLevel = currentLogger.getLevel();
			currentLogger = currentLogger.getParent();
		}
		if (configuredLevel == null) {
			return Level.ERROR;
		}
		int julLevel = configuredLevel.intValue();
		if (julLevel <= java.util.logging.Level.FINE.intValue()) {
			level = Level.DEBUG;
		} else
		if (julLevel <= java.util.logging.Level.INFO.intValue()) {
			level = Level.INFO;
		} else
		if (julLevel <= java.util.logging.Level.WARNING.intValue()) {
			level = Level.WARN;
		} else {
			level = Level.ERROR;
		}
		return level;
	}

	/** {@inheritDoc} */
	@Override
	public void setLogLevel(Level level) {
		switch (level) {
		case ERROR:
			logger.setLevel(java.util.logging.Level.SEVERE);
			break;
		case WARN:
		  	logger.setLevel(java.util.logging.Level.WARNING);
			break;
		case INFO:
			logger.setLevel(java.util.logging.Level.INFO);
			break;
		default:
			logger.setLevel(java.util.logging.Level.FINEST);
		}
	}

	/** {@inheritDoc} */
	@Override
	public boolean isDebugEnabled(Object message) {
		return logger.isLoggable(java.util.logging.Level.FINE);
	}

	/** {@inheritDoc} */
	@Override
	protected void logDebug(Object source, String message, Throwable t) {
		if (logger.isLoggable(java.util.logging.Level.FINE)) {
			logger.log(createRecord(java.util.logging.Level.FINE, message, t));
		}
	}

	/** {@inheritDoc} */
	@Override
	public boolean isInfoEnabled(Object message) {
		return logger.isLoggable(java.util.logging.Level.INFO);
	}

	/** {@inheritDoc} */
	@Override
	protected void logInfo(Object source, String message, Throwable t) {
		if (logger.isLoggable(java.util.logging.Level.INFO)) {
			logger.log(createRecord(java.util.logging.Level.INFO, message, t));
		}
	}

	/** {@inheritDoc} */
	@Override
	protected void logWarn(Object source, String message, Throwable t) {
		if (logger.isLoggable(java.util.logging.Level.WARNING)) {
			logger.log(createRecord(java.util.logging.Level.WARNING, message, t));
		}
	}

	/** {@inheritDoc} */
	@Override
	protected void logError(Object source, String message, Throwable t) {
		if (logger.isLoggable(java.util.logging.Level.SEVERE)) {
			logger.log(createRecord(java.util.logging.Level.SEVERE, message, t));
		}
	}

	/**
	 * Creates a new log record with the given level.
	 * 
	 * @param level the level to use
	 * @param message the log message
	 * @param t an optional exception
	 * 
	 * @return the created record
	 */
	protected LogRecord createRecord(java.util.logging.Level level, String message, Throwable t) {
		LogRecord result = new LogRecord(level, message);
		result.setThrown(t);
		// skip to the first frame of this package, then report the first caller outside of it
		StackTraceElement[] stack = new Throwable().getStackTrace();
		int i = 0;
		while (i < stack.length && !stack[i].getClassName().startsWith(packageName)) {
			i++;
		}
		while (i < stack.length) {
			StackTraceElement foundElement = stack[i];
			String sourceClassName = foundElement.getClassName();
			if (!sourceClassName.startsWith(packageName)) {
				result.setSourceClassName(sourceClassName);
				result.setSourceMethodName(foundElement.getMethodName());
				break;
			}
			i++;
		}
		return result;
	}
}
