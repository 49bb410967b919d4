/*
 * Builds the infonode tabbed panel and titled tab property sets from four Cezanne region contexts:
 * tab area, tab, control box and content. The constructor creates each context and at once applies
 * its style with styleChange false, then configures the scroll and drop-down buttons. Each context
 * field must exist before its apply method runs, because that method reads it. refresh later
 * reloads each context and reapplies, with styleChange true, only the regions whose reloadStyle
 * returns true. The getters hand out the same property objects the apply methods keep changing, so
 * a refresh alters the instances the panel was given.
 */
package de.gardarix.cezanne.infonode;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.CezanneIntegerProperty;
import de.gardarix.cezanne.CezanneProperty;
import de.gardarix.cezanne.CezanneRegion;
import de.gardarix.cezanne.CezanneRegionState;
import de.gardarix.cezanne.swing.CezanneSwingRegions;
import de.gardarix.cezanne.swing.properties.CezannePropertiesTabbedPaneTab;

import net.infonode.tabbedpanel.TabAreaComponentsProperties;
import net.infonode.tabbedpanel.TabAreaProperties;
import net.infonode.tabbedpanel.TabbedPanel;
import net.infonode.tabbedpanel.TabbedPanelContentPanelProperties;
import net.infonode.tabbedpanel.TabbedPanelProperties;
import net.infonode.tabbedpanel.theme.TabbedPanelTitledTabTheme;
import net.infonode.tabbedpanel.titledtab.TitledTabBorderSizePolicy;
import net.infonode.tabbedpanel.titledtab.TitledTabProperties;
import net.infonode.tabbedpanel.titledtab.TitledTabStateProperties;

public class CezanneTabbedPanelTheme extends TabbedPanelTitledTabTheme {

	/**
	 * Supplies isStyleApplied, which chooses the style bindings and the button type, and
	 * isHorizontal, which picks the tab spacing property.
	 */
	protected InfoNodeTabbedPanelUI host;
	protected CezanneRegionState<InfoNodeTabbedPanelUI, TabbedPanel> tabAreaContext;
	protected CezanneRegionState<InfoNodeTabbedPanelUI, TabbedPanel> tabContext;
	protected CezanneRegionState<InfoNodeTabbedPanelUI, TabbedPanel> controlBoxContext;
	protected CezanneRegionState<InfoNodeTabbedPanelUI, TabbedPanel> contentContext;

	protected TabbedPanelProperties tabbedPanelProperties;
	protected TitledTabProperties titledTabProperties;

	public CezanneTabbedPanelTheme(InfoNodeTabbedPanelUI host) {
		super();
		// The flag is read once here, so the toggle at the end depends on its value at the start
		// of construction.
		boolean debug = InfoNodeComponentState.debugFlag;
		
		this.host = host;

		tabbedPanelProperties = new TabbedPanelProperties();
		tabbedPanelProperties.setShadowEnabled(false);

		titledTabProperties = new TitledTabProperties();
		titledTabProperties.setBorderSizePolicy(TitledTabBorderSizePolicy.INDIVIDUAL_SIZE);
		titledTabProperties.setHoverListener(TabHoverSupport.createHoverListener());

		titledTabProperties.setFocusMarkerEnabled(false);

		/* Create new context styles for the regions of interest. */
		tabAreaContext = createRegionContext(CezanneSwingRegions.TABBED_PANE_TAB_AREA, null);
		applyTabAreaStyle(false);

		tabContext = createRegionContext(CezanneSwingRegions.TABBED_PANE_TAB, null);
		applyTabStyle(false);

		// Only the control box passes a custom style of its own; the other regions get a binding
		// only when the host has a style applied.
		controlBoxContext = createRegionContext(CezanneSwingRegions.TABBED_PANE_CONTROL_BOX, CONTROL_BOX_STYLE);
		applyTabAreaComponentsStyle(false);
		
		contentContext = createRegionContext(CezanneSwingRegions.TABBED_PANE_CONTENT, null);
		applyContentStyle(false);

		/* Adapt the tabbed panel buttons to the button type and direction of cezanne regions. */
		String buttonType = host.isStyleApplied() ? BUTTON_TYPE_STYLED : BUTTON_TYPE_PLAIN;
		InfoNodeComponentState.configureButton(tabbedPanelProperties.getButtonProperties().getScrollLeftButtonProperties(),
				CezanneDirection.WEST, SCROLL_BUTTON_STYLE, buttonType);
		InfoNodeComponentState.configureButton(tabbedPanelProperties.getButtonProperties().getScrollRightButtonProperties(),
				CezanneDirection.EAST, SCROLL_BUTTON_STYLE, buttonType);
		InfoNodeComponentState.configureButton(tabbedPanelProperties.getButtonProperties().getScrollUpButtonProperties(),
				CezanneDirection.NORTH, SCROLL_BUTTON_STYLE, buttonType);
		InfoNodeComponentState.configureButton(tabbedPanelProperties.getButtonProperties().getScrollDownButtonProperties(),
				CezanneDirection.SOUTH, SCROLL_BUTTON_STYLE, buttonType);
		InfoNodeComponentState.configureButton(tabbedPanelProperties.getButtonProperties().getTabDropDownListButtonProperties(),
				null, DROP_DOWN_BUTTON_STYLE, buttonType);
		
		// In debug mode each construction flips CezanneProperty.debugMode.
		if (debug) {
			CezanneProperty.debugMode = !CezanneProperty.debugMode;
		}
	}

