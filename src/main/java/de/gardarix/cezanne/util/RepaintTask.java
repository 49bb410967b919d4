package de.gardarix.cezanne.util;

import java.awt.Component;

import javax.swing.SwingUtilities;

/**
 * Repaint task can be executed to repaint a component. It schedules the repaint
 * asynchronuosly on the AWT thread.
 */
public class RepaintTask implements Runnable {
	/** The component to repaint */
	protected Component component;

	/**
	 * Creates a new repaint task
	 * @param component
	 *            the component to repaint
	 */
	public RepaintTask(Component component) {
		super();
		this.component = component;
	}

	/**
	 * Schedules the repaint on the AWT thread.
	 */
	public void scheduleRepaint() {
		if (null != component) {
			SwingUtilities.invokeLater(this);
		}
	}

	/**
	 * The actual repaint logic
	 */
	@Override
	public void run() {
		component.repaint();
	}
}
