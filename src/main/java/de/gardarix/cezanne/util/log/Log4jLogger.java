package de.gardarix.cezanne.util.log;

import org.apache.log4j.Category;
import org.apache.log4j.LogManager;
import org.apache.log4j.Priority;
import org.apache.log4j.spi.LoggingEvent;

/**
 * Adapts a {@link org.apache.log4j.Logger Log4J logger}.
 * 
 */
public class Log4jLogger extends Logger {

	/** The class through which callers log; log4j reports the frame that called it. */
	protected static final String fqcn = Logger.class.getName();

	/** The actual logger implementation. */
	protected org.apache.log4j.Logger logger;

	/**
	 * Creates a new logger.
	 * 
	 * @param name the logger name to use
	 */
	public Log4jLogger(String name) {
		logger = org.apache.log4j.Logger.getLogger(name);
	}

	public static boolean hasAppenders() {
		return LogManager.getRootLogger().getAllAppenders().hasMoreElements();
	}

	/** {@inheritDoc} */
	@Override
	public Level getLogLevel() {
		Category currentLogger = logger;
		org.apache.log4j.Level level = null;

		while (currentLogger != null) {
		    if (level == null) {
		        level = currentLogger.getLevel();
		        currentLogger = currentLogger.getParent();
		    } else {
		    	break;
		    }
		}
		if (level == null) {
			return Level.ERROR;
		}
		Level result;
		int log4jLevel = level.toInt();
		if (log4jLevel <= 10000) {
			result = Level.DEBUG;
		} else
		if (log4jLevel <= 20000) {
			result = Level.INFO;
		} else
		if (log4jLevel <= 30000) {
			result = Level.WARN;
		} else {
			result = Level.ERROR;
		}
		return result;
	}

	/** {@inheritDoc} */
	@Override
	public void setLogLevel(Level level) {
		switch (level) {
		case ERROR:
			logger.setLevel(org.apache.log4j.Level.ERROR);
			break;
		case WARN:
		  	logger.setLevel(org.apache.log4j.Level.WARN);
			break;
		case INFO:
			logger.setLevel(org.apache.log4j.Level.INFO);
			break;
		default:
			logger.setLevel(org.apache.log4j.Level.DEBUG);
		}
	}

	/** {@inheritDoc} */
	@Override
	public boolean isDebugEnabled(Object message) {
		return logger.isEnabledFor(org.apache.log4j.Level.DEBUG);
	}

	/** {@inheritDoc} */
	@Override
	protected void logDebug(Object source, String message, Throwable t) {
		if (logger.isEnabledFor(org.apache.log4j.Level.DEBUG)) {
			logger.callAppenders(createEvent(org.apache.log4j.Level.DEBUG, message, t));
		}
	}

	/** {@inheritDoc} */
	@Override
	public boolean isInfoEnabled(Object message) {
		return logger.isEnabledFor(org.apache.log4j.Level.INFO);
	}

	/** {@inheritDoc} */
	@Override
	protected void logInfo(Object source, String message, Throwable t) {
		if (logger.isEnabledFor(org.apache.log4j.Level.INFO)) {
			logger.callAppenders(createEvent(org.apache.log4j.Level.INFO, message, t));
		}
	}

	/** {@inheritDoc} */
	@Override
	protected void logWarn(Object source, String message, Throwable t) {
		if (logger.isEnabledFor(org.apache.log4j.Level.WARN)) {
			logger.callAppenders(createEvent(org.apache.log4j.Level.WARN, message, t));
		}
	}

	/** {@inheritDoc} */
	@Override
	protected void logError(Object source, String message, Throwable t) {
		if (logger.isEnabledFor(org.apache.log4j.Level.ERROR)) {
			logger.callAppenders(createEvent(org.apache.log4j.Level.ERROR, message, t));
		}
	}

	/**
	 * Creates a new logging event for the internal logger.
	 * 
	 * @param level the level to use
	 * @param message the log message
	 * @param t an optional exception
	 * 
	 * @return the created event
	 */
	protected LoggingEvent createEvent(org.apache.log4j.Level level, String message, Throwable t) {
		return new LoggingEvent(fqcn, logger, level, message, t);
	}

	/** {@inheritDoc} */
	@Override
	public void logPerformance(Object source, String action, String parameters, long duration) {
		PerformanceEvent event = new PerformanceEvent(logger, org.apache.log4j.Level.DEBUG, action, parameters, duration);
		logger.callAppenders(event);
	}


	/**
	 * Holds an additional label and duration property for performance measurements.
	 */
	protected static class PerformanceEvent extends LoggingEvent {

		private static final long serialVersionUID = 1L;

		/** The action label. */
		protected String label;
		/** The action duration. */
		protected long duration;

		/**
		 * Creates a new performance measurement event.
		 * 
		 * @param logger the logger that issues the event
		 * @param level the log level to log at
		 * @param text the measured action
		 * @param info optional parameters which identify the action
		 * @param duration the measured duration
		 */
		public PerformanceEvent(Category logger, Priority level, Object text, String info, long duration) {
			super(PerformanceLog.class.getName(), logger, level, text, null);
			this.label = info;
			this.duration = duration;
		}

		/**
		 * Returns the information about the action.
		 * 
		 * @return the action label
		 */
		public String getLabel() {
			return label;
		}

		/**
		 * Returns the measured duration.
		 * 
		 * @return the measured duration
		 */
		public long getDuration() {
			return duration;
		}

		public void setLevel(Priority priority) {
			level = priority;
		}
	}
}
