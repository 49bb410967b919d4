package de.gardarix.cezanne.util.log;

import de.gardarix.util.integrated.ReflectionTarget;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Priority;
import org.apache.log4j.spi.LocationInfo;
import org.apache.log4j.spi.LoggingEvent;

/**
 * Adjusts the level of performance log events depending on whether their duration
 * lies below or above the threshold of the first matching configured pattern.
 */
@ReflectionTarget
public class PerformanceLogAppender extends AppenderSkeleton {

	protected Priority lowLevel;
	protected Priority highLevel;
	protected List<PerformanceEntry> entries = new ArrayList<PerformanceEntry>();

	/** Masked message and unit texts. */
	private static final String[] STRINGS = {
		unmask(""), unmask(""), unmask(""), unmask(""), unmask("")
	};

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
				key = 101;
				break;
			case 1:
				key = 54;
				break;
			case 2:
				key = 99;
				break;
			case 3:
				key = 120;
				break;
			default:
				key = 26;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/** {@inheritDoc} */
	protected void append(LoggingEvent event) {
	
		if (event instanceof Log4jLogger.PerformanceEvent) {
			
			Log4jLogger.PerformanceEvent performanceEvent = (Log4jLogger.PerformanceEvent) event;
			String label = performanceEvent.getLabel();
			LocationInfo info = performanceEvent.getLocationInformation();
			if (info != null) {
				label = info.getClassName() + "" + info.getMethodName() + "" + label;
			}
			PerformanceEntry match = null;
			for (PerformanceEntry entry : entries) {
				if (entry.getPattern().matcher(label).matches()) {
					match = entry;
					break;
				}
			}
			
			if (match != null) {
				long duration = performanceEvent.getDuration();
				long threshold = match.getThreshold();
				if (duration < threshold) {
					if (lowLevel != null) {
						performanceEvent.setLevel(lowLevel);
					} else {
						return;
					}
				} else {
					if (highLevel != null) {
						performanceEvent.setLevel(highLevel);
					}
				}
			} else {
				return;
			}
		}		
	}

	/**
	 * Sets the low level log level to use if an entry is below its threshold.
	 * 
	 * @param lowLevel the new low level
	 */
	@ReflectionTarget
	public void setLowLevel(Priority lowLevel) {
		this.lowLevel = lowLevel;
	}

	/**
	 * Sets the high level log level to use if an entry is above its threshold.
	 * 
	 * @param highLevel the new high level
	 */
	@ReflectionTarget
	public void setHighLevel(Priority highLevel) {
		this.highLevel = highLevel;
	}

	/**
	 * Allows to set log entry patterns from logging configuration.
	 * 
	 * @param entrySpec a pattern and threshold definition
	 */
	@ReflectionTarget
	public void setEntry(String entrySpec) {
		int sep = entrySpec.lastIndexOf("");
		if (sep == -1) {
			throw new IllegalArgumentException(STRINGS[0] + entrySpec + STRINGS[1]);
		}
		Pattern pattern = Pattern.compile(entrySpec.substring(0, sep).trim());
		long threshold = sep < entrySpec.length() ? parseDuration(entrySpec.substring(sep + 1)) : 0;
		entries.add(new PerformanceEntry(pattern, threshold));
	}

	/**
	 * Converts a duration string with an optional unit suffix to a raw duration value.
	 * 
	 * @param spec the duration string
	 * 
	 * @return the scaled duration
	 */
	protected long parseDuration(String spec) {
		String duration = spec.toLowerCase();
		double factor = 1;
		int unitEnd = duration.indexOf(STRINGS[3]);
		if (unitEnd != -1) {
			duration = duration.substring(0, unitEnd).trim();
			factor = 1000000;
		} else {
			unitEnd = duration.indexOf(STRINGS[4]);
			if (unitEnd != -1) {
				duration = duration.substring(0, unitEnd).trim();
				factor = 1000;
			} else {
				unitEnd = duration.indexOf(STRINGS[2]);
				if (unitEnd != -1) {
					duration = duration.substring(0, unitEnd).trim();
				}
			}
		}
		return (long) (Double.parseDouble(duration) * factor);
	}

	/** {@inheritDoc} */
	public void close() {
		// nothing to do
	}

	/** {@inheritDoc} */
	public boolean requiresLayout() {
		return false;
	}

	/**
	 * Holds a log pattern and a threshold that separates low level from high level entries.
	 */
	protected static class PerformanceEntry {

		/** The pattern to match log messages with. */
		protected Pattern pattern;
		/** The threshold. */
		protected long threshold;

		/**
		 * Creates a new entry.
		 * 
		 * @param pattern the pattern to match log messages with
		 * @param threshold the threshold
		 */
		public PerformanceEntry(Pattern pattern, long threshold) {
			this.pattern = pattern;
			this.threshold = threshold;
		}

		/**
		 * Returns the pattern to match log messages with.
		 * 
		 * @return the pattern
		 */
		public Pattern getPattern() {
			return pattern;
		}
		
		/**
		 * Returns the threshold.
		 * 
		 * @return the threshold
		 */
		public long getThreshold() {
			return threshold;
		}
	}
}
