package de.gardarix.cezanne;

import de.gardarix.cezanne.util.log.Logger;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.ImageCapabilities;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.VolatileImage;
import java.util.Arrays;

import javax.swing.JComponent;
import javax.swing.RepaintManager;
import javax.swing.Timer;

/**
 * Monitors acceleration state. An internal timer periodically asks the
 * repaint manager for its VolatileImage to reveal acceleration changes.
 * 
 * One component is tracked per graphics configuration, so multiple screens on
 * different graphics devices are checked separately.
 * 
 */
public class AccelerationMonitor {
	/**
	 * Shared logger.
	 */
	protected static final Logger log = Logger
			.getLogger(AccelerationMonitor.class);

	/** Expected maximum number of graphics configurations. */
	protected GraphicsConfiguration[] configurations;

	/** One checked component per graphics configuration. */
	protected Component[] components;

	/**
	 * Timer to trigger rechecks when acceleration state has not yet been
	 * reliably detected.
	 */
	protected RetryTimer retryTimer;

	/** Default constructor. */
	public AccelerationMonitor() {
		super();

		this.configurations = new GraphicsConfiguration[8];
		this.components = new Component[8];
		this.retryTimer = new RetryTimer(this);
	}

	/**
	 * Starts the internal timer, which periodically calls
	 * {@link #flushStale()} to recheck the acceleration state.
	 */
	public void start() {
		if (retryTimer.isRunning()) {
			return;
		}

		retryTimer.startTimer();
	}

	/**
	 * Requests to stop repeated acceleration checks.
	 */
	public void stop() {
		if (!retryTimer.isRunning()) {
			return;
		}

		retryTimer.stopTimer();
	}

	/**
	 * Registers the given component for tracking its graphics configuration. An
	 * active acceleration state check for the graphics configuration of the
	 * given component is performed as soon as {@link #flushStale()} is called.
	 * 
	 * @param graphics
	 *            current graphics context; not used by this implementation
	 * @param component
	 *            some component to track
	 */
	public void register(Graphics graphics, JComponent component) {
		if (!retryTimer.isRunning()) {
			return;
		}

		GraphicsConfiguration gc = component.getGraphicsConfiguration();
		int freeSlotIndex = -1;
		for (int i = 0; i < configurations.length; ++i) {
			GraphicsConfiguration knownGC = configurations[i];
			if (knownGC == gc) {
				if (components[i] == null) {
					components[i] = component;
				}
				return;
			} else if (freeSlotIndex == -1 && knownGC == null) {
				// Set first free slot index
				freeSlotIndex = i;
			}
		}

		if (freeSlotIndex == -1) {
			Arrays.fill(configurations, null);
			Arrays.fill(components, null);
			log.debug(this, strings[0]);
			retryTimer.resetCounts();
			freeSlotIndex = 0;
		}

		configurations[freeSlotIndex] = gc;
		components[freeSlotIndex] = component;
	}

	/**
	 * Iterates the list of registered configurations and fires
	 * {@link #verifyAcceleration(int)} in order to check current acceleration
	 * state.
	 */
	public void flushStale() {
		for (int i = 0; i < components.length; ++i) {
			if (components[i] != null && retryTimer.shouldRetry(i)) {
				verifyAcceleration(i);
				components[i] = null;
			}
		}
	}

	/**
	 * Performs an acceleration verification and calls retry timer callbacks.
	 * 
	 * @param screenIndex
	 *            index to verify
	 * @return {@code true} if screen is accelerated, otherwise {@code false}
	 */
	protected boolean verifyAcceleration(int screenIndex) {
		RepaintManager rm = RepaintManager.currentManager(components[screenIndex]);

		if (isAccelerated(screenIndex, rm)) {
			retryTimer.onAccelerated(screenIndex);
			return true;
		}

		retryTimer.onUnaccelerated(screenIndex);

		if (probeAcceleration(screenIndex, rm)) {
			retryTimer.onProbeSuccess(screenIndex);
			return true;
		}

		retryTimer.onProbeFailure(screenIndex);
		return false;
	}

