/*
 * Sets a button's icon, first scaling it down through the look and feel's image utility when it is
 * larger than 16 by 16 in either dimension.
 */
package de.gardarix.cezanne;

import java.awt.Dimension;

import javax.swing.AbstractButton;
import javax.swing.Icon;

public class IconSizer implements ButtonIconSetter {
	@Override
	public void setButtonIcon(Icon icon, AbstractButton component) {
		int iconWidth, iconHeight;
		if (icon != null) {
			iconWidth = icon.getIconWidth();
			iconHeight = icon.getIconHeight();
			// A 32x16 icon is scaled because its width exceeds the limit; icons within bounds, and
			// null, are set unchanged.
			if (iconWidth > iconSize.width || iconHeight > iconSize.height) {
				icon = CezanneLookAndFeel.get(component).getImageUtil()
						.scaleIcon(icon, iconSize.width,
								iconSize.height, 4);
			}
		}
		component.setIcon(icon);
	}

	protected Dimension iconSize = new Dimension(16, 16);
}
