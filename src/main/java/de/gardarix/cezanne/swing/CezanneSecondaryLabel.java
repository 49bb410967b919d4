package de.gardarix.cezanne.swing;

import javax.swing.JLabel;

/**
 * Label whose enabled state follows the given {@link TitlePaneSupport}.
 */
public class CezanneSecondaryLabel extends JLabel {
	private static final long serialVersionUID = 1L;
	protected TitlePaneSupport region;

	public CezanneSecondaryLabel(final TitlePaneSupport region) {
		super();
		this.region = region;
	}

	@Override
	public boolean isEnabled() {
		if (region == null) {return false;}
		return region.isEnabled();
	}
}
