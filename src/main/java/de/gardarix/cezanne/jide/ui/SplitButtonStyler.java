/*
 * Styles a JideSplitButton as two regions that share its model. labelRegion covers the main part
 * and supplies the button margin, and arrowRegion covers the dropdown part. Each region derives
 * its own state bits from SplitButtonModel, so rollover or selection can show on one side only.
 * updateLabelStyle picks the style name from the button style. refreshStyle reloads both regions
 * and the component context, then passes the arrow MARGIN to a CezanneJideSplitButtonUI. paint
 * draws the component first and the arrow region on top of it.
 */
package de.gardarix.cezanne.jide.ui;

import com.jidesoft.swing.JideSplitButton;
import com.jidesoft.swing.SplitButtonModel;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.CezanneRegionState;
import de.gardarix.cezanne.CezanneState;
import de.gardarix.cezanne.attached.AttachedComponentUI;
import de.gardarix.cezanne.jide.JideStyleKeys;
import de.gardarix.cezanne.jide.ui.properties.SplitButtonProperties;
import de.gardarix.cezanne.swing.CezanneSwingRegions;
import de.gardarix.cezanne.swing.properties.CezannePropertiesArrowButton;
import de.gardarix.cezanne.util.CezanneUtil;

import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;

import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.plaf.ButtonUI;
import javax.swing.plaf.UIResource;

