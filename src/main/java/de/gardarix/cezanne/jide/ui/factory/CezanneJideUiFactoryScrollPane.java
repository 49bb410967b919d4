package de.gardarix.cezanne.jide.ui.factory;

import de.gardarix.cezanne.jide.ui.ScrollPaneDecorationUI;
import de.gardarix.cezanne.util.CezanneCoreJideUtil;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.plaf.ComponentUI;

/**
 * Factory creating the UI delegates for scroll panes.
 */
@ReflectionTarget
public class CezanneJideUiFactoryScrollPane {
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
          xorKey = 74;
          break;
        case 1:
          xorKey = 2;
          break;
        case 2:
          xorKey = 33;
          break;
        case 3:
          xorKey = 108;
          break;
        default:
          xorKey = 5;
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
    if (CezanneCoreJideUtil.isDecoratedScrollPane((Component)c)) {
      return new ScrollPaneDecorationUI();
    }
    return CezanneUtil.createUI((JScrollPane)c, null, styleName);
  }

}
