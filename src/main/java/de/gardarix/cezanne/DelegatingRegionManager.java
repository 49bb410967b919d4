/*
 * Forwards registration and region lookups, by component and by name, to the registry passed at
 * construction, so a subclass can override one call and keep the rest.
 */
package de.gardarix.cezanne;

import java.util.Collection;

import javax.swing.JComponent;

/**
 * Simple implementation of a wrapping region manager.
 * 
 */
public class DelegatingRegionManager extends RegionRegistry {
	/**
	 * Receives each forwarded call; it is not checked for null.
	 */
	protected RegionRegistry delegate;

	public DelegatingRegionManager(RegionRegistry delegate) {
		super();
		this.delegate = delegate;
	}

	@Override
	public void register(CezanneRegion region) {
		delegate.register(region);
	}

	@Override
	public void registerAll(Collection<CezanneRegion> regions) {
		delegate.registerAll(regions);
	}

	@Override
	public CezanneRegion getRegion(JComponent c) {
		return delegate.getRegion(c);
	}

	@Override
	public CezanneRegion getRegion(String name) {
		return delegate.getRegion(name);
	}
}
