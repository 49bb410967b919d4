/*
 * Lets a scroll pane be drawn through an attached UI. Each change of the property named by
 * lookupName attaches a new ScrollPaneAttachment to a JIDE scroll pane, or stores null for any
 * other pane. While an attachment is present, installStyle also styles the attachment, and update
 * and paintContent paint the attachment's refreshed context in place of the base painting. Without
 * an attachment, the base class behaviour runs.
 */
package de.gardarix.cezanne.jide.ui;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.attached.CezanneAttachedUI;
import de.gardarix.cezanne.swing.CezanneScrollPaneUI;
import de.gardarix.cezanne.util.CezanneCoreJideUtil;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.cezanne.util.NullSafeStrings;

import java.awt.Component;
import java.awt.Graphics;
import java.beans.PropertyChangeEvent;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

public class ScrollPaneDecorationUI extends CezanneScrollPaneUI {
	private static final String lookupName;
	static {
		String name = "";
		lookupName = name;
	}

	public ScrollPaneDecorationUI() {
		super();
	}

	@Override
	public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
		String propertyName = propertyChangeEvent.getPropertyName();
		// This check has no initialized flag, so every matching event replaces the previous
		// attachment.
		if(NullSafeStrings.equalsNullSafe(propertyName, lookupName)) {
			JScrollPane scrollPane = getJComponent();
			ScrollPaneAttachment attachment;
			if(CezanneCoreJideUtil.isJideComponent((Component) scrollPane)) {
				attachment = new ScrollPaneAttachment(scrollPane);
			} else {
				attachment = null;
			}

			// For a non-JIDE scroll pane null is stored, so the getAttachedUI checks below fall
			// back to the base class.
			CezanneUtil.setAttachedUI((JComponent) scrollPane, (CezanneAttachedUI) attachment);
		}

		// The base class handles the event after the attached UI has been set.
		super.propertyChange(propertyChangeEvent);
	}

	@Override
	public void installStyle(CezanneContext<JScrollPane> context, boolean flag) {
		super.installStyle(context, flag);
		JScrollPane scrollPane = getJComponent();
		CezanneAttachedUI attachedUI = CezanneUtil.getAttachedUI(scrollPane);
		if(attachedUI != null) {
			CezanneContext attachedContext = attachedUI.getContext();
			// The attachment is styled with the same force flag, after the scroll pane's own style
			// has been installed.
			attachedUI.installStyle(attachedContext, flag);
		}

	}

	@Override
	public void update(Graphics graphics, JComponent jComponent) {
		JScrollPane scrollPane = getJComponent();
		CezanneAttachedUI<?> attachedUI = CezanneUtil.getAttachedUI(scrollPane);
		if(attachedUI != null) {
			CezanneContext<?> attachedContext = attachedUI.getContext();
			CezanneContext<?> refreshedContext = attachedContext.refresh();
			// When an attachment exists, super.update is skipped completely and this call does all
			// the painting.
			refreshedContext.paint(graphics, true, false);
		} else {
			super.update(graphics, jComponent);
		}

	}

	@Override
	public void paintContent(CezanneContext<JScrollPane> context, Graphics graphics) {
		JScrollPane scrollPane = getJComponent();
		CezanneAttachedUI<?> attachedUI = CezanneUtil.getAttachedUI(scrollPane);
		if(attachedUI != null) {
			CezanneContext<?> attachedContext = attachedUI.getContext();
			CezanneContext<?> refreshedContext = attachedContext.refresh();
			// This call passes false as the first flag, where update passes true; the base
			// paintContent is skipped.
			refreshedContext.paint(graphics, false, false);
		} else {
			super.paintContent(context, graphics);
		}

	}
}
