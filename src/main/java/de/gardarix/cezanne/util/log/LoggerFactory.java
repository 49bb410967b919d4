package de.gardarix.cezanne.util.log;

/**
 * Manages log instances.
 * 
 */
public interface LoggerFactory {

	/**
	 * Returns a log instance for the given name.
	 * 
	 * @param vertical the logger name
	 * 
	 * @return a logger instance
	 */
	Logger getLogger(String vertical);
}