	/**
	 * Wraps a new region state around the host. When the host has a style applied,
	 * STYLE_APPLIED_SUFFIX is appended to the custom style, with a null style counted as empty, so
	 * styled hosts always get a binding; otherwise a binding is set only for a non-null
	 * customStyle.
	 */
	protected CezanneRegionState<InfoNodeTabbedPanelUI, TabbedPanel> createRegionContext(CezanneRegion region,
			String customStyle) {
		CezanneRegionState<InfoNodeTabbedPanelUI, TabbedPanel> context = new CezanneRegionState<InfoNodeTabbedPanelUI, TabbedPanel>(
				this.host, region);
		if (host.isStyleApplied()) {
			customStyle = (customStyle == null ? "" : customStyle) + "" + STYLE_APPLIED_SUFFIX;
		}
		if (customStyle != null) {
			context.setCustomStyleBinding(customStyle);
		}
		return context;
	}

	protected void applyTabAreaStyle(boolean styleChange) {
		TabAreaProperties tabAreaProperties = tabbedPanelProperties.getTabAreaProperties();
		InfoNodeComponentState.applyStyle(tabAreaProperties.getComponentProperties(), tabAreaProperties
				.getShapedPanelProperties(), styleChange, tabAreaContext.getContext());
	}

	/**
	 * One context serves all three tab states: it is switched to region state 0, 1 and 16 before
	 * styling the normal, disabled and highlighted properties.
	 */
	protected void applyTabStyle(boolean styleChange) {
		CezanneContext<?> tabContext = this.tabContext.getContext();

		tabContext.setRegionState(0);
		TitledTabStateProperties normalProperties = titledTabProperties.getNormalProperties();
		InfoNodeComponentState.applyStyle(normalProperties.getComponentProperties(), normalProperties.getShapedPanelProperties(),
				styleChange, tabContext);

		tabContext.setRegionState(1);
		TitledTabStateProperties disabledProperties = titledTabProperties.getDisabledProperties();
		InfoNodeComponentState.applyStyle(disabledProperties.getComponentProperties(),
				disabledProperties.getShapedPanelProperties(), styleChange, tabContext);

		tabContext.setRegionState(16);
		TitledTabStateProperties highlightedProperties = titledTabProperties.getHighlightedProperties();
		InfoNodeComponentState.applyStyle(highlightedProperties.getComponentProperties(), highlightedProperties
				.getShapedPanelProperties(), styleChange, tabContext);

		// Resets to the normal state, so the gap and spacing read below, and later users of the
		// shared context, see normal-state values.
		tabContext.setRegionState(0);
		
		if (styleChange) {
			titledTabProperties.getNormalProperties().setIconTextGap(
					CezannePropertiesTabbedPaneTab.ICON_TEXT_GAP.getValue(tabContext));
			// Horizontal hosts read the horizontal spacing property; vertical hosts read the
			// vertical one.
			CezanneIntegerProperty tabSpacingProperty = host.isHorizontal() ? 
					CezannePropertiesTabbedPaneTab.TAB_SPACING_HORIZONTAL :
					CezannePropertiesTabbedPaneTab.TAB_SPACING_VERTICAL;
			tabbedPanelProperties.setTabSpacing(
					tabSpacingProperty.getValue(tabContext));
			if (!InfoNodeComponentState.debugFlag) {
				return;
			}
		}
		
		/* Reached on initial setup only (outside debug mode). */
		titledTabProperties.setHighlightedRaised(0);
	}

