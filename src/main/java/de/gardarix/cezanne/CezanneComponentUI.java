/*
 * Base Swing UI delegate that hands painting, hit testing and style handling to a CezanneContext
 * created for each component. installUI builds the context first, then refreshes the style,
 * installs defaults, registers itself as a property change listener and installs hooks;
 * uninstallUI undoes these steps in reverse order and disposes the context. Style-relevant
 * property changes re-run the context's style update, and a rollover change triggers a repaint
 * only when the value actually flips. Subclasses fill in the empty install, uninstall and
 * paintContent hooks.
 */
package de.gardarix.cezanne;

import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.PrivateAPI;
import de.gardarix.util.integrated.UnclarifiedRequirement;

import java.awt.Component;
import java.awt.Graphics;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;
import javax.swing.plaf.ComponentUI;

public class CezanneComponentUI<T extends JComponent> extends ComponentUI
		implements CezanneUI<T>, Toggleable, PropertyChangeListener {

	protected CezanneContext<T> context;
	protected boolean rollover;

	@Override
	public void installUI(JComponent c) {
		@SuppressWarnings("unchecked")
		T t = (T) c;
		// This must come first: refreshStyle and addListeners both dereference context, so running
		// them earlier would throw a NullPointerException.
		installContext(t);
		refreshStyle();
		installDefaults();
		addListeners();
		installHooks();
	}

	@PrivateAPI
	protected void installContext(T c) {
		context = CezanneUtil.createContext(this, c);
	}

	@Override
	public void uninstallUI(javax.swing.JComponent c) {
		// The end of this method clears context, so this check also turns a second uninstall into
		// a no-op.
		if (context == null) {
			// Nothing to uninstall
			return;
		}

		uninstallHooks();
		removeListeners();
		uninstallDefaults();
		releaseStyle();

		context.dispose();
		context = null;
	}

	protected void refreshStyle() {
		context.updateStyle();
	}

	protected void releaseStyle() {
		getContext().uninstallStyle();
	}

	protected void installDefaults() {

	}

	protected void uninstallDefaults() {

	}

	protected void addListeners() {
		getJComponent().addPropertyChangeListener(this);
	}

	protected void removeListeners() {
		getJComponent().removePropertyChangeListener(this);
	}

	protected void installHooks() {

	}

	protected void uninstallHooks() {

	}

	@Override
	public void installStyle(CezanneContext<T> context, boolean enabled) {

	}

	@Override
	@UnclarifiedRequirement
	public T getJComponent() {
		return context.getComponent();
	}

	@Override
	public CezanneContext<T> getContext() {
		return context;
	}

	@Override
	public int getRegionState() {
		return CezanneState.getComponentState(this);
	}

	@Override
	public CezanneDirection getRegionDirection() {
		return null;
	}

	@Override
	public void update(Graphics g, JComponent c) {
		// update and paint differ only in the first flag passed to the refreshed context's paint;
		// Swing reaches update from paintComponent.
		getContext().refresh().paint(g, true, false);
	}

	@Override
	public void paint(Graphics g, JComponent c) {
		getContext().refresh().paint(g, false, false);
	}

	@Override
	public void paintContent(CezanneContext<T> context, Graphics g) {

	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if (CezanneUtil.isStyleChange(evt)) {
			context.updateStyle();
		}
	}

	@Override
	public boolean isRollover() {
		return rollover;
	}

	@Override
	public void setRollover(boolean rollover) {
		// Returning early on an unchanged value avoids needless repaints from repeated rollover
		// events.
		if (rollover == this.rollover) {
			return;
		}
		this.rollover = rollover;
		getJComponent().repaint();
	}

	@Override
	public boolean contains(JComponent c, int x, int y) {
		return getContext().contains(x, y);
	}

	@Override
	public String getCustomStyleBindingValue() {
		return null;
	}
	
	@Override
	public int getBaseline(JComponent c, int width, int height) {
		// The superclass call is kept for its argument checks, since it throws for a null
		// component or a negative width or height; its return value is ignored.
		super.getBaseline(c, width, height);
		Border border = c.getBorder();
		if (border instanceof AbstractBorder) 
			return ((AbstractBorder)border).getBaseline(c, width, height);
		return -1;
	}
	
	@Override
	public Component.BaselineResizeBehavior getBaselineResizeBehavior(javax.swing.JComponent c) {
		super.getBaselineResizeBehavior(c);
		Border border = c.getBorder();
		if (border instanceof AbstractBorder) 
			return ((AbstractBorder)border).getBaselineResizeBehavior(c);
		
		return Component.BaselineResizeBehavior.OTHER;
	}
	
	public static int instanceCount;

	public static int flags;
}
