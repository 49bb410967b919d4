/*
 * An attached UI for status bar separators, set up in its constructor as the separator region with
 * a vertical direction and a stored style name. createUI builds it through CezanneUtil.createUI
 * with a stored key. paintContent just delegates to the base painting.
 */
package de.gardarix.cezanne.jide.ui;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.attached.AttachedComponentUI;
import de.gardarix.cezanne.jide.ui.properties.SeparatorProperties;
import de.gardarix.cezanne.swing.CezanneSwingRegions;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JSeparator;
import javax.swing.plaf.ComponentUI;

@ReflectionTarget
public class CezanneJideStatusBarSeparatorAUI extends AttachedComponentUI<JSeparator> implements SeparatorProperties {

  /**
   * Entry 0 is the style name set in the constructor; entry 1 is the key given to createUI.
   */
  private static final String[] STRINGS = {
      decode(""), decode("")
  };

  // reverses the XOR masking of the stored strings
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    int index = 0;
    while (index < chars.length) {
      int mask;
      // Same position-cycled XOR as in the other UIs, with this class's own five masks.
      switch (index % 5) {
        case 0:
          mask = 94;
          break;
        case 1:
          mask = 57;
          break;
        case 2:
          mask = 90;
          break;
        case 3:
          mask = 10;
          break;
        default:
          mask = 35;
          break;
      }
      chars[index] = (char) (chars[index] ^ mask);
      index++;
    }
    return new String(chars).intern();
  }

  public CezanneJideStatusBarSeparatorAUI(JSeparator c) {
    super(c, CezanneSwingRegions.SEPARATOR);

    setStyleName(STRINGS[0]);
    // The direction is fixed at construction, whatever the separator's own orientation.
    setRegionDirection(CezanneDirection.VERTICAL);
  }

  @ReflectionTarget
  public static ComponentUI createUI(JComponent c) {
    JSeparator separator = (JSeparator) c;

    return CezanneUtil.createUI(separator, new CezanneJideStatusBarSeparatorAUI(separator), STRINGS[1]);
  }

  @Override
  public void paintContent(CezanneContext<JSeparator> ctx, Graphics g) {
    // Only the base painting runs; this class adds nothing to it.
    super.paintContent(ctx, g);
  }
}
