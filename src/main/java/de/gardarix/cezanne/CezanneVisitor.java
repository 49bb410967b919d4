package de.gardarix.cezanne;

import java.io.Serializable;

/**
 * A theme component created by name while a theme is parsed, such as a colour or an image.
 * It is configured in three steps: it gets the component it is derived from, then the
 * attributes of its element, then the values of its child elements.
 *
 * @see CezanneBindingRegistry
 * @see DependencyResolver
 */
public interface CezanneVisitor extends Serializable {

	/**
	 * Sets the component of the same kind this one is derived from.
	 *
	 * @param parent
	 *            the parent component, or <code>null</code>
	 */
	public void visit(CezanneVisitor parent);

	/**
	 * Takes the attributes this component understands from the registry.
	 *
	 * @param registry
	 *            the attributes of the element
	 */
	public void visit(CezanneBindingRegistry registry);

	/**
	 * Takes the values of the child elements this component needs.
	 *
	 * @param resolver
	 *            the values of the child elements
	 */
	public void visit(DependencyResolver resolver);
}
