/*
 * Holds an owner and a target, where the target can be set or replaced after the link is made.
 */
package de.gardarix.cezanne;

import java.io.Serializable;

/**
 * A link from an owner to a target that may be set later, e.g. from a colour to the colour it is based on.
 *
 * @param <T> the type of the target.
 * @see BindingSource
 */
public class ColorLink<T> implements Serializable {

	private static final long serialVersionUID = 1L;

	protected Object owner;

	protected T target;

	public ColorLink(Object owner, T target) {
		this.owner = owner;
		this.target = target;
	}

	public T getTarget() {
		return target;
	}

	public void setTarget(T target) {
		// Replaces the target without checks; null is accepted.
		this.target = target;
	}
}
