package de.gardarix.cezanne.jide.ui.factory;

import de.gardarix.cezanne.jide.ui.ArrowButtonUI;
import de.gardarix.cezanne.util.CezanneCoreJideUtil;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.ReflectionTarget;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * Factory creating the UI delegates for buttons.
 */
@ReflectionTarget
public class CezanneJideUiFactoryButton {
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
          xorKey = 126;
          break;
        case 1:
          xorKey = 110;
          break;
        case 2:
          xorKey = 12;
          break;
        case 3:
          xorKey = 115;
          break;
        default:
          xorKey = 18;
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
    if (CezanneCoreJideUtil.isArrowButton(c)) {
      return new ArrowButtonUI();
    }
    return CezanneUtil.createUI(c, null, styleName);
  }

}
