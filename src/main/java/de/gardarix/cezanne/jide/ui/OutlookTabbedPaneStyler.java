/*
 * Styles a JIDE OutlookTabbedPane. It installs colors, border, font, insets and opacity on the
 * pane, then attaches separate stylers to two internal children. The children are found among the
 * direct children whose classes are declared inside OutlookTabbedPane: a JPanel becomes panel, and
 * another non-button child becomes content. Both are cached, so the search runs only while either
 * one is still missing. content is styled as a horizontal split-pane divider region under
 * strings[1], and panel under strings[0].
 */
package de.gardarix.cezanne.jide.ui;

import com.jidesoft.pane.OutlookTabbedPane;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.attached.AttachedComponentUI;
import de.gardarix.cezanne.jide.ui.properties.CezannePropertiesJideOutlookTabbedPane;
import de.gardarix.cezanne.swing.CezanneSwingRegions;
import de.gardarix.cezanne.util.CezanneUtil;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class OutlookTabbedPaneStyler extends AttachedComponentUI<OutlookTabbedPane>
		implements CezannePropertiesJideOutlookTabbedPane {

	/**
	 * The internal child that is neither a JPanel nor an OutlookButton; a later match overwrites
	 * an earlier one.
	 */
	protected JComponent content;

	protected JPanel panel;

	public OutlookTabbedPaneStyler(final OutlookTabbedPane component) {
		super(component);
	}

	public static void attach(final JComponent c) {
		// Throws ClassCastException when c is not an OutlookTabbedPane.
		OutlookTabbedPane component = (OutlookTabbedPane) c;
		CezanneUtil.setAttachedUI(component, new OutlookTabbedPaneStyler(component));
	}

	@Override
	public void installStyle(final CezanneContext<OutlookTabbedPane> cz, final boolean force) {
		boolean t = CezanneJideTabbedPaneAUI.layoutDebug;
		// Colors are installed with force false and every other group with force true, whatever
		// force value the caller passes.
		installColors(cz, false);
		installBorder(cz, true);
		installFont(cz, true);
		installInsets(cz, true);
		installOpacity(cz, true);
		if (content == null || panel == null) {
			final Component[] components = cz.getComponent().getComponents();
			for (final Component component : components) {
				final Class<? extends Component> componentClass = component.getClass();
				// getDeclaringClass is null for top-level, local and anonymous classes, so only
				// member classes of OutlookTabbedPane or a subclass qualify.
				final Class<?> enclosingClass = componentClass.getDeclaringClass();
				if (enclosingClass != null && OutlookTabbedPane.class.isAssignableFrom(enclosingClass)) {
					if (JPanel.class.isAssignableFrom(componentClass)) {
						panel = (JPanel) component;
						if (!t) {
							// A JPanel match is not also checked as content.
							continue;
						}
					}
					if (!OutlookTabbedPane.OutlookButton.class.isAssignableFrom(componentClass)) {
						content = (JComponent) component;
					}
				}
				if (t) {
					break;
				}
			}
		}
		// New attached UIs are created and registered on every install, replacing those from
		// earlier calls.
		final AttachedComponentUI<JComponent> dividerStyle = new AttachedComponentUI<JComponent>(content,
				CezanneSwingRegions.SPLIT_PANE_DIVIDER);
		dividerStyle.setStyleBinding(strings[1]);
		dividerStyle.setRegionDirection(CezanneDirection.HORIZONTAL);
		CezanneUtil.setAttachedUI((JComponent) content, dividerStyle);
		final AttachedComponentUI<JPanel> panelStyle = new AttachedComponentUI<JPanel>(panel);
		panelStyle.setStyleBinding(strings[0]);
		CezanneUtil.setAttachedUI((JComponent) panel, panelStyle);
	}

	private static final String[] strings;

	// Decodes the obfuscated string constants.
	static {
		int n0 = -1;
		String s1 = "";
		String[] target = new String[2];
		int i = 0;
		String p0 = s1;
		// Starting at -1 sends the first pass to the default branch, which fills index 0. Case 0
		// then fills index 1 and publishes the array.
		int c0 = n0;
		for (;;) {
			char[] cs = p0.toCharArray();
			int l0 = cs.length, l1 = -1;
			for (l1 = 0; l1 < l0; ++l1) {
				switch (l1 % 5) {
				case 2:
					cs[l1] = (char) (cs[l1] ^ 24);
					break;
				case 1:
					cs[l1] = (char) (cs[l1] ^ 11);
					break;
				case 3:
					cs[l1] = (char) (cs[l1] ^ 29);
					break;
				case 0:
					cs[l1] = (char) (cs[l1] ^ 94);
					break;
				default:
					cs[l1] = (char) (cs[l1] ^ 28);
				}
			}
			String iNT = new String(cs).intern();
			switch (c0) {
			case 0:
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
