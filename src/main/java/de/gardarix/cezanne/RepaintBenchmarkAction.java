package de.gardarix.cezanne;

import de.gardarix.cezanne.util.log.LogUtils;
import de.gardarix.cezanne.util.log.Logger;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.RepaintManager;

/**
 * Swing repaint benchmark. Will repaint the current foreground frame or dialog
 * (depending on instance configuration) several times (i.e. 30) in order to
 * evaluate maximum repaint performance.
 * 
 * <p>
 * The benchmark result is printed to System.out.
 * 
 */
@SuppressWarnings("nls")
public class RepaintBenchmarkAction extends AbstractAction {
	/** Auto-generated serialVersionUID. */
	private static final long serialVersionUID = 1L;

	protected static final Logger log = Logger
			.getLogger(RepaintBenchmarkAction.class);

	/** Run counts. */
	protected int sampleCount;

	/** Result drop counts. */
	protected int dropCount;

	/** Benchmark results. */
	protected List<Long> samples;

	/** Show benchmark in the title bar of the inspected window. */
	protected boolean updateTitle = true;

	/** Show benchmark with a temporary label above the inspected window. */
	protected boolean showMessage = true;

	/** Default constructor. */
	public RepaintBenchmarkAction() {
		super();

		this.sampleCount = 30;
		this.dropCount = sampleCount / 2;
	}

	/** {@inheritDoc} */
	@Override
	public void actionPerformed(ActionEvent ae) {
		KeyboardFocusManager kfm = KeyboardFocusManager
				.getCurrentKeyboardFocusManager();
		Window focusedWindow = kfm.getFocusedWindow();
		if (focusedWindow == null) {
			return;
		}

		if (!accepts(focusedWindow)) {
			return;
		}

		samples = new ArrayList<Long>();
		collectSamples(focusedWindow);
	}

	/**
	 * Takes a certain amount of benchmark samples in order to determine and
	 * report an average performance.
	 * 
	 * @param w
	 *            window to run repaints for
	 */
	protected void collectSamples(Window w) {
		for (int i = 0; i < sampleCount; ++i) {
			long e = measureRepaint(w);
			samples.add(e);
		}

		reportResult(w);
	}

	/**
	 * Drops a fixed amount of runs, determines an average performance value and
	 * reports this via {@link #updateTitle} and {@link #showMessage} settings.
	 * 
	 * @param w
	 *            window to update title bars on if present
	 */
	protected void reportResult(Window w) {
		// Hook for subclasses before the samples are evaluated
		beforeMeasure(w);

		for (int i = 0; i < dropCount; i++) {
			dropLargest(samples);
		}

		long sum = 0;
		for (long time : samples) {
			sum += time;
		}

		sum /= samples.size();

		String avg = LogUtils.formatDuration(sum);

		if (sum > 0) {
			long fps = (1000L * 1000L * 1000L) / sum;
			avg += strings[4] + fps
					+ strings[3];
		}

		// Print out to System.out
		System.out.println(avg);

		if (updateTitle && isTitled(w)) {
			String wt = getWindowTitle(w);
			wt = (wt == null) ? "" : wt;
			String pureTitle = wt;
			if (wt.indexOf(strings[1]) != -1) {
				pureTitle = wt
						.substring(0, wt.indexOf(strings[1]));
			}
			String newTitle = pureTitle + strings[1] + avg;
			if (!newTitle.equals(wt)) {
				setWindowTitle(w, newTitle);
			}
		}

		if (showMessage) {
			WindowRepaint.repaintLater(null, new CenteredLabel(strings[2]
					+ getTitlePrefix() + strings[0] + avg), 3000);
		}
	}

	/**
	 * @return Title prefix to show in window label.
	 */
	protected String getTitlePrefix() {
		return strings[5];
	}

	/**
	 * @param w
	 *            window to examine
	 * @return {@code true} if the given window is titled
	 */
	protected boolean isTitled(Window w) {
		return (w instanceof Frame || w instanceof Dialog);
	}

	/**
	 * @param w
	 *            window to examine
	 * @return title of the given window
	 */
	protected String getWindowTitle(Window w) {
		if (w instanceof Frame)
			return ((Frame) w).getTitle();
		if (w instanceof Dialog)
			return ((Dialog) w).getTitle();
		return null;
	}

	/**
	 * Sets a certain title to the given window.
	 * 
	 * @param w
	 * @param title
	 */
	protected void setWindowTitle(Window w, String title) {
		if (w instanceof Frame)
			((Frame) w).setTitle(title);
		if (w instanceof Dialog)
			((Dialog) w).setTitle(title);
	}

	/**
	 * 
	 * @param w
	 *            window to accept for benchmarking
	 * @return {@code true} if the given window is accepted
	 */
	protected boolean accepts(Window w) {
		return true;
	}

	/**
	 * Hook called after the samples have been taken and before they are
	 * evaluated.
	 * 
	 * @param w
	 *            window to measure.
	 */
	protected void beforeMeasure(Window w) {
	}

	/**
	 * Invalidates and repaints the given window, measuring the time needed. The
	 * returned time delta excludes event queue latencies.
	 * 
	 * @param w
	 *            window to measure
	 * 
	 * @return time needed for repaint in nanoseconds.
	 */
	protected long measureRepaint(Window w) {
		RepaintManager rm = RepaintManager.currentManager(w);

		/*
		 * Measure desired region
		 */
		long s = System.nanoTime();
		rm.addDirtyRegion(w, 0, 0, w.getWidth(), w.getHeight());
		rm.paintDirtyRegions();
		long e = System.nanoTime() - s;

		return e;
	}

	/**
	 * Drops the largest value from the given samples list.
	 * 
	 * @param sampleTimes
	 *            sample results to use drop sample from
	 */
	protected void dropLargest(List<Long> sampleTimes) {
		int index = -1;
		long max = Long.MIN_VALUE;

		for (int i = 0; i < sampleTimes.size(); i++) {
			if (sampleTimes.get(i) > max) {
				max = sampleTimes.get(i);
				index = i;
			}
		}

		if (index != -1) {
			sampleTimes.remove(index);
		}
	}

	public static int flag = 0;

	/** Message strings, stored XOR encoded. */
	private static final String[] strings = { decode(""), decode(""),
			decode(""), decode(""), decode(""), decode("") };

	/**
	 * Reverses the XOR encoding of a stored string.
	 * 
	 * @param encoded
	 *            encoded string
	 * @return decoded string
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 104;
				break;
			case 1:
				key = 17;
				break;
			case 2:
				key = 90;
				break;
			case 3:
				key = 118;
				break;
			default:
				key = 70;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