public class SplitButtonStyler extends AttachedComponentUI<JideSplitButton>
		implements SplitButtonProperties {

	/**
	 * Arrow region of type ARROW_BUTTON with its direction fixed to SOUTH; paint gives it its
	 * bounds.
	 */
	protected SplitButtonArrowStyler arrowRegion = new SplitButtonArrowStyler(
																			this);

	/**
	 * LABEL region whose insets become the button margin in installStyle.
	 */
	protected CezanneRegionState<SplitButtonStyler, JideSplitButton> labelRegion = new CezanneRegionState<SplitButtonStyler, JideSplitButton>(
																																			this,
																																			CezanneSwingRegions.LABEL);

	public SplitButtonStyler(final JideSplitButton btn) {
		super(btn, JideStyleKeys.SPLIT_BUTTON);
		// Field initializers run after super returns, so labelRegion already exists here.
		labelRegion.setCustomStyleBinding(strings[0]);
	}

	public static void attach(final JComponent c) {
		final JideSplitButton component = (JideSplitButton) c;
		CezanneUtil.setAttachedUI(component, new SplitButtonStyler(component));
	}

	@Override
	protected void updateStyles() {
		// The style name is recomputed before the styles are reloaded, so the reload uses the new
		// name.
		updateLabelStyle();
		refreshStyle();
	}

	@Override
	public void installStyle(final CezanneContext<JideSplitButton> cz,
										final boolean force) {
		super.installStyle(cz, force);
		JideSplitButton button = getJComponent();
		Insets i = button.getMargin();
		// The margin is replaced only when it is null or a UIResource, so a margin set by
		// application code is kept.
		if (i == null || i instanceof UIResource) {
			button.setMargin(labelRegion.getContext().getInsets(null));
		}
	}

	@Override
	public void propertyChange(final PropertyChangeEvent evt) {
		boolean update = false;
		// The property named strings[5] updates the label style and then refreshes. Any other
		// event refreshes only when CezanneUtil.isStyleChange accepts it. super.propertyChange is
		// never called.
		if (strings[5].equals(evt.getPropertyName())) {
			updateLabelStyle();
			update = true;
		}
		if (!update && CezanneUtil.isStyleChange(evt)) {
			update = true;
		}
		if (update) {
			refreshStyle();
		}

	}

	protected void refreshStyle() {
		// Both regions reload before the component context updates. The arrow MARGIN is applied
		// only when the installed UI is a CezanneJideSplitButtonUI.
		arrowRegion.reloadStyle();
		labelRegion.reloadStyle();
		context.updateStyle();
		final ButtonUI ui = getJComponent().getUI();
		if (ui instanceof CezanneJideSplitButtonUI) {
			((CezanneJideSplitButtonUI) ui).setSplitButtonMargin(CezannePropertiesArrowButton.MARGIN.getValue(arrowRegion.getContext()));
		}
	}

	@Override
	public int getRegionState() {
		final boolean t = CezanneJideTabbedPaneAUI.layoutDebug;
		// A component state of 1 is returned without any model bits. Otherwise bit 2 marks
		// rollover, 4 pressed and 0x10 selected. With a SplitButtonModel and no always-dropdown,
		// these come from the button-part flags: for example, a pressed and rolled-over main part
		// adds 4 | 2 = 6. With always-dropdown, only whole-button rollover adds bit 2.
		int regionState = CezanneState.getComponentState(this);
		if (regionState != 1) {
			final JideSplitButton button = getJComponent();
			final ButtonModel model = button.getModel();
			if (model instanceof SplitButtonModel) {
				final SplitButtonModel splitModel = (SplitButtonModel) model;
				splitStates: {
					if (button.isAlwaysDropdown()) {
						if (!splitModel.isRollover()) {
							break splitStates;
						}
						regionState |= 2;
						if (!t) {
							break splitStates;
						}
					}
					if (splitModel.isPressed()) {
						regionState |= 4;
					}
					if (splitModel.isButtonRollover()) {
						regionState |= 2;
					}
					if (splitModel.isButtonSelected()) {
						regionState |= 0x10;
					}
				}
				if (!t) {
					return regionState;
				}
			}
			// Used for plain ButtonModels, which have no split-part flags.
			if (model.isPressed()) {
				regionState |= 4;
			}
			if (model.isRollover()) {
				regionState |= 2;
			}
			if (model.isSelected()) {
				regionState |= 0x10;
			}
		}
		return regionState;
	}

	public void paint(final Graphics g, final Rectangle bounds) {
		// The component is painted with the flags true and false, then the arrow region is
		// positioned and painted over it.
		getContext().refresh().paint(g, true, false);
		arrowRegion.setBounds(bounds);
		arrowRegion.paintRegion(g);
	}

	protected void updateLabelStyle() {
		String lblStyle;
		// Button style 0 maps to strings[4], 1 to strings[1], 2 to strings[3], and any other value
		// to strings[2].
		switch (getJComponent().getButtonStyle()) {
		case 0:
			lblStyle = strings[4];
			break;
		case 1:
			lblStyle = strings[1];
			break;
		case 2:
			lblStyle = strings[3];
			break;
		default:
			lblStyle = strings[2];
			break;
		}
		setStyleName(lblStyle);
	}

	/**
	 * Arrow-side state. With always-dropdown, the whole-button rollover, pressed and selected
	 * flags apply. Otherwise rollover counts only when the pointer is not over the main part,
	 * selection comes from the split model, and pressed is never added.
	 */
	protected static class SplitButtonArrowStyler extends
			CezanneRegionState<SplitButtonStyler, JideSplitButton> {

		private static final String styleName;

		// Decodes the obfuscated style name.
		static {
			char[] cs = "".toCharArray();
			for (int l1 = 0; l1 < cs.length; ++l1) {
				switch (l1 % 5) {
				case 0:
					cs[l1] = (char) (cs[l1] ^ 21);
					break;
				case 1:
					cs[l1] = (char) (cs[l1] ^ 104);
					break;
				case 2:
					cs[l1] = (char) (cs[l1] ^ 111);
					break;
				case 3:
					cs[l1] = (char) (cs[l1] ^ 59);
					break;
				default:
					cs[l1] = (char) (cs[l1] ^ 37);
				}
			}
			styleName = new String(cs).intern();
		}

		public SplitButtonArrowStyler(final SplitButtonStyler parent) {
			super(parent, CezanneSwingRegions.ARROW_BUTTON);
			setCustomStyleBinding(styleName);
			// The region is drawn pointing SOUTH whatever direction the region would otherwise
			// take.
			setRegionDirectionOverride(CezanneDirection.SOUTH);
		}

		@Override
		public int getRegionState() {
			final boolean t = CezanneJideTabbedPaneAUI.layoutDebug;
			int regionState = CezanneState.getComponentState(this);
			if (regionState != 1) {
				final JideSplitButton button = getJComponent();
				final ButtonModel model = button.getModel();
				if (model instanceof SplitButtonModel) {
					final SplitButtonModel splitModel = (SplitButtonModel) model;
					splitStates: {
						if (button.isAlwaysDropdown()) {
							if (splitModel.isRollover()) {
								regionState |= 2;
							}
							if (model.isPressed()) {
								regionState |= 4;
							}
							if (!model.isSelected()) {
								break splitStates;
							}
							regionState |= 0x10;
							if (!t) {
								break splitStates;
							}
						}
						if (splitModel.isRollover()) {
							if (!splitModel.isButtonRollover()) {
								regionState |= 2;
							}
						}
						if (splitModel.isSelected()) {
							regionState |= 0x10;
						}
					}
					if (!t) {
						return regionState;
					}
				}
				if (model.isRollover()) {
					regionState |= 2;
				}
				if (model.isSelected()) {
					regionState |= 0x10;
				}
				if (button.isAlwaysDropdown() && model.isPressed()) {
					regionState |= 4;
				}
			}
			return regionState;
		}
	}

	/**
	 * Six entries: [0] is the label region binding, [1] to [4] are the label style names used by
	 * updateLabelStyle, and [5] is the watched property name.
	 */
	private static final String[] strings;


	// Decodes the obfuscated string constants.
	static {
		int n0 = -1;
		String s1 = "";
		String[] target = new String[6];
		int i = 0;
		String p0 = s1;
		// The default branch fills index 0, then cases 0 through 4 fill indexes 1 through 5 in
		// order. Case 4 publishes the array and breaks out of the loop.
		int c0 = n0;
		for (;;) {
			char[] cs = p0.toCharArray();
			int l0 = cs.length, l1 = -1;
			for (l1 = 0; l1 < l0; ++l1) {
				switch (l1 % 5) {
				case 1:
					cs[l1] = (char) (cs[l1] ^ 84);
					break;
				case 2:
					cs[l1] = (char) (cs[l1] ^ 70);
					break;
				case 3:
					cs[l1] = (char) (cs[l1] ^ 13);
					break;
				case 0:
					cs[l1] = (char) (cs[l1] ^ 102);
					break;
				default:
					cs[l1] = (char) (cs[l1] ^ 6);
				}
			}
			String iNT = new String(cs).intern();
			switch (c0) {
			case 0:
				target[i] = iNT;
				i = 2;
				p0 = "";
				c0 = 1;
				continue;
			case 1:
				target[i] = iNT;
				i = 3;
				p0 = "";
				c0 = 2;
				continue;
			case 2:
				target[i] = iNT;
				i = 4;
				p0 = "";
				c0 = 3;
				continue;
			case 3:
				target[i] = iNT;
				i = 5;
				p0 = "";
				c0 = 4;
				continue;
			case 4:
				target[i] = iNT;
				strings = target;
				break;
			default:
				target[i] = iNT;
				i = 1;
				p0 = "";
				c0 = 0;
				continue;
			}
			break;
		}
	}
}
