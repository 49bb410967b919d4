/*
 * Gives a JideTabbedPane a CezanneBorder built from its style context and removes the top
 * content-border inset. The border is installed only while the pane's own border is absent or a
 * UIResource, so a border set by the application is kept. It is applied again when the watched
 * property changes and the pane's border is no longer this one.
 */
package de.gardarix.cezanne.jide.ui;

import com.jidesoft.swing.JideTabbedPane;

import de.gardarix.cezanne.CezanneBorder;
import de.gardarix.cezanne.CezanneContext;

import java.awt.Insets;
import java.beans.PropertyChangeEvent;

import javax.swing.border.Border;
import javax.swing.plaf.InsetsUIResource;
import javax.swing.plaf.UIResource;

public class TabbedPaneBorderUI extends CezanneJideTabbedPaneAUI {
  
  /// The border installed on the tabbed pane.
  protected Border tabBorder;

  /**
   * Creates a new UI instance.
   * 
   * @param component
   *          the tabbed pane for which the UI is created.
   */
  public TabbedPaneBorderUI(JideTabbedPane component) {
    super(component);
    // A single border instance is created per UI, so the identity checks in applyBorder and
    // propertyChange can tell whether it is still installed.
    this.tabBorder = new CezanneBorder(getContext());
  }

  @Override
  protected void installTabDefaults() {
    super.installTabDefaults();

    // replace UIResource insets by a copy without a top inset
    JideTabbedPane tabbedPane = getJComponent();
    Insets contentBorderInsets = tabbedPane.getContentBorderInsets();
    if (contentBorderInsets instanceof UIResource) {
      // The copy avoids changing the Insets object that getContentBorderInsets returned. Because
      // the copy is also a UIResource, a later reinstall replaces it again, still with a top of
      // zero. Insets set by the application are not UIResource and are left untouched.
      contentBorderInsets = new InsetsUIResource(contentBorderInsets.top, contentBorderInsets.left, contentBorderInsets.bottom, contentBorderInsets.right);
      contentBorderInsets.top = 0;
      tabbedPane.setContentBorderInsets(contentBorderInsets);
    }
  }

  @Override
  protected void applyBorder(CezanneContext<JideTabbedPane> context, boolean installDefault) {
    JideTabbedPane component = context.getComponent();
    Border currentBorder = component.getBorder();
    // The border is replaced only when it is missing or came from the look and feel, and it is
    // never re-set if it is already tabBorder.
    if (currentBorder != tabBorder && (currentBorder == null || (currentBorder instanceof UIResource))) {
      component.setBorder(tabBorder);
    }
  }

  private static final String watchedPropertyName;

  static {
    // XOR-decode the stored string
    char[] c = "".toCharArray();
    int index = 0;
    while (index < c.length) {
      int xorKey;
      switch (index % 5) {
        case 0:
          xorKey = 120;
          break;
        case 1:
          xorKey = 71;
          break;
        case 2:
          xorKey = 44;
          break;
        case 3:
          xorKey = 19;
          break;
        default:
          xorKey = 45;
          break;
      }
      c[index] = (char) (c[index] ^ xorKey);
      index++;
    }
    watchedPropertyName = new String(c).intern();
  }

  @Override
  public void propertyChange(PropertyChangeEvent event) {
    super.propertyChange(event);
    String propertyName = event.getPropertyName();
    if (watchedPropertyName.equals(propertyName)) {
      // applyBorder still skips borders set by the application, so this only restores tabBorder
      // over a null or UIResource border.
      if (getJComponent().getBorder() != tabBorder) {
        applyBorder(getContext(), true);
      }
    }
  }
}
