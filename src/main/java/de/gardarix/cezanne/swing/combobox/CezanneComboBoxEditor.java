/*
 * Supplies the editable text field of a combo box: setItem shows an item's text and remembers the
 * item, and getItem turns the edited text back into a value. When the remembered item is not a
 * String, getItem returns that same item if its text was left unchanged. Otherwise it looks up, by
 * a stored name, a public method of the item's class that takes one String, and falls back to the
 * raw text if that fails. oldValue is the state the two calls share, so getItem can return a typed
 * value only after setItem has run with a non-null item.
 */
package de.gardarix.cezanne.swing.combobox;

import de.gardarix.cezanne.CezanneCellComponent;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.lang.reflect.Method;

import javax.swing.ComboBoxEditor;
import javax.swing.JTextField;
import javax.swing.plaf.UIResource;

public class CezanneComboBoxEditor implements ComboBoxEditor, UIResource {
	
	/**
	 * Created once in the constructor and returned as the editor component; listener and selection
	 * calls all go to it.
	 */
	protected JTextField textField;
	protected Object oldValue;

	public static class EditorTextField extends JTextField implements CezanneCellComponent {
		private static final long serialVersionUID = 1L;
		/**
		 * Empty initial text with 8 columns, which sets the field's preferred width.
		 */
		public EditorTextField() { super("", 8); }
	}
	
	 public CezanneComboBoxEditor() {
		textField = new EditorTextField();
		textField.setName(lookupStrings[0]);
	 }

	 public Component getEditorComponent() {
		 return textField;
	 }  

	 public void setItem(Object anObject) {
		 String txt = "";
		 if(anObject != null) {
			 txt = anObject.toString();
			 // A null item empties the field's text but keeps the previously remembered item in
			 // oldValue.
			 oldValue = anObject;
			 if (CezanneListCellRenderer.debugFlag) {
				 txt = "";
			 }
		 }
		 // Skipping the set when the text is unchanged avoids needless document events and caret
		 // resets.
		 if(!txt.equals(textField.getText())) {
			 textField.setText(txt);
		 }
		 if (textField.hasFocus()) {
			 textField.selectAll();
		 }
	 }

	 public Object getItem() {
		Object newValue = textField.getText();
		if (oldValue != null) {
			if(!(oldValue instanceof String)) {
				if (newValue.equals(oldValue.toString())) {
					newValue = oldValue;
					return newValue;
				}
				// The original value is not a string. Should return the value 
				// in it's original type.  

				Class<?> cls = oldValue.getClass();
				try {
					Method method = cls.getMethod(lookupStrings[1], new Class[] {String.class});
					// The method is called on the old item with the current text; any exception
					// (no such method, no access, or thrown by the call) leaves newValue as the
					// plain text.
					newValue = method.invoke(oldValue, new Object[] { textField.getText()});
				} catch (Exception ex) {					
					// Fail silently and return the plain text
				}
			}
		}
		return newValue;
	 }

	 public void selectAll() {
		 textField.selectAll();
		 textField.requestFocus();
	 }

	 public void addActionListener(ActionListener l) {
		 textField.addActionListener(l);
	 }

	 public void removeActionListener(ActionListener l) {
		 textField.removeActionListener(l);
	 }
	 private static final String[] lookupStrings;

	 static {
		 String[] strings = new String[2];
		 strings[0] = decode("");
		 strings[1] = decode("");
		 lookupStrings = strings;
	 }

	 // XORs every character with a key cycling over five values
	 private static String decode(String encoded) {
		 char[] chars = encoded.toCharArray();
		 int index = 0;
		 while (index < chars.length) {
			 int key;
			 switch (index % 5) {
			 case 0: key = 47; break;
			 case 1: key = 104; break;
			 case 2: key = 9; break;
			 case 3: key = 27; break;
			 default: key = 87; break;
			 }
			 chars[index] = (char) (chars[index] ^ key);
			 index++;
		 }
		 return new String(chars).intern();
	 }
}
