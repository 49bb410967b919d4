/*
 * An attached UI for JIDE popups, created through CezanneUtil.createUI with a stored key. On
 * install it makes a JComponent content pane non-opaque and, for search popups, sets the
 * foreground to a color looked up in UIManager under a stored key. Uninstalling leaves both
 * changes in place.
 */
package de.gardarix.cezanne.jide.ui;

import com.jidesoft.popup.JidePopup;
import com.jidesoft.swing.Searchable;

import de.gardarix.cezanne.attached.AttachedComponentUI;
import de.gardarix.cezanne.jide.ui.properties.PopupProperties;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Container;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;

@ReflectionTarget
public class CezanneJidePopupAUI extends AttachedComponentUI<JidePopup> implements PopupProperties {

  /**
   * Entry 0 is the key given to CezanneUtil.createUI, and entry 1 is the UIManager color key.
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
      switch (index % 5) {
        case 0:
          mask = 102;
          break;
        case 1:
          mask = 93;
          break;
        case 2:
          mask = 123;
          break;
        case 3:
          mask = 31;
          break;
        default:
          mask = 80;
          break;
      }
      chars[index] = (char) (chars[index] ^ mask);
      index++;
    }
    return new String(chars).intern();
  }

  public CezanneJidePopupAUI(JidePopup c) {
    super(c);
  }

  @ReflectionTarget
  public static ComponentUI createUI(JComponent c) {
    JidePopup popup = (JidePopup) c;

    return CezanneUtil.createUI(popup, new CezanneJidePopupAUI(popup), STRINGS[0]);
  }

  @Override
  public void installUI(JComponent c) {
    JidePopup popup = getJComponent();

    Container cp = popup.getContentPane();
    if (cp instanceof JComponent) {
      ((JComponent) cp).setOpaque(false); // TODO necessary?
    }

    // Only search popups get the foreground color; other popups keep theirs.
    if (popup instanceof Searchable.SearchPopup) {
      // UIManager.getColor returns null when the key holds no Color, and setForeground(null) makes
      // the popup inherit its parent's foreground.
      popup.setForeground(UIManager.getColor(STRINGS[1]));
    }
  }

  /**
   * Nothing is undone: the opacity and foreground set in installUI stay on the component.
   */
  @Override
  public void uninstallUI(JComponent c) {
    // nothing needed
  }
}
