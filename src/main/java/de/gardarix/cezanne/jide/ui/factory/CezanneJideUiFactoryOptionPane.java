package de.gardarix.cezanne.jide.ui.factory;

import com.jidesoft.dialog.JideOptionPane;

import de.gardarix.cezanne.jide.ui.OptionPaneStyler;
import de.gardarix.cezanne.util.CezanneCoreJideUtil;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.cezanne.CezanneProperty;
import de.gardarix.util.integrated.ReflectionTarget;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * Factory creating the UI delegates for option panes.
 */
@ReflectionTarget
public class CezanneJideUiFactoryOptionPane {
  /// Style names used when creating the UI.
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
            xorKey = 61;
            break;
          case 1:
            xorKey = 111;
            break;
          case 2:
            xorKey = 98;
            break;
          case 3:
            xorKey = 9;
            break;
          default:
            xorKey = 100;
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
    if (CezanneCoreJideUtil.isJideOptionPane(c)) {
      JideOptionPane pane = (JideOptionPane)c;
      return CezanneUtil.createUI(pane, new OptionPaneStyler(pane), styleNames[1]);
    }

    ComponentUI component = CezanneUtil.createUI(c, null, styleNames[0]);
    if (CezanneProperty.debugMode) {
      ++temporaryCounter;
      CezanneJideUiFactoryTextField.uiCount = temporaryCounter;
    }
    return component;
  }

}
