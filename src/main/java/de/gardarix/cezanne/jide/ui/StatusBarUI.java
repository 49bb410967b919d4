/*
 * Creates a context for JIDE status bars under the STATUS_BAR style key. On the first change of
 * the property named by lookupName, it invalidates that context once, after the base class has
 * handled the event.
 */
package de.gardarix.cezanne.jide.ui;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.jide.JideStyleKeys;
import de.gardarix.cezanne.jide.ui.properties.CezannePropertiesJideStatusBar;
import de.gardarix.cezanne.swing.CezannePanelUI;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.cezanne.util.NullSafeStrings;

import java.beans.PropertyChangeEvent;

import javax.swing.JPanel;

public class StatusBarUI extends CezannePanelUI implements CezannePropertiesJideStatusBar {
	protected boolean initialized;
	private static final String lookupName;
	static {
		String name = "";
		lookupName = name;
	}

	public StatusBarUI() {
		super();
	}

	@Override
	public void installContext(JPanel jPanel) {
		context = CezanneUtil.createContext(this, jPanel, JideStyleKeys.STATUS_BAR);
	}

	@Override
	public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
		super.propertyChange(propertyChangeEvent);
		if(!this.initialized) {
			String propertyName = propertyChangeEvent.getPropertyName();
			if(NullSafeStrings.equalsNullSafe(propertyName, lookupName)) {
				CezanneContext<JPanel> panelContext = getContext();
				panelContext.invalidate();
				// After this flag is set, later changes of the same property no longer invalidate
				// the context.
				this.initialized = true;
			}

		}
	}
}