	protected void applyTabAreaComponentsStyle(boolean styleChange) {
		TabAreaComponentsProperties tabAreaComponentsProperties = tabbedPanelProperties.getTabAreaComponentsProperties();
		InfoNodeComponentState.applyStyle(tabAreaComponentsProperties.getComponentProperties(), tabAreaComponentsProperties
				.getShapedPanelProperties(), styleChange, controlBoxContext.getContext());
		// Stretching of the tab area components is switched on only during initial setup; a
		// refresh leaves the current setting as it is.
		if (!styleChange) {
			tabbedPanelProperties.getTabAreaComponentsProperties().setStretchEnabled(true);
		}
	}

	protected void applyContentStyle(boolean styleChange) {
		TabbedPanelContentPanelProperties contentPanelProperties = tabbedPanelProperties.getContentPanelProperties();
		InfoNodeComponentState.applyStyle(contentPanelProperties.getComponentProperties(), contentPanelProperties
				.getShapedPanelProperties(), styleChange, contentContext.getContext());
	}

	/**
	 * Regions are checked in the order the constructor set them up; a region whose style did not
	 * reload keeps its current properties.
	 */
	public void refresh() {
		if (tabAreaContext.reloadStyle()) {
			applyTabAreaStyle(true);
		}

		if (tabContext.reloadStyle()) {
			applyTabStyle(true);
		}

		if (controlBoxContext.reloadStyle()) {
			applyTabAreaComponentsStyle(true);
		}

		if (contentContext.reloadStyle()) {
			applyContentStyle(true);
		}
	}

	public String getName() {
		return THEME_NAME;
	}

	@Override
	public TabbedPanelProperties getTabbedPanelProperties() {
		return tabbedPanelProperties;
	}

	@Override
	public TitledTabProperties getTitledTabProperties() {
		return titledTabProperties;
	}

	/*
	 * -- Encoded strings -----------------------------------------------
	 */

	private static final String[] STRINGS = new String[7];
	static {
		// Each entry is XORed character by character with a key that repeats every five positions
		// (54, 63, 54, 17, 74) and then interned. The index/step chain stores the seven results in
		// slots 0 through 6 in order: the first goes to 0, step −1 yields 1, step 0 yields 2, and
		// so on up to step 5.
		int index = 0, step = -1;
		for (String encoded : new String[] {
			"", "", "", "",
			"", "", "",
		}) {
			char[] chars = encoded.toCharArray();
			int i = 0;
			while (i < chars.length) {
				chars[i] ^= i % 5 == 0 ? 54 : i % 5 == 1 ? 63
						: i % 5 == 2 ? 54 : i % 5 == 3 ? 17 : 74;
				i++;
			}
			STRINGS[index] = new String(chars).intern();
			index = step == 0 ? 2 : step == 1 ? 3 : step == 2 ? 4 : step == 3 ? 5 : step == 4 ? 6 : step == 5 ? -1 : 1;
			step++;
		}
	}
	/**
	 * These constants are read from STRINGS only after the static block above has filled it, since
	 * static initializers run in textual order.
	 */
	private static final String STYLE_APPLIED_SUFFIX = STRINGS[0];
	private static final String DROP_DOWN_BUTTON_STYLE = STRINGS[1];
	private static final String SCROLL_BUTTON_STYLE = STRINGS[2];
	private static final String BUTTON_TYPE_STYLED = STRINGS[3];
	private static final String BUTTON_TYPE_PLAIN = STRINGS[4];
	private static final String CONTROL_BOX_STYLE = STRINGS[5];
	private static final String THEME_NAME = STRINGS[6];

}
