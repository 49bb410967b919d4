/*
 * The guard is a Boolean field on the split pane, reached by name through a FieldAccessor built in
 * installUI. propertyChange sets it to true before passing a style change to the superclass and
 * sets it back to false afterwards. isPropagating reads it, and a missing value counts as already
 * propagating, so the guard is then left alone.
 */
package de.gardarix.cezanne.servoy.ui;

import de.gardarix.cezanne.CezanneProperty;
import de.gardarix.cezanne.swing.CezanneSplitPaneUI;
import de.gardarix.cezanne.util.CezanneCoreServoyUtil;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.cezanne.util.FieldAccessor;
import de.gardarix.util.integrated.ReflectionTarget;

import java.beans.PropertyChangeEvent;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * Split pane UI that sets a guard field while a style change is handled by the superclass.
 */
public class CezanneServoySplitPaneUI extends CezanneSplitPaneUI {

	protected FieldAccessor<Boolean> propagationGuard;

	@ReflectionTarget
	public static ComponentUI createUI(JComponent c) {
		if (CezanneCoreServoyUtil.isSplitPane(c)) {
			return new CezanneServoySplitPaneUI();
		}
		return CezanneUtil.createSwingUI(c, CezanneCoreServoyUtil.DELEGATE_PREFIX + c.getUIClassID());
	}

	@Override
	public void installUI(JComponent c) {
		super.installUI(c);

		// Built after super.installUI from the second decoded message, which holds the field name;
		// propertyChange needs this accessor, so installUI must run first.
		propagationGuard = new FieldAccessor<Boolean>(CezanneCoreServoyUtil.getFieldOwner(), messages[1]);
		if (!propagationGuard.exists()) {
			logger.warn(this, messages[0]);
		}
	}

	@Override
	public void propertyChange(PropertyChangeEvent pce) {
		int count = CezanneServoyPanelUI.debugCounter;

		boolean codeBelow = isStyleChange(pce);
		// If the guard is already true (an enclosing change is running) or unreadable, this call
		// neither sets nor clears it.
		codeBelow = codeBelow && !isPropagating();

		if (codeBelow) {
			propagationGuard.setValue(splitPane, Boolean.TRUE);
		}

		super.propertyChange(pce);

		// Cleared only by the call that set it, so a nested style change leaves an outer call's
		// guard true.
		if (codeBelow) {
			propagationGuard.setValue(splitPane, Boolean.FALSE);
		}

		// While the panel UI's shared counter is nonzero, every property change flips the global
		// debug mode.
		if (count != 0) {
			CezanneProperty.debugMode = !CezanneProperty.debugMode;
		}
	}

	/**
	 * @return the guard value, <code>true</code> if it is not set
	 */
	protected boolean isPropagating() {
		Boolean b = propagationGuard.getValue(splitPane);
		if (b == null) {
			return true;
		}

		return b;
	}

	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 79;
					break;
				case 1:
					key = 56;
					break;
				case 2:
					key = 11;
					break;
				case 3:
					key = 67;
					break;
				default:
					key = 74;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Index 1 is the guard field name and index 0 the warning logged when that field does not
	 * exist.
	 */
	private static final String[] messages = new String[2];
	static {
		messages[0] = decode("");
		messages[1] = decode("");
	}
}
