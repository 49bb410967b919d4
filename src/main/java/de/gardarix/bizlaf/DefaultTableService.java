/*
 * Restyles the components that render and edit table cells for a Cezanne table UI.
 * styleRenderComponent first resolves the real renderer component and reads its editable, selected
 * and focused state. It then adjusts JIDE combo boxes, removes check box and radio button icons,
 * and applies selection colors looked up from the UI defaults. styleEditComponent gives editors
 * empty or looked-up borders and colors. Both methods read names from the shared static keys
 * array, which is filled once when the class loads, and the two reflection helpers read and write
 * DefaultTableCellRenderer's private color fields around color changes.
 */
package de.gardarix.bizlaf;

import de.gardarix.cezanne.CezanneBorder;
import de.gardarix.cezanne.sun.CezanneSunInternals;
import de.gardarix.cezanne.swing.CezanneTableUI;
import de.gardarix.cezanne.swing.CezanneTextFieldUI;
import de.gardarix.cezanne.swing.table.CezanneTableService;
import de.gardarix.cezanne.util.CezanneCoreJideUtil;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Color;
import java.awt.Component;
import java.lang.reflect.Field;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LookAndFeel;
import javax.swing.border.Border;
import javax.swing.plaf.TextUI;
import javax.swing.plaf.UIResource;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.text.JTextComponent;

@ReflectionTarget
public class DefaultTableService extends CezanneTableService {

   private static final long serialVersionUID = 1L;

   /**
    * Lookup and property names shared by both styling methods, addressed by fixed index and filled
    * once at class load.
    */
   private static final String[] keys;
   // Decodes the XOR-masked lookup keys
   static {
      String[] encoded = new String[]{"", "", "", "", "", "", "", "", ""};
      char[] mask = {72, 33, 114, 90, 77};
      keys = new String[encoded.length];
      // Each character is XORed with the five-value mask, cycling by index modulo 5, and the
      // result is interned so every use shares one instance.
      for (int n = 0; n < encoded.length; n++) {
         char[] chars = encoded[n].toCharArray();
         for (int i = 0; i < chars.length; i++)
            chars[i] ^= mask[i % 5];
         keys[n] = new String(chars).intern();
      }
   }
   
   @Override
   public void styleRenderComponent(CezanneTableUI tableUI, Component comp, int row, int column) {
      // Works on the component that actually draws the cell; when none is found, nothing is
      // styled.
      JComponent component = EditorSupport.findEditingComponent(comp);
      if (component == null)
         return;
      
      JTable table = tableUI.getJComponent();
      // Row and column are view indices, so they are converted to model indices before asking the
      // model about editability; passing view indices would give wrong answers once rows are
      // sorted or columns are moved.
      boolean isCellEditable = table.getModel().isCellEditable(table.convertRowIndexToModel(row), table.convertColumnIndexToModel(column));
      boolean isSelected = table.isCellSelected(row, column);
      boolean isFocused = tableUI.isCellFocused(row, column);
      
      // Replaces the borders of potential JIDE components
      if (CezanneCoreJideUtil.isAbstractJideComboBox(component)) {
         if (!isFocused) {
            // An unfocused JIDE combo gets the border looked up under keys[4] from the table's UI
            // defaults; a null lookup leaves its current border in place.
            Border border = CezanneSunInternals.get().getDefaultLookupBorder(table, tableUI, keys[4], null);
            if (border != null)
               component.setBorder(border);
         }
         if (!(isFocused || isSelected)) {
            Color bg = component.getBackground();
            // Only a background that is unset or came from UI defaults is replaced, so colors set
            // by application code survive; this applies on even rows only, e.g. rows 0, 2 and 4.
            if ((bg == null || bg instanceof UIResource) && row % 2 == 0) {
               Color newBg = CezanneSunInternals.get().getDefaultLookupColor(table, tableUI, keys[6], null);
               if (newBg != null)
                  component.setBackground(newBg);
            }
         }
      }

      // Check boxes and radio buttons drop their own icons
      if ((component instanceof JCheckBox) || (component instanceof JRadioButton)) {
         AbstractButton button = ((AbstractButton)component);
         // installProperty leaves the value alone if the application has already set that property
         // on the button explicitly.
         if (!keys[3].isEmpty())
            LookAndFeel.installProperty(button, keys[3], true);
         // Removes the icons set on the button itself, including the selected and
         // disabled-selected variants.
         button.setIcon(null);
         button.setSelectedIcon(null);
         button.setDisabledSelectedIcon(null);
      }
      // For focused cells we need to add our selection colors
      if (isFocused && isSelected && isCellEditable) {
         Color c = component.getForeground();
         if (c == null || c instanceof UIResource) {
            c = CezanneSunInternals.get().getDefaultLookupColor(table, tableUI, keys[5], null);
            if (c != null) {
               // DefaultTableCellRenderer.setForeground also overwrites its remembered unselected
               // color, so the private field named keys[7] is read first and written back
               // afterwards, leaving that remembered color as it was.
               Color rc = getRendererColor(component, keys[7]);
               component.setForeground(c);
               setRendererColor(component, keys[7], rc);
            }
         }

         c = component.getBackground();
         if (c == null || c instanceof UIResource) {
            c = CezanneSunInternals.get().getDefaultLookupColor(table, tableUI, keys[1], null);
            if (c != null) {
               // Same save-and-restore as for the foreground, this time for the background field
               // named keys[8].
               Color rc = getRendererColor(component, keys[8]);
               component.setBackground(c);
               setRendererColor(component, keys[8], rc);
            }
         }
      }
   }

