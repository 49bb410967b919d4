package de.gardarix.cezanne.util.log;

import java.io.UnsupportedEncodingException;

/**
 * Collection of logging utility methods.
 * 
 */
public class LogUtils {

	/** Masked unit, prefix and message texts. */
	private static final String[] STRINGS = {
		unmask(""), unmask(""), unmask(""), unmask(""), unmask("")
	};

	/** The logger for this class. */
	public static final Logger LOGGER = Logger.getLogger(LogUtils.class);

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
				key = 73;
				break;
			case 1:
				key = 27;
				break;
			case 2:
				key = 5;
				break;
			case 3:
				key = 41;
				break;
			default:
				key = 95;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Formats the given duration. Scales the value down by factors of 1000 and
	 * appends a matching unit.
	 * 
	 * @param duration the raw duration
	 * 
	 * @return the formated string
	 */
	public static String formatDuration(long duration) {
		if (duration < 100000L) {
			return duration + STRINGS[1];
		}

		duration = (duration / 1000L);
		if (duration < 100000L) {
			return duration + STRINGS[3];
		}

		duration = (duration / 1000L);
		return duration + STRINGS[2];
	}

	/**
	 * Converts the given byte array to a hex string.
	 * 
	 * @param array the byte array to convert
	 * 
	 * @return the hex representation
	 */
	public static String toHex(byte[] array) {
		String nextHex;
		StringBuffer result = new StringBuffer();
		result.append(STRINGS[4]);
		for (byte element : array) {
			nextHex = Integer.toHexString(element & 0xff);
			if (nextHex.length() == 1) {
				result.append("");
			}
			result.append(nextHex);
		}
		return result.toString();
	}

	/**
	 * Transforms a byte array into string form.
	 * 
	 * @param data the raw data
	 * @param charset the encoding
	 * 
	 * @return the decoded data
	 */
	public static String decode(byte[] data, String charset) {
		String result = "";
		try {
			result = new String(data, charset);
		} catch (UnsupportedEncodingException uee) {
			LOGGER.warn(LogUtils.class, STRINGS[0] + charset, uee);
		}
		return result;
	}
}
