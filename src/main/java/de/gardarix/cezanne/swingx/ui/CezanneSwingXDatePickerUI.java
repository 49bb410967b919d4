/*
 * Supplies the SwingX date picker UI. createUI returns this UI for a JXDatePicker, and for any
 * other component it asks CezanneUtil for the UI registered under the decoded prefix plus that
 * component's UI class id. createEditor builds the basic editor, then gives it a CezanneBorder
 * from the bound CezanneUI's context.
 */
package de.gardarix.cezanne.swingx.ui;

import de.gardarix.cezanne.CezanneBorder;
import de.gardarix.cezanne.CezanneUI;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.ReflectionTarget;

import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.border.Border;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;

import org.jdesktop.swingx.JXDatePicker;
import org.jdesktop.swingx.plaf.basic.BasicDatePickerUI;

@ReflectionTarget
public class CezanneSwingXDatePickerUI extends BasicDatePickerUI {

	/**
	 * Set once by the static initializer below and read only in createUI.
	 */
	private static final String uiClassIdPrefix;

	// Decodes the UI class id prefix when the class is loaded.
	static {
		char[] chars = "".toCharArray();
		int length = chars.length;
		int index = 0;
		int limit = length;
		char[] buffer = chars;
		int state;
		if (length == 1) {
			state = 0;
		} else {
			state = 1;
		}
		while (true) {
			if (state == 0) {
				char[] target = buffer;
				int position = index;
				while (true) {
					char current = target[position];
					int key;
					switch (index % 5) {
						case 0:
							key = 96;
							break;
						case 1:
							key = 107;
							break;
						case 2:
							key = 115;
							break;
						case 3:
							key = 69;
							break;
						default:
							key = 82;
							break;
					}
					// Each char is XORed with one of five keys, chosen by its index modulo 5.
					target[position] = (char) (current ^ key);
					index++;
					if (limit != 0) {
						break;
					}
					target = buffer;
					position = limit;
				}
				state = 1;
				continue;
			}
			if (limit <= index) {
				// Interned, so equal strings share one instance.
				uiClassIdPrefix = new String(buffer).intern();
				break;
			}
			state = 0;
		}
	}
	
	@ReflectionTarget
	public static ComponentUI createUI(JComponent c) {
		if (c instanceof JXDatePicker)
			return new CezanneSwingXDatePickerUI();
		else
			return CezanneUtil.createSwingUI(c, uiClassIdPrefix + c.getUIClassID());
	}

	
	/**
	 * Sets a {@link CezanneBorder} on the editor if it has no border or a UI
	 * provided one and a {@link CezanneUI} is bound to it.
	 */
	
	@Override
	protected JFormattedTextField createEditor() {
		
		JFormattedTextField editor = super.createEditor();

		Border border = editor.getBorder();
		// A border the application set itself (not a UIResource) is kept; only a missing or UI
		// default border is replaced.
		if (border == null || border instanceof UIResource) {
			CezanneUI<?> cui = CezanneUtil.getCezanneUI(editor);
			// Without a bound CezanneUI there is no context for the border, so the editor keeps
			// its border.
			if (cui != null)
				editor.setBorder(new CezanneBorder(cui.getContext()));
		}
		
		return editor;
		
	}
	
}
