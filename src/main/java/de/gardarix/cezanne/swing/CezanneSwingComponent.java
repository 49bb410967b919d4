package de.gardarix.cezanne.swing;

import javax.swing.JComponent;

public class CezanneSwingComponent extends JComponent {
	private static final long serialVersionUID = 1L;
	private static final String uiClassId;

	static {
		// XOR-decodes the UI class id
		final char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			final int key;
			switch (i % 5) {
				case 0:
					key = 117;
					break;
				case 1:
					key = 84;
					break;
				case 2:
					key = 16;
					break;
				case 3:
					key = 69;
					break;
				default:
					key = 115;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		uiClassId = new String(chars).intern();
	}
	
	/**
	 * Creates Cezanne SwingComponent.
	 */
	public CezanneSwingComponent() {
		super();
		updateUI();
	}
	
	/**
	 * Returns the <b>uiClassId.</b>
	 */
	@Override
	public String getUIClassID() {
		return uiClassId;
	}
	
	/**
	 * Installs the UI delegate for this component.
	 */
	@Override
	public void updateUI() {
		setUI(ToggleButtonPanel.createUI(this));
	}
	
	/**
	 * Returns the {@link ToggleButtonPanel} UI delegate of this component.
	 */
	public ToggleButtonPanel getCezanneUI() {
		return (ToggleButtonPanel) ui;
	}
}
