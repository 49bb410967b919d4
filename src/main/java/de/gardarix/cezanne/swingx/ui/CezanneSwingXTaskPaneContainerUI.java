package de.gardarix.cezanne.swingx.ui;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.CezanneState;
import de.gardarix.cezanne.CezanneUI;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.cezanne.versatile.properties.CezannePropertiesCollapsiblePaneContainer;
import de.gardarix.util.integrated.PrivateAPI;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Graphics;
import java.awt.LayoutManager;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;

import org.jdesktop.swingx.JXTaskPaneContainer;
import org.jdesktop.swingx.VerticalLayout;
import org.jdesktop.swingx.plaf.basic.BasicTaskPaneContainerUI;

/**
 * Styled task pane container UI which applies the styled gap to the vertical
 * layout.
 */
@ReflectionTarget
public class CezanneSwingXTaskPaneContainerUI extends BasicTaskPaneContainerUI implements
        CezanneUI<JXTaskPaneContainer>, CezannePropertiesCollapsiblePaneContainer, PropertyChangeListener {
	
	/** Style context of the bound component. */
	protected CezanneContext<JXTaskPaneContainer> context;
	
	
	@ReflectionTarget
	public static ComponentUI createUI(JComponent c) {
		return new CezanneSwingXTaskPaneContainerUI();
	}
	
	
	/**
	 * Creates the context, installs the UI and the listener and applies the
	 * gap.
	 * 
	 * @param c
	 *            {@inheritDoc}
	 */
	@Override
	public void installUI(JComponent c) {
		
		JXTaskPaneContainer container = (JXTaskPaneContainer) c;
		
		context = CezanneUtil.createContext(this, container);
		
		super.installUI(container);
		
		installListener();
		
		applyGap(getContext());
		
	}

	
	/**
	 * Removes the listener and disposes the context.
	 * 
	 * @param c
	 *            {@inheritDoc}
	 */
	@Override
	public void uninstallUI(JComponent c) {
		
		uninstallListener();
		
		super.uninstallUI(c);
		
		if (context != null) {
			uninstallDefaults();
			context.dispose();
			context = null;
		}
		
	}
	
	protected void installDefaults() {
		updateStyle();
	}
	
	/**
	 * Updates the style of the bound context.
	 */
	@PrivateAPI
	protected void updateStyle() {
		context.updateStyle();
	}
	
	
	protected void uninstallDefaults() {
		
		getContext().uninstallStyle();
		
	}
	
	protected void installListener() {
		getJComponent().addPropertyChangeListener(this);
	}
	
	protected void uninstallListener() {
		getJComponent().removePropertyChangeListener(this);
	}
	
	
	/**
	 * Applies the gap of the given context.
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public void installStyle(CezanneContext<JXTaskPaneContainer> cc, boolean sync) {
		
		applyGap(cc);
		
	}
	
	@Override
	protected LayoutManager createDefaultLayout()  {
		
		return super.createDefaultLayout();
		
	}

	
	/**
	 * Sets the styled gap on a UI provided {@link VerticalLayout}; a gap of
	 * {@code -1} leaves the layout unchanged.
	 * 
	 * @param context
	 *            Context providing the gap.
	 */

	protected void applyGap(CezanneContext<JXTaskPaneContainer> context) {
		
		int vGap = GAP.getValueOrDefault(context).intValue();
		if (vGap == -1)
			return;
		
		LayoutManager lm = getJComponent().getLayout();
		if (!(lm instanceof VerticalLayout) || !(lm instanceof UIResource))
			return;
		
		((VerticalLayout) lm).setGap(vGap);
		
	}
	
	
	/* -------------------------------------------------------------
	 * CezanneUI Interface methods.
	 */
	
	@Override
	public JXTaskPaneContainer getJComponent() {
		return context.getComponent();
	}
	
	
	@Override
	public CezanneContext<JXTaskPaneContainer> getContext() {
		return context;
	}
	
	/**
	 * @return {@inheritDoc}
	 * 
	 * @see CezanneState#getComponentState(CezanneUI)
	 */
	@Override
	public int getRegionState() {
		return CezanneState.getComponentState(this);
	}
	
	/**
	 * @return Always {@code null}.
	 */
	@Override
	public CezanneDirection getRegionDirection() {
		return null;
	}
	
	
	@Override
	public void update(Graphics g, JComponent c) {

		getContext().refresh().paint(g, true, false);
		
	}

	@Override
	public void paint(Graphics g, JComponent c) {
		
		getContext().refresh().paint(g, false, false);
		
	}

	@Override
	public void paintContent(CezanneContext<JXTaskPaneContainer> cc, Graphics g) {
		
	}
	
	
	/* -------------------------------------------------------------
	 * Listener and hit test methods.
	 */
	
	/**
	 * Updates the style when the event is a style change.
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		
		if (CezanneUtil.isStyleChange(evt))
			updateStyle();

	}
	
	/**
	 * @return Always {@code false}.
	 */
	@Override
	public boolean isRollover() {
		return false;
	}

	/**
	 * Delegates the hit test to the context.
	 * 
	 * @param c
	 *            Owning component instance (ignored).
	 * @param x
	 *            X coordinate of the requested point.
	 * @param y
	 *            Y coordinate of the requested point.
	 * 
	 * @return Whether the context contains the point.
	 */
	@Override
	public boolean contains(JComponent c, int x, int y) {
		return getContext().contains(x, y);
	}
	
	@Override
	public String getCustomStyleBindingValue() {
		return customStyleKey;
	}
	
	private static final String customStyleKey;

	// Decodes the style binding value when the class is loaded.
	static {
		char[] chars = "".toCharArray();
		int length = chars.length;
		int index = 0;
		int limit = length;
		char[] buffer = chars;
		int state;
		if (length == 1) {
			state = 0;
		} else {
			state = 1;
		}
		while (true) {
			if (state == 0) {
				char[] target = buffer;
				int position = index;
				while (true) {
					char current = target[position];
					int key;
					switch (index % 5) {
						case 0:
							key = 15;
							break;
						case 1:
							key = 4;
							break;
						case 2:
							key = 77;
							break;
						case 3:
							key = 106;
							break;
						default:
							key = 105;
							break;
					}
					target[position] = (char) (current ^ key);
					index++;
					if (limit != 0) {
						break;
					}
					target = buffer;
					position = limit;
				}
				state = 1;
				continue;
			}
			if (limit <= index) {
				customStyleKey = new String(buffer).intern();
				break;
			}
			state = 0;
		}
	}
	
}
