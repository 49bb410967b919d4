package de.gardarix.cezanne;

import de.gardarix.cezanne.util.CloneWrapperException;

import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * A component renderer must extend {@link CezanneRenderer}.
 * 
 * @param <T>
 *            The type of state needed by this renderer.
 */
public abstract class CezanneRenderer<T extends ConditionalState> implements Drawable {

	/**
	 * The Constant serialVersionUID.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The model.
	 */
	protected T model;

	/**
	 * The simple name.
	 */
	protected String simpleName;

	/**
	 * Shared static flag.
	 */
	public static boolean traceEnabled;

	/**
	 * Creates a default renderer, without a model.
	 */
	public CezanneRenderer() {
		this(null);
	}

	/**
	 * Creates a renderer of the given model type.
	 * 
	 * @param model
	 *            The renderer's model, or null.
	 */
	public CezanneRenderer(final T model) {
		this.model = model;
		initName();
	}

	/**
	 * Initializes the name. Called internally after constructing a instance or cloning one.
	 */
	protected void initName() {
		simpleName = getClass().getSimpleName();
	}

	/**
	 * Returns the model used by this renderer.
	 * 
	 * @return The model of the renderer.
	 */
	public T getModel() {
		return model;
	}

	/**
	 * Returns whether the given point hits the drawn region, if the model is present and enabled.
	 * 
	 * @param context
	 *            The current painting context.
	 * @param region
	 *            The region to be clipped to.
	 * @param canvasX
	 *            The current x value of the canvas point which should be checked for mouse hits.
	 * @param canvasY
	 *            The current y value of the canvas point which should be checked for mouse hits.
	 * @return True if the canvas coordinates hit the drawn region, or null if there is no enabled model.
	 */
	@Override
	public Boolean contains(final CezanneContext<?> context, final Rectangle region, final int canvasX, final int canvasY) {
		try {
			if ((model != null) && model.isEnabled()) {
				return computeVisibility(context, region, canvasX, canvasY);
			}
		} catch (final CloneWrapperException caught) {
			;
			throw caught;
		}
		return null;
	}

	/**
	 * Returns whether the given canvas point hits the drawn region or not.
	 * 
	 * @param context
	 *            The context into which painting will take place.
	 * @param region
	 *            The region which is assumed to be the component's bounds.
	 * @param canvasX
	 *            The canvas x coordinate.
	 * @param canvasY
	 *            The canvas y coordinate.
	 * @return True if the point hits the drawn region.
	 */
	protected boolean computeVisibility(final CezanneContext<?> context, final Rectangle region, final int canvasX, final int canvasY) {
		return true;
	}

	/**
	 * Clones this renderer together with its model.
	 * 
	 * @return The cloned renderer.
	 */
	@Override
	public CezanneRenderer<T> clone() {
		try {
			final CezanneRenderer clone = (CezanneRenderer)super.clone();
			if (model != null) {
				clone.model = model.clone();
			}
			clone.initName();
			return clone;
		} catch (final CloneNotSupportedException e) {
			throw new CloneWrapperException(this, e);
		}
	}

	/**
	 * Combines this renderer with another drawable.
	 * 
	 * @param drawable
	 *            The drawable which will be rendered after this one (drawn on top of this).
	 * @return The receiver drawable, if the other one is null, or a copy of the parameter drawable.
	 */
	@Override
	public Drawable apply(final Drawable drawable) {
		try {
			if (drawable == null) {
				return this;
			}
		} catch (final CloneWrapperException e) {
			;
			throw e;
		}
		return drawable.copy();
	}

	/**
	 * Returns a copy of this drawable to be used as part of a combined drawable. The copy may actually return a shared drawable.
	 * 
	 * @return This or the copied drawable.
	 */
	@Override
	public Drawable copy() {
		return this;
	}

	/**
	 * Paints this renderer with the given context, unless the model has a condition which does not match the context.
	 * 
	 * @param context
	 *            The context used for painting.
	 * @param g
	 *            The graphics object which is used for drawing the renderer.
	 * @param x
	 *            The delegates x coordinate.
	 * @param y
	 *            The delegates y coordinate.
	 * @param width
	 *            The delegates width.
	 * @param height
	 *            The delegates height.
	 */
	@Override
	public void paint(final CezanneContext<?> context, final Graphics g, final int x, final int y, final int width, final int height) {
		try {
			if ((model == null) || (model.getCondition() == null) || model.getCondition().matches(context)) {
				paintModel(context, g, x, y, width, height);
			}
		} catch (final CloneWrapperException caught) {
			;
			throw caught;
		}
	}

	/**
	 * Paints this renderer's model.
	 * 
	 * @param context
	 *            The context which holds all properties and values.
	 * @param g
	 *            The graphics object which is used for drawing the renderer.
	 * @param x
	 *            The delegates x coordinate.
	 * @param y
	 *            The delegates y coordinate.
	 * @param width
	 *            The delegates width.
	 * @param height
	 *            The delegates height.
	 */
	protected abstract void paintModel(final CezanneContext<?> context, final Graphics g, final int x, final int y, final int width, final int height);

}
