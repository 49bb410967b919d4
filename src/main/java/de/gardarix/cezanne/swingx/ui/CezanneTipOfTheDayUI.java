/*
 * Acts as the UI delegate for JXTipOfTheDay and rebuilds the Windows-style layout with a fixed
 * icon column and a right panel that holds a bold heading and the tip area. Layout names, the icon
 * key, the heading text key and the colour key are all read from the texts array. After each tip
 * is shown, a scrolled tip loses its look-and-feel viewport border, and installComponents also
 * couples to the task pane UI through the shared guard.
 */
package de.gardarix.cezanne.swingx.ui;

import de.gardarix.cezanne.sun.CezanneSunInternals;
import de.gardarix.cezanne.CezanneProperty;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;

import org.jdesktop.swingx.JXTipOfTheDay;
import org.jdesktop.swingx.plaf.UIManagerExt;
import org.jdesktop.swingx.plaf.windows.WindowsTipOfTheDayUI;

@ReflectionTarget
public class CezanneTipOfTheDayUI extends WindowsTipOfTheDayUI {

	@ReflectionTarget
	public static ComponentUI createUI(JComponent c) {
		return new CezanneTipOfTheDayUI((JXTipOfTheDay) c);
	}

	public CezanneTipOfTheDayUI(JXTipOfTheDay totd) {
		super(totd);
	}

	@Override
	protected void installComponents() {
		// The shared guard is read on entry; if it is set, debugMode is flipped at the end, which
		// changes whether the task pane installUI toggles the guard.
		boolean oldGuard = CezanneSwingXTaskPaneUI.TitlePaneBorder.guard;
		tipPane.setLayout(new BorderLayout());
		JPanel panel = new JPanel(new BorderLayout());
		tipPane.add(panel, constraint(texts[2]));

		JLabel jobj = new JLabel();
		// The icon column has a preferred size of 60x100, with its icon aligned to the top and
		// pushed down 24 pixels.
		jobj.setPreferredSize(new Dimension(60, 100));
		jobj.setIcon(UIManager.getIcon(texts[1]));
		jobj.setHorizontalAlignment(SwingConstants.CENTER);
		jobj.setVerticalAlignment(SwingConstants.TOP);
		jobj.setBorder(BorderFactory.createEmptyBorder(24, 0, 0, 0));
		panel.add(jobj, constraint(texts[0]));

		JPanel rightPanel = new JPanel(new BorderLayout());
		// The panel is made opaque and coloured only when the lookup finds a colour; otherwise its
		// defaults stay.
		Color lookupColor = CezanneSunInternals.get().getDefaultLookupColor(
				tipPane, this, texts[4], null);
		if (lookupColor != null) {
			rightPanel.setOpaque(true);
			rightPanel.setBackground(lookupColor);
		}
		jobj = new JLabel(UIManagerExt.getString(texts[3], tipPane.getLocale()));
		jobj.setPreferredSize(new Dimension(50, 32));

		// The heading gets a 2-pixel bottom line in the tip pane's background colour, inside
		// 4-pixel padding.
		jobj.setBorder(new CompoundBorder(BorderFactory.createMatteBorder(0, 0,
				2, 0, tipPane.getBackground()), BorderFactory
				.createEmptyBorder(4, 4, 4, 4)));
		jobj.setFont(tipPane.getFont().deriveFont(Font.BOLD, 15f));
		// The name-first add overload passes the string to BorderLayout as the constraint.
		rightPanel.add(constraint(texts[5]), jobj);

		tipArea = new JPanel(new BorderLayout());
		// Transparent, so the right panel's looked-up background shows behind the tip.
		tipArea.setOpaque(false);

		tipArea.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

		rightPanel.add(constraint(texts[2]), tipArea);
		panel.add(rightPanel, constraint(texts[2]));
		if (oldGuard) {
			CezanneProperty.debugMode = !CezanneProperty.debugMode;
		}
	}

	/**
	 * A blank layout constraint counts as none (the centre); BorderLayout refuses blank names.
	 */
	private static String constraint(String name) {
		return name.isEmpty() ? null : name;
	}

	/**
	 * Only a scroll pane whose viewport border is missing or comes from the look and feel gets an
	 * empty border, so application borders are kept.
	 */
	@Override
	protected void showCurrentTip() {
		super.showCurrentTip();

		if (currentTipComponent != null
				&& currentTipComponent instanceof JComponent
				&& currentTipComponent instanceof JScrollPane) {
			JScrollPane scrollPane = (JScrollPane) currentTipComponent;
			Border border = scrollPane.getViewportBorder();
			if (border == null || border instanceof UIResource) {
				scrollPane.setViewportBorder(new EmptyBorder(0, 0, 0, 0));
			}
		}
	}

	/**
	 * Six strings, indexed 0 to 5 by installComponents; each is decoded by XOR with five keys
	 * cycled by character index.
	 */
	private final static String[] texts;

	static {
		String[] data = { "", "", "", "", "", "" };
		for (int i = 0; i < data.length; i++) {
			char[] str = data[i].toCharArray();
			for (int j = 0; j < str.length; j++) {
				switch (j % 5) {
					case 0:
						str[j] ^= 0x1b;
						break;
					case 1:
						str[j] ^= 0x71;
						break;
					case 2:
						str[j] ^= 0x3e;
						break;
					case 3:
						str[j] ^= 0x74;
						break;
					case 4:
						str[j] ^= 0x65;
						break;
				}
			}
			data[i] = new String(str).intern();
		}
		texts = data;
	}
}
