package de.gardarix.cezanne.jide.ui.factory;

import de.gardarix.cezanne.util.CezanneCoreJideUtil;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.cezanne.CezanneProperty;
import de.gardarix.util.integrated.ReflectionTarget;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.plaf.ComponentUI;

/**
 * Factory creating the UI delegates for text fields.
 */
@ReflectionTarget
public class CezanneJideUiFactoryTextField {
  /// Counter shared by the UI factories.
  public static int uiCount;
  /// Client properties tag and style name used when creating the UI.
  private static final String[] styleNames;

  static {
    String[] result = new String[2];
    String[] encoded = { "", "" };
    for (int n = 0; n < encoded.length; n++) {
      // XOR-decode the stored string
      char[] c = encoded[n].toCharArray();
      int index = 0;
      while (index < c.length) {
        int xorKey;
        switch (index % 5) {
          case 0:
            xorKey = 36;
            break;
          case 1:
            xorKey = 14;
            break;
          case 2:
            xorKey = 84;
            break;
          case 3:
            xorKey = 119;
            break;
          default:
            xorKey = 126;
            break;
        }
        c[index] = (char) (c[index] ^ xorKey);
        index++;
      }
      result[n] = new String(c).intern();
    }
    styleNames = result;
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
    int temporaryCounter = CezanneJideUiFactoryTextField.uiCount;
    if (CezanneCoreJideUtil.needsClientPropertiesTag(c)) {
      CezanneUtil.setClientPropertiesTag(c, styleNames[0]);
    }
    ComponentUI component = CezanneUtil.createUI((JTextField)c, null, styleNames[1]);
    if (temporaryCounter != 0) {
      CezanneProperty.debugMode = !CezanneProperty.debugMode;
    }
    return component;
  }

}
