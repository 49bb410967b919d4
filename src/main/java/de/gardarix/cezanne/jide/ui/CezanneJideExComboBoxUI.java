/*
 * A combo box UI for JIDE's ExComboBox that wraps the popup, renderer, editor and focus listener
 * made by the base combo box UI in their JIDE ExComboBox counterparts, each bound to the same
 * ExComboBox. getPopupPanel reaches through the popup made by createPopup. After the base editor
 * setup, configureEditor removes the editor focus listeners whose class name contains a stored
 * fragment.
 */
package de.gardarix.cezanne.jide.ui;

import com.jidesoft.combobox.ExComboBox;
import com.jidesoft.combobox.PopupPanel;
import com.jidesoft.plaf.ExComboBoxUI;
import com.jidesoft.plaf.basic.ExComboBoxEditor;
import com.jidesoft.plaf.basic.ExComboBoxFocusListener;
import com.jidesoft.plaf.basic.ExComboBoxPopup;
import com.jidesoft.plaf.basic.ExComboBoxRenderer;

import de.gardarix.cezanne.swing.CezanneComboBoxUI;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.event.FocusListener;

import javax.swing.ComboBoxEditor;
import javax.swing.JComponent;
import javax.swing.ListCellRenderer;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.ComboPopup;

@ReflectionTarget
public class CezanneJideExComboBoxUI extends CezanneComboBoxUI implements ExComboBoxUI {

  /**
   * Class-name fragment matched against the editor's focus listeners in configureEditor.
   */
  private static final String focusListenerFilter = decode("");

  // reverses the XOR masking of the stored string
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    int index = 0;
    while (index < chars.length) {
      int mask;
      switch (index % 5) {
        case 0:
          mask = 93;
          break;
        case 1:
          mask = 104;
          break;
        case 2:
          mask = 15;
          break;
        case 3:
          mask = 39;
          break;
        default:
          mask = 113;
          break;
      }
      chars[index] = (char) (chars[index] ^ mask);
      index++;
    }
    return new String(chars).intern();
  }

  @ReflectionTarget
  public static ComponentUI createUI(JComponent c) {
    return new CezanneJideExComboBoxUI();
  }

  @Override
  public ExComboBox getJComponent() {
    // The cast holds only when this UI is installed on an ExComboBox.
    return (ExComboBox) super.getJComponent();
  }

  @Override
  protected ComboPopup createPopup() {
    return new ExComboBoxPopup(getJComponent());
  }

  @Override
  protected ListCellRenderer createRenderer() {
    // The base renderer is passed in as the delegate that the JIDE renderer wraps.
    return new ExComboBoxRenderer(super.createRenderer(), getJComponent());
  }

  @Override
  protected ComboBoxEditor createEditor() {
    return new ExComboBoxEditor(super.createEditor(), getJComponent());
  }

  public PopupPanel getPopupPanel() {
    // Relies on installation having stored the ExComboBoxPopup from createPopup in the inherited
    // popup field.
    return ((ExComboBoxPopup) popup).getPopupPanel();
  }

  @Override
  public void configureEditor() {
    boolean layoutDebug = CezanneJideTabbedPaneAUI.layoutDebug;
    // The base setup runs first so that the listeners it adds exist before filtering.
    super.configureEditor();

    // TODO code reuse?
    for (FocusListener l : editor.getFocusListeners()) {
      // getFocusListeners returns an array, so removing a listener inside the loop does not
      // disturb the iteration; an empty filter removes nothing.
      if (!focusListenerFilter.isEmpty() && l.getClass().getName().contains(focusListenerFilter)) {
        editor.removeFocusListener(l);
      }
      // With the shared layoutDebug flag set, only the first listener is examined.
      if (layoutDebug) {
        break;
      }
    }
  }

  @Override
  protected FocusListener createFocusListener() {
    // The base focus listener is wrapped rather than replaced.
    return new ExComboBoxFocusListener(getJComponent(), super.createFocusListener());
  }
}