   /**
    * Reads a private Color field of DefaultTableCellRenderer by name via reflection; returns null
    * for any other component type and whenever a reflection step throws.
    */
   protected Color getRendererColor(JComponent component, String property) {
      if (!(component instanceof DefaultTableCellRenderer))
         return null;
      
      try {
         Field field = DefaultTableCellRenderer.class.getDeclaredField(property);
         field.setAccessible(true);
         Color value = (Color) field.get(component);
         return value;
      } catch (Exception e) {
         // ...and ignore
         return null;
      }
   }
   
   /**
    * Counterpart of getRendererColor: writes the named field, and does nothing for other component
    * types or when a reflection step throws.
    */
   protected void setRendererColor(JComponent component, String property, Color value) {
      if (!(component instanceof DefaultTableCellRenderer))
         return;
      
      try {
         Field field = DefaultTableCellRenderer.class.getDeclaredField(property);
         field.setAccessible(true);
         field.set(component, value);
      } catch (Exception e) {
         // ...and ignore
      }
   }
   
   @Override
   public void styleEditComponent(CezanneTableUI tableUI, Component editComp) {
      boolean b = TitledBorderDelegate.StyleBinding.toggled;
      JComponent component = EditorSupport.findEditingComponent(editComp);
      if (component == null)
         return;

      // Remove borders
      if (component instanceof JTextComponent) {
         // Text editors get an empty border so the editor sits flush inside the cell.
         component.setBorder(EditorSupport.emptyBorder);
         if (!b)
            return;
      }

      if (component instanceof JCheckBox) {
         JCheckBox checkBox = (JCheckBox)component;
         // Check box editors take their background and border from lookups against the check box's
         // own UI rather than the table's UI.
         component.setBackground(CezanneSunInternals.get().getDefaultLookupColor(component, checkBox.getUI(), keys[1], null));
         component.setBorder(CezanneSunInternals.get().getDefaultLookupBorder(component, checkBox.getUI(), keys[0], null));
         if (!keys[2].isEmpty())
            LookAndFeel.installProperty(checkBox, keys[2], true);
         // Made non-focusable so the check box cannot take keyboard focus.
         checkBox.setFocusable(false);
         if (!b)
            return;
      }

      if (CezanneCoreJideUtil.isAbstractJideComboBox(component)) {
         // The JIDE combo gets an empty border, and its embedded text field, if one is found and
         // painted by CezanneTextFieldUI, gets a CezanneBorder built from that UI's context.
         component.setBorder(EditorSupport.emptyBorder);
         
         JTextField textField = (JTextField) CezanneUtil.findChildOfType(component, JTextField.class);
         if (textField != null) {
            TextUI textUI = textField.getUI();
            if (textUI instanceof CezanneTextFieldUI) {
               CezanneTextFieldUI cezanneTFUI = (CezanneTextFieldUI) textUI;
               textField.setBorder(new CezanneBorder(cezanneTFUI.getContext()));
            }
         }
         
         return;
      }
   }
}
