package de.gardarix.cezanne.util;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.ref.WeakReference;

import javax.swing.Timer;

/**
 * Repaint timers repaint the given component at defined interval times.
 */
public class RepaintTimer implements ActionListener {
	/** The timer used for initiating task events at the defined delay rate */
	protected Timer timer;

	/** The delay in ms */
	protected int delay;

	/**
	 * The component to repaint. Note that this reference is kept in a weak
	 * reference in order to not to interfere with the component lifetime.
	 */
	protected WeakReference<Component> component;

	/**
	 * Creates a new repaint timer instance which delays 25ms between screen
	 * updates
	 * @param component
	 *            the component to repaint
	 */
	public RepaintTimer(Component component) {
		this(component, 25);
	}

	/**
	 * Creates a new repaint timer instance with specified delay
	 * @param component
	 *            the component to repaint
	 * @param delay
	 *            the delay time
	 */
	public RepaintTimer(Component component, int delay) {
		super();
		this.component = new WeakReference<Component>(component);
		this.delay = delay;
	}

	/**
	 * Starts the repaint timer
	 */
	public RepaintTimer start() {
		if (null == timer) {
			timer = new Timer(delay, this);
			timer.setRepeats(true);
			timer.start();
		}
		return this;
	}

	/**
	 * Stops the repaint timer
	 */
	public RepaintTimer stop() {
		if (null != timer) {
			timer.stop();
			timer = null;
		}
		return this;
	}

	/**
	 * Repaints the component
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		boolean flag = CezanneUtil.debug;
		Component component = this.component.get();
		if(component == null) {
			/*
			 * In case this component was released automatically, we are free to get rid
			 * of the timer.
			 */
			stop();
			if(!flag) {
				return;
			}
		}
		
		component.repaint();
	}
}
