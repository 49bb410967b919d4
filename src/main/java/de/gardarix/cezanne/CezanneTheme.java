/*
 * Parses a version string once in the constructor into major, minor, build and update numbers and
 * a vendor suffix, and compares it with a required version. parse reads runs of digits joined by
 * separators and stops at the first separator that is not followed by a digit. required checks the
 * vendor first and then each number in order.
 */
package de.gardarix.cezanne;

/**
 * A version parsed from a version string such as <code>2.1.345-beta</code> or
 * <code>1.6.0_25</code>: up to three numbers separated by dots (major, minor and build), an
 * optional update number after an underscore or a fourth dot, and the rest of the string as
 * vendor text (empty if none).
 */
public class CezanneTheme {

	/** The parsed string; empty if none was given. */
	protected final String fullVersion;

	protected int major;
	protected int minor;
	protected int build;
	protected int update;

	/** The text following the numbers; empty if none. */
	protected String vendor = "";

	/**
	 * Parses a version string.
	 *
	 * @param version the version string; <code>null</code> gives version 0.0.0
	 */
	public CezanneTheme(String version) {
		// Null becomes empty so that trim and parse never see null; fullVersion keeps the
		// untrimmed text.
		this.fullVersion = version == null ? "" : version;
		parse(fullVersion.trim());
	}

	/**
	 * Reads the numbers and the vendor text.
	 */
	protected void parse(String s) {
		// All four slots start at 0, so parts missing from the string read as zero.
		int[] numbers = new int[4];
		int count = 0;
		int pos = 0;
		while (count < numbers.length && pos < s.length() && Character.isDigit(s.charAt(pos))) {
			int end = pos;
			while (end < s.length() && Character.isDigit(s.charAt(end))) {
				end++;
			}
			try {
				// Fails only when a run of digits exceeds the int range; the break leaves pos at
				// the start of that run, so the run ends up in the vendor text.
				numbers[count] = Integer.parseInt(s.substring(pos, end));
			} catch (NumberFormatException e) {
				break;
			}
			count++;
			pos = end;
			// A separator is consumed only if a digit follows. Example: in 2.1.345-beta the '-' is
			// followed by 'b', so the loop stops and the vendor is -beta.
			if (pos + 1 < s.length() && Character.isDigit(s.charAt(pos + 1))) {
				char separator = s.charAt(pos);
				// An underscore jumps to the update slot. Example: 1.6.0_25 gives update 25 and an
				// empty vendor, and 1_5 gives major 1 and update 5.
				if (separator == '_' && count <= 3) {
					count = 3;
				} else if (separator != '.') {
					break;
				}
				// After a fourth number the loop ends with this separator already consumed, so
				// 1.2.3.4.5 gives the vendor 5.
				pos++;
			} else {
				break;
			}
		}
		major = numbers[0];
		minor = numbers[1];
		build = numbers[2];
		update = numbers[3];
		vendor = s.substring(pos);
	}

	public String getVendor() {
		return vendor;
	}

	public int getMajor() {
		return major;
	}

	public int getMinor() {
		return minor;
	}

	public int getBuild() {
		return build;
	}

	public String getFullVersion() {
		return fullVersion;
	}

	/**
	 * Compares this version with a required one.
	 *
	 * @param requiredMajor the required major number
	 * @param requiredMinor the required minor number
	 * @param requiredBuild the required build number
	 * @param requiredVendor the required vendor text; <code>null</code> accepts any
	 * @param requiredUpdate the required update number
	 * @return a negative number if this version is older than the required one or has another
	 *         vendor, 0 if it is the same and a positive number if it is newer
	 */
	public int required(int requiredMajor, int requiredMinor, int requiredBuild, String requiredVendor, int requiredUpdate) {
		// A vendor mismatch returns -1 whatever the numbers are.
		if (requiredVendor != null && !requiredVendor.equals(vendor)) {
			return -1;
		}
		if (major != requiredMajor) {
			return Integer.compare(major, requiredMajor);
		}
		if (minor != requiredMinor) {
			return Integer.compare(minor, requiredMinor);
		}
		if (build != requiredBuild) {
			return Integer.compare(build, requiredBuild);
		}
		// Example: 1.6.0_25 checked against 1, 6, 0, null, 20 gets as far as the update and
		// returns a positive number.
		return Integer.compare(update, requiredUpdate);
	}

	@Override
	public String toString() {
		return fullVersion;
	}
}