	/**
	 * Probes for acceleration on the given component within the given
	 * RepaintManager context.
	 * 
	 * @param screenIndex
	 *            index of the screen to verify
	 * @param rm
	 *            the repaint manager handling the component for the given
	 *            screen
	 * 
	 * @return {@code true} if acceleration is detected, {@code false}
	 *         otherwise.
	 */
	protected boolean probeAcceleration(int screenIndex, RepaintManager rm) {
		boolean debug = log.isDebugEnabled(this);
		if (debug) {
			log
					.debug(this, strings[6] + screenIndex
							+ strings[2] + configurations[screenIndex]
							+ strings[4]
					);
		}

		/*
		 * Reset and probe for a new VolatileImage
		 */
		Dimension size = rm.getDoubleBufferMaximumSize();
		rm.setDoubleBufferMaximumSize(null);
		rm.setDoubleBufferMaximumSize(size);

		boolean accelerated = isAccelerated(screenIndex, rm);

		if (debug) {
			if (accelerated) {
				log
						.debug(this, strings[3]
								+ screenIndex);
				return accelerated;
			}

			log.debug(this,
					strings[1] + screenIndex + strings[5]);
		}

		return accelerated;
	}

	/**
	 * Checks whether the volatile offscreen buffer of the repaint manager is
	 * accelerated.
	 * 
	 * @param screenIndex
	 *            number of screen to check
	 * @param rm
	 *            repaint manager to ask for a volatile image
	 * 
	 * @return {@code true} if screen is accelerated, otherwise {@code false}
	 */
	protected boolean isAccelerated(int screenIndex, RepaintManager rm) {
		Image image;
		try {
			// Request the double buffer volatile image
			image = rm.getVolatileOffscreenBuffer(
					components[screenIndex], 1, 1);
		} catch (Exception ex) {
			// A failing request counts as accelerated
			return true;
		}

		if (!(image instanceof VolatileImage)) {
			return false;
		}

		// Read the Image capabilities
		VolatileImage vImage = (VolatileImage) image;
		ImageCapabilities caps = vImage.getCapabilities();
		return caps.isAccelerated();
	}

	/**
	 * Timer based retry triggering listener.
	 * 
	 */
	protected static class RetryTimer implements ActionListener {
		/** Instance to delegate retries to. */
		protected AccelerationMonitor owner;

		/**
		 * Recurring timer. This timer gets stopped by {@link #stopTimer()}.
		 */
		protected Timer timer;

		/**
		 * Number of failed acceleration checks per screen. Screens that failed
		 * too often are no longer rechecked.
		 */
		protected int[] failCounts;

		public RetryTimer(AccelerationMonitor owner) {
			super();
			this.owner = owner;
			this.failCounts = new int[8];
		}

		public void startTimer() {
			this.timer = new Timer(1000, this);
			timer.setRepeats(true);
			timer.setCoalesce(true);
			timer.start();
		}

		public void stopTimer() {
			timer.stop();
			this.timer = null;
		}

		public void resetCounts() {
			Arrays.fill(failCounts, 0);
		}

		public boolean isRunning() {
			return timer != null;
		}

		public boolean shouldRetry(int screenIndex) {
			return failCounts[screenIndex] < 20;
		}

		/**
		 * Triggers tracked component flushes.
		 */
		@Override
		public void actionPerformed(ActionEvent ae) {
			owner.flushStale();
		}

		public void onAccelerated(int screenIndex) {
			failCounts[screenIndex] = 0;
		}

		public void onUnaccelerated(int screenIndex) {
		}

		public void onProbeSuccess(int screenIndex) {
			failCounts[screenIndex] = 0;
		}

		public void onProbeFailure(int screenIndex) {
			failCounts[screenIndex] += 1;
		}
	}

	/** Debug output strings, stored XOR encoded. */
	private static final String[] strings = { decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode("") };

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
				key = 35;
				break;
			case 1:
				key = 50;
				break;
			case 2:
				key = 53;
				break;
			case 3:
				key = 37;
				break;
			default:
				key = 112;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
