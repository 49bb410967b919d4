/*
 * Hands out loggers by name. getLogger asks CezanneServiceLocator for the LoggerFactory service
 * and falls back to one lazily created ConsoleLogger when there is no factory or the factory
 * returns null. Subclasses supply the level checks and the four writers; the public debug, info,
 * warn and error methods call a writer only after its check passes, and their two-argument forms
 * pass a null throwable. Debug and info ask the subclass for each source, while warn and error
 * compare fixed levels through isEnabled. Timing runs through getPerformanceLog, whose stop ends
 * in logPerformance.
 */
package de.gardarix.cezanne.util.log;

import de.gardarix.cezanne.service.CezanneServiceLocator;

/**
 * Logging front end of Cezanne. Instances are obtained from the preferred
 * {@link LoggerFactory} service; without one a shared {@link ConsoleLogger} is used.
 */
public abstract class Logger {

	/**
	 * The log levels, in ascending order of severity.
	 */
	public enum Level {
		/**
		 * The declaration order is the severity order that isEnabled compares by ordinal, so a new
		 * level must be inserted at its rank.
		 */
		DEBUG, INFO, WARN, ERROR
	}

	/** The console logger used when no logger factory is available. */
	private static Logger fallbackLogger;

	/**
	 * Returns a logger named after the given class.
	 *
	 * @param clazz the class which logs
	 * @return the logger
	 */
	public static Logger getLogger(Class<?> clazz) {
		return getLogger(clazz.getName());
	}

	/**
	 * Returns a logger with the given name from the preferred logger factory.
	 *
	 * @param name the logger name
	 * @return the logger
	 */
	public static Logger getLogger(String name) {
		// The factory is looked up on every call, and this class keeps no logger per name.
		LoggerFactory factory = CezanneServiceLocator.getService(LoggerFactory.class);
		Logger logger = null;
		if (factory != null) {
			logger = factory.getLogger(name);
		}
		if (logger == null) {
			logger = getFallbackLogger();
		}
		return logger;
	}

	/**
	 * Returns the shared console logger used without a logger factory.
	 *
	 * @return the console logger
	 */
	protected static synchronized Logger getFallbackLogger() {
		// The method is synchronized, so concurrent first calls create only one ConsoleLogger;
		// every name served without a factory shares it, and so shares its level.
		if (fallbackLogger == null) {
			fallbackLogger = new ConsoleLogger();
		}
		return fallbackLogger;
	}

	/**
	 * Returns the current log level.
	 *
	 * @return the log level
	 */
	public abstract Level getLogLevel();

	/**
	 * Sets the log level.
	 *
	 * @param level the new log level
	 */
	public abstract void setLogLevel(Level level);

	/**
	 * Tells whether debug messages of the given source are logged.
	 *
	 * @param source the object which logs
	 * @return <code>true</code> if debug messages are logged
	 */
	public abstract boolean isDebugEnabled(Object source);

	/**
	 * Tells whether info messages of the given source are logged.
	 *
	 * @param source the object which logs
	 * @return <code>true</code> if info messages are logged
	 */
	public abstract boolean isInfoEnabled(Object source);

	/**
	 * These are the writers a subclass implements; the public methods call them only after the
	 * level check, and t may be null.
	 */
	protected abstract void logDebug(Object source, String message, Throwable t);

	protected abstract void logInfo(Object source, String message, Throwable t);

	protected abstract void logWarn(Object source, String message, Throwable t);

	protected abstract void logError(Object source, String message, Throwable t);

	/**
	 * Tells whether messages of the given level are logged.
	 *
	 * @param level the level of the message
	 * @return <code>true</code> if the log level does not exceed the given level
	 */
	protected boolean isEnabled(Level level) {
		// Example: with level WARN (ordinal 2), WARN (2) and ERROR (3) pass, while INFO (1) and
		// DEBUG (0) are rejected.
		return getLogLevel().ordinal() <= level.ordinal();
	}

	public void debug(Object source, String message) {
		debug(source, message, null);
	}

	public void debug(Object source, String message, Throwable t) {
		if (isDebugEnabled(source)) {
			logDebug(source, message, t);
		}
	}

	public void info(Object source, String message) {
		info(source, message, null);
	}

	public void info(Object source, String message, Throwable t) {
		if (isInfoEnabled(source)) {
			logInfo(source, message, t);
		}
	}

	public void warn(Object source, String message) {
		warn(source, message, null);
	}

	public void warn(Object source, String message, Throwable t) {
		if (isEnabled(Level.WARN)) {
			logWarn(source, message, t);
		}
	}

	public void error(Object source, String message) {
		error(source, message, null);
	}

	public void error(Object source, String message, Throwable t) {
		if (isEnabled(Level.ERROR)) {
			logError(source, message, t);
		}
	}

	/**
	 * Starts measuring the duration of an action; {@link PerformanceLog#stop()} logs it.
	 *
	 * @param source the object which performs the action
	 * @param label the name of the action
	 * @return the started measurement
	 */
	public PerformanceLog getPerformanceLog(Object source, String label) {
		return new PerformanceLog(this, source, label);
	}

	/**
	 * Logs the duration of an action as a debug message.
	 *
	 * @param source the object which performed the action
	 * @param action the name of the action
	 * @param parameters optional parameters which identify the action
	 * @param duration the duration in nanoseconds
	 */
	public void logPerformance(Object source, String action, String parameters, long duration) {
		// The check comes before the message is built, so disabled debug output costs no string
		// work. Example: action "paint" with parameters "x=3" gives "paint x=3: " followed by what
		// LogUtils.formatDuration makes of the nanoseconds.
		if (isDebugEnabled(source)) {
			String message = action;
			if (parameters != null) {
				message = message + ' ' + parameters;
			}
			logDebug(source, message + ": " + LogUtils.formatDuration(duration), null);
		}
	}
}
