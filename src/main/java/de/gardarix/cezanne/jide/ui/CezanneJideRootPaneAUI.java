/*
 * An attached UI for root panes that listens to their property changes while installed and acts
 * once. When a change with the stored property name arrives and the root pane has a window
 * ancestor, it gives a JPanel content pane a plain BasicPanelUI if the window's class name starts
 * with a stored prefix. The handled flag then stops any further handling. A matching change that
 * arrives before a window ancestor exists leaves the flag unset, so the check is tried again on
 * the next matching event.
 */
package de.gardarix.cezanne.jide.ui;

import de.gardarix.cezanne.attached.AttachedComponentUI;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.cezanne.util.NullSafeStrings;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Container;
import java.awt.Window;
import java.beans.PropertyChangeEvent;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicPanelUI;

@ReflectionTarget
public class CezanneJideRootPaneAUI extends AttachedComponentUI<JRootPane> {

  /**
   * Entry 0 is the createUI key, entry 1 the property name watched, and entry 2 the window
   * class-name prefix.
   */
  private static final String[] STRINGS = {
      decode(""), decode(""), decode("")
  };

  /**
   * Set once a matching event finds a window; the shown code never resets it, not even when the UI
   * is uninstalled.
   */
  protected boolean handled;

  // reverses the XOR masking of the stored strings
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    int index = 0;
    while (index < chars.length) {
      int mask;
      switch (index % 5) {
        case 0:
          mask = 30;
          break;
        case 1:
          mask = 45;
          break;
        case 2:
          mask = 69;
          break;
        case 3:
          mask = 69;
          break;
        default:
          mask = 73;
          break;
      }
      chars[index] = (char) (chars[index] ^ mask);
      index++;
    }
    return new String(chars).intern();
  }

  public CezanneJideRootPaneAUI(JRootPane c) {
    super(c);
  }

  @ReflectionTarget
  public static ComponentUI createUI(JComponent c) {
    JRootPane rootPane = (JRootPane) c;

    return CezanneUtil.createUI(rootPane, new CezanneJideRootPaneAUI(rootPane), STRINGS[0]);
  }

  @Override
  public void installUI(JComponent c) {
    // Registers this UI itself as the listener; uninstallUI removes the same instance.
    c.addPropertyChangeListener(this);
  }

  @Override
  public void uninstallUI(JComponent c) {
    c.removePropertyChangeListener(this);
  }

  @Override
  public void propertyChange(PropertyChangeEvent evt) {
    // The null-safe comparison keeps a change with a null property name from throwing.
    if (!handled && NullSafeStrings.equalsNullSafe(evt.getPropertyName(), STRINGS[1])) {
      JRootPane rootPane = (JRootPane) evt.getSource();

      Window windowAncestor = SwingUtilities.getWindowAncestor(rootPane);
      if (windowAncestor != null) {
        // handled is set even when the window class does not match, so only the first window found
        // is ever checked.
        if (windowAncestor.getClass().getName().startsWith(STRINGS[2])) {
          Container contentPane = rootPane.getContentPane();

          // Content panes that are not JPanels are left as they are.
          if (contentPane instanceof JPanel) {
            ((JPanel) contentPane).setUI(new BasicPanelUI()); // TODO ok or replace with new?
          }
        }

        handled = true;
      }
    }
  }
}
