package de.gardarix.cezanne.swingx.ui;

import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;

import org.jdesktop.swingx.plaf.basic.BasicErrorPaneUI;

/**
 * Simple {@link BasicErrorPaneUI} extension.
 */
@ReflectionTarget
public class CezanneSwingXErrorPaneUI extends BasicErrorPaneUI {

	@ReflectionTarget
	public static ComponentUI createUI(JComponent c) {
		return new CezanneSwingXErrorPaneUI();
	}
	
	
	/**
	 * Replaces a missing or UI provided viewport border with an empty border
	 * and sets the background of the details area again as a plain
	 * {@linkplain Color color}, leaving the details area non-editable.
	 */
	@Override
	protected void installComponents() {

		super.installComponents();
		
		Border border = errorScrollPane.getViewportBorder();
		if (border == null || border instanceof UIResource)
			errorScrollPane.setViewportBorder(new EmptyBorder(0, 0, 0, 0));
		
		details.setEditable(true);
		Color bgColor = new Color(details.getBackground().getRGB(), true);
		details.setBackground(bgColor);
		details.setEditable(false);
		
	}
	
}
