/*
 * Chooses the UI delegate for JIDE panel types. The checks run in a fixed order and the first
 * match wins. Status bars, memory status items, combo box panels, docking panels, banner panels
 * and collapsible pane bodies each get a dedicated UI. Any other panel gets a generic styled UI,
 * with an attachment for collapsible panes or date chooser panels and none otherwise.
 */
package de.gardarix.cezanne.jide.ui.factory;

import de.gardarix.cezanne.attached.AttachedComponentUI;
import de.gardarix.cezanne.jide.ui.BannerPanelUI;
import de.gardarix.cezanne.jide.ui.CollapsiblePaneBodyUI;
import de.gardarix.cezanne.jide.ui.ComboBoxPanelUI;
import de.gardarix.cezanne.jide.ui.DockingPanelUI;
import de.gardarix.cezanne.jide.ui.MemoryStatusBarItemUI;
import de.gardarix.cezanne.jide.ui.StatusBarUI;
import de.gardarix.cezanne.jide.ui.CollapsiblePanesAttachment;
import de.gardarix.cezanne.jide.ui.DateChooserAttachment;
import de.gardarix.cezanne.util.CezanneCoreJideUtil;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.plaf.ComponentUI;

/**
 * Factory creating the UI delegates for panels.
 */
@ReflectionTarget
public class CezanneJideUiFactoryPanel {
  /// Style name used when creating the UI.
  private static final String styleName;

  static {
    // XOR-decode the stored string
    char[] c = "".toCharArray();
    int index = 0;
    while (index < c.length) {
      int xorKey;
      switch (index % 5) {
        case 0:
          xorKey = 38;
          break;
        case 1:
          xorKey = 125;
          break;
        case 2:
          xorKey = 65;
          break;
        case 3:
          xorKey = 25;
          break;
        default:
          xorKey = 92;
          break;
      }
      c[index] = (char) (c[index] ^ xorKey);
      index++;
    }
    styleName = new String(c).intern();
  }

  /**
   * Creates the UI delegate for the given component.
   * 
   * @param c
   *          the component which needs a UI.
   * @return UI delegate appropriate for the component.
   */
  @ReflectionTarget
  public static ComponentUI createUI(JComponent c) {
    // The order of these checks decides the result for a component that matches more than one
    // predicate.
    if (CezanneCoreJideUtil.isStatusBar(c)) {
      return new StatusBarUI();
    }

    if (CezanneCoreJideUtil.isMemoryStatusBarItem(c)) {
      return new MemoryStatusBarItemUI();
    }

    if (CezanneCoreJideUtil.isComboBoxPanel(c)) {
      return new ComboBoxPanelUI();
    }

    if (CezanneCoreJideUtil.isDockingPanel((Component)c)) {
      return new DockingPanelUI();
    }

    if (CezanneCoreJideUtil.isBannerPanel(c)) {
      return new BannerPanelUI();
    }

    if (CezanneCoreJideUtil.isCollapsiblePaneBody(c)) {
      return new CollapsiblePaneBodyUI();
    }

    // Stays null for ordinary panels, so CezanneUtil.createUI receives no attachment for them.
    AttachedComponentUI attachment = null;
    if (CezanneCoreJideUtil.isCollapsiblePanes((Component)c)) {
      attachment = new CollapsiblePanesAttachment(c);
    } else if (CezanneCoreJideUtil.isDateChooserPanel(c)) {
      attachment = new DateChooserAttachment(c);
    }

    // The cast requires every component that reaches this point to be a JPanel, or a
    // ClassCastException is thrown.
    return CezanneUtil.createUI((JPanel)c, attachment, styleName);
  }

}
