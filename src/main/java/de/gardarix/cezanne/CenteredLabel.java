/*
 * Paints a single bold, padded, half-transparent label centered in whatever bounds this component
 * gets. The label is built and sized once in the constructor; paint only shifts a copy of the
 * graphics to the centering offset and lets the label draw itself.
 */
package de.gardarix.cezanne;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.basic.BasicLabelUI;

public class CenteredLabel extends JComponent {
	private static final long serialVersionUID = 1L;
	protected JLabel label;

	public CenteredLabel(String string) {
		int count = RepaintBenchmarkAction.flag;
		
		label = new JLabel(string);
		// A fixed BasicLabelUI keeps the label's appearance independent of the installed look and
		// feel.
		label.setUI(new BasicLabelUI());
		label.setFont(new Font(fontName, Font.BOLD, 15));
		label.setOpaque(true);
		// Alpha 0x80 (128 of 255) makes the background and the text about half transparent; the
		// true flag makes Color read the top byte as alpha.
		label.setBackground(new Color(0x80ffffff, true));
		label.setForeground(new Color(0x80000000, true));
		label.setBorder(new EmptyBorder(10, 10, 10, 10));

		// No parent ever lays this label out, so without this it stays 0 by 0 and paint draws
		// nothing; the 10-pixel border is part of the preferred size.
		label.setSize(label.getPreferredSize());
		
		if (DebugSwitch.enabled) {
			count++;
			RepaintBenchmarkAction.flag = count;
		}
	}

	/**
	 * @see java.awt.Container#paint(java.awt.Graphics)
	 */
	@Override
	public void paint(Graphics g) {
		// Working on a copy keeps the translate out of the caller's Graphics; the copy is disposed
		// once drawing is done.
		g = g.create();
		// Example: a 200x100 component with an 80x40 label gives an offset of (60, 30); a label
		// larger than the component gets a negative offset and is clipped on both sides.
		g.translate((getWidth() - label.getWidth()) / 2,
				(getHeight() - label.getHeight()) / 2);
		label.update(g);
		g.dispose();
	}

	private static final String fontName;

	// decodes the XOR-encoded font name
	static {
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 5;
				break;
			case 1:
				key = 94;
				break;
			case 2:
				key = 78;
				break;
			case 3:
				key = 31;
				break;
			default:
				key = 64;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		fontName = new String(chars).intern();
	}
}
