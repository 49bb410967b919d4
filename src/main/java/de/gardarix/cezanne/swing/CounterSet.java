package de.gardarix.cezanne.swing;

import java.util.Arrays;

/**
 * A set of counters, each addressed by one of the kind constants.
 *
 */
public class CounterSet {

	protected static byte size = 0;
	public static final byte start = size++;
	public static final byte base = size++;
	public static final byte mark = size++;
	public static final byte hold = size++;
	public static final byte active = size++;
	public static final byte lock = size++;
	public static final byte stop = size++;
	public static final byte halt = size++;

	protected int[] counters = new int[size];
	public static int count;

	public CounterSet() {
		reset();
	}

	public void reset() {
		Arrays.fill(counters, 0);
	}

	/**
	 * Update specified counter. Sets counter to be the maximum value of
	 * old value and specified value.
	 * @param kind counter to update
	 * @param value candidate value
	 * @return new counter's value
	 */

	public int raise(byte kind, int value) {
		counters[kind] = Math.max(counters[kind], value);
		return counters[kind];
	}

	/**
	 * Retrieve counter's value
	 * @param kind counter to read
	 * @return counter's value
	 */

	public int get(byte kind) {
		return counters[kind];
	}

	/**
	 * Check if the active counter is greater than zero.
	 *
	 * @return true if the active counter is positive
	 */
	public boolean isActive() {
		return (counters[active] > 0);
	}

	/**
	 * Check if the active counter is greater than zero while the hold,
	 * lock, stop and halt counters are all zero.
	 *
	 * @return true if no further processing is required
	 */
	public boolean isDone() {
		if (counters[active] == 0) return false;
		return ((counters[active] > 0) && (counters[hold] == 0)
				&& (counters[lock] == 0) && (counters[stop] == 0)
				&& (counters[halt] == 0));
	}

	public int computeTotal() {
		int result = counters[base];
		if (counters[hold] > 0) {
			result += counters[hold] + counters[start];
		}
		return result;
	}

}
