/*
 * Times one action: the constructor takes System.nanoTime as the start. stop hands the elapsed
 * nanoseconds, with null parameters, to the logger's logPerformance, which writes them only if
 * debug is enabled for the source. Every stop call measures again from the same start.
 */
package de.gardarix.cezanne.util.log;

/**
 * Measures the duration of an action from its creation until {@link #stop()} and hands it
 * to {@link Logger#logPerformance(Object, String, String, long)}.
 */
public class PerformanceLog {

	/** The logger which receives the measurement. */
	protected final Logger logger;

	/** The object which performs the action. */
	protected final Object source;

	/** The name of the action. */
	protected final String label;

	/** The start time in nanoseconds. */
	protected final long start;

	/**
	 * Starts a measurement.
	 *
	 * @param logger the logger which receives the measurement
	 * @param source the object which performs the action
	 * @param label the name of the action
	 */
	public PerformanceLog(Logger logger, Object source, String label) {
		this.logger = logger;
		this.source = source;
		this.label = label;
		this.start = System.nanoTime();
	}

	/**
	 * Ends the measurement and logs the duration.
	 */
	public void stop() {
		logger.logPerformance(source, label, null, System.nanoTime() - start);
	}
}
