/*
 * Decides which Cezanne region styles a JIDE component by testing it against a fixed sequence of
 * JIDE type checks from CezanneCoreJideUtil. Every component that matches none of them goes to the
 * parent registry. Several distinct JIDE kinds share a standard Swing region, while custom, small
 * and versatile components get regions of their own.
 */
package de.gardarix.cezanne.jide;

import de.gardarix.cezanne.CezanneRegion;
import de.gardarix.cezanne.DelegatingRegionManager;
import de.gardarix.cezanne.RegionRegistry;
import de.gardarix.cezanne.swing.CezanneSwingRegions;
import de.gardarix.cezanne.util.CezanneCoreJideUtil;
import de.gardarix.cezanne.versatile.CezanneVersatileRegions;

import java.awt.Component;

import javax.swing.JComponent;

public class JideRegionMapper extends DelegatingRegionManager {

	/**
	 * The parent registry handles every component that none of the checks in getRegion recognizes.
	 */
	public JideRegionMapper(RegionRegistry parentRegionRegistry) {
		super(parentRegionRegistry);
	}

	@Override
	public CezanneRegion getRegion(JComponent component) {

		/* The checks run in order; the first match wins, otherwise the parent mapping applies. */
		if (CezanneCoreJideUtil.isAbstractJideComboBox(component)) {
			return CezanneSwingRegions.COMBO_BOX;
		}
		else if (CezanneCoreJideUtil.isJideCustomComponent(component)) {
			return JideStyleKeys.CUSTOM_COMPONENT;
		}
		else if (CezanneCoreJideUtil.isJideCustomContainer(component)) {
			return JideStyleKeys.CUSTOM_CONTAINER;
		}
		else if (CezanneCoreJideUtil.isJideMenuBar(component)) {
			return CezanneSwingRegions.MENU_BAR;
		}
		else if (CezanneCoreJideUtil.isJideToolBar(component)) {
			return CezanneSwingRegions.TOOL_BAR;
		}
		else if (CezanneCoreJideUtil.isJideArrowButton(component)) {
			return CezanneSwingRegions.ARROW_BUTTON;
		}
		else if (CezanneCoreJideUtil.isJidePopupButton(component)) {
			return CezanneSwingRegions.ARROW_BUTTON;
		}
		else if (CezanneCoreJideUtil.isJideSmallComponent(component)) {
			return JideStyleKeys.SMALL_COMPONENT;
		}
		else if (CezanneCoreJideUtil.isJideSmallComponentPart((Component)(component))) {
			return JideStyleKeys.SMALL_COMPONENT_PART;
		}
		else if (CezanneCoreJideUtil.isJideVersatileComponent(component)) {
			return CezanneVersatileRegions.COMPONENT;
		}
		else if (CezanneCoreJideUtil.isJideTabbedPane((Component)(component))) {
			return CezanneSwingRegions.TABBED_PANE;
		}
		else if (CezanneCoreJideUtil.isJideTabButton((Component)(component))) {
			return CezanneSwingRegions.ARROW_BUTTON;
		}
		else if (CezanneCoreJideUtil.isJideVersatileButton((Component)(component))) {
			return CezanneVersatileRegions.BUTTON;
		}
		else if (CezanneCoreJideUtil.isJideVersatilePanel (component)) return CezanneVersatileRegions.PANEL;
		else if (CezanneCoreJideUtil.isJideVersatileContainer(component)) return CezanneVersatileRegions.CONTAINER;

		return super.getRegion(component);
	}

}
