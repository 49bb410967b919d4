/*
 * Panel UI for the body of a JIDE collapsible pane that takes its styling cues from the pane's UI.
 * It looks up the parent Cezanne UI and uses it only when that UI is the collapsible pane UI type.
 * It then passes on that UI's style binding and direction, and adds pane flags to the region
 * state. Without such a parent, it paints nothing, returns a null binding and direction, and
 * leaves the base region state unchanged.
 */
package de.gardarix.cezanne.jide.ui;

import com.jidesoft.pane.CollapsiblePane;

import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.CezanneUI;
import de.gardarix.cezanne.swing.CezannePanelUI;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.cezanne.versatile.properties.CezannePropertiesCollapsiblePaneBody;

import java.awt.Graphics;

import javax.swing.JComponent;

public class CollapsiblePaneBodyUI extends CezannePanelUI implements CezannePropertiesCollapsiblePaneBody {
		
	protected CezanneJideCollapsiblePaneAUI getCollapsiblePaneUI() {
		// Returns null both when there is no parent UI and when the parent is another UI type, so
		// callers need only one null check.
		CezanneUI parentUI = CezanneUtil.getParentUI(this);
		
		if (!(parentUI instanceof CezanneJideCollapsiblePaneAUI)) {
			return null;
		}
		
		return (CezanneJideCollapsiblePaneAUI) parentUI;
	}
	
	@Override
	public String getCustomStyleBindingValue() {
		CezanneJideCollapsiblePaneAUI collapsiblePane = getCollapsiblePaneUI();
		
		if (collapsiblePane == null) {
			return null;
		}
		
		return collapsiblePane.getCustomStyleBindingValue();
	}
	
	@Override
	public int getRegionState() {
		// Pane flags are OR-ed onto the base state. For example, a focused, emphasized pane with
		// its title bar shown gives base | 8 | 0x40, which is base | 0x48.
		int regionState = super.getRegionState();
		
		CezanneJideCollapsiblePaneAUI parentUI = getCollapsiblePaneUI();
		
		if (parentUI == null) {
			return regionState;
		}
		
		CollapsiblePane collapsiblePane = parentUI.getJComponent();
		
		if (collapsiblePane == null) {
			return regionState;
		}
		
		// Focused
		if (collapsiblePane.isFocusOwner()) {
			regionState |= 8;
		}
		
		// Title bar hidden
		if (!collapsiblePane.isShowTitleBar()) {
			regionState |= 0x20;
		}
		
		// Emphasized
		if (collapsiblePane.isEmphasized()) {
			regionState |= 0x40;
		}

		return regionState;
	}
	
	@Override
	public CezanneDirection getRegionDirection() {
		CezanneJideCollapsiblePaneAUI parentUI = getCollapsiblePaneUI();
		
		if (parentUI == null) {
			return null;
		}
		
		return parentUI.getRegionDirection();
	}
	
	@Override
	public void paint(Graphics g, JComponent c) {
		// Painting is skipped entirely unless the owning pane fills its content area, which leaves
		// the body transparent.
		if (isContentFilled()) {
			super.paint(g, c);
		}
	}
	
	@Override
	public void update(Graphics g, JComponent c) {
		if (isContentFilled()) {
			// update is gated as well, because the base update would otherwise clear the
			// background even when paint is suppressed.
			super.update(g, c);
		}
	}
	
	protected boolean isContentFilled() {
		CezanneJideCollapsiblePaneAUI parentUI = getCollapsiblePaneUI();
		
		if (parentUI == null) {
			return false;
		}
		
		CollapsiblePane collapsiblePane = parentUI.getJComponent();
		
		if (collapsiblePane == null) {
			return false;
		}
		
		// The body follows the pane's content-area-filled setting, not its own opaque flag.
		return collapsiblePane.isContentAreaFilled();
	}
}
