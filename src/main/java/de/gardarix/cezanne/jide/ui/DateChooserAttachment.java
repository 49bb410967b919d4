/*
 * Restyles the buttons inside a DateChooserPanel once they appear. installUI registers this object
 * as a container listener on the panel. When a child is added and the panel uses a BorderLayout,
 * componentAdded fetches the component at a constraint taken from a decoded string table. It then
 * walks that component recursively, giving every JideButton except a NullJideButton a style name
 * from the same table. After the first pass that finds the component, the listener removes itself.
 */
package de.gardarix.cezanne.jide.ui;

import com.jidesoft.combobox.DateChooserPanel;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.NullJideButton;

import de.gardarix.cezanne.attached.AttachedComponentUI;
import de.gardarix.cezanne.attached.CezanneAttachedUI;
import de.gardarix.cezanne.util.CezanneUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.LayoutManager;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;

import javax.swing.JComponent;

/**
 * Attached UI component for the {@link DateChooserPanel} component
 * 
 */
public class DateChooserAttachment extends AttachedComponentUI<DateChooserPanel> implements ContainerListener {
   /**
    * Entry 0 is used as a BorderLayout constraint and entry 1 as the style name given to buttons.
    */
   private static final String[] decodedStrings;

   // XOR-encoded strings
   static {
      String[] encoded = { "", "" };
      String[] decoded = new String[encoded.length];
      for (int index = 0; index < encoded.length; index++) {
         char[] chars = encoded[index].toCharArray();
         int i = 0;
         while (i < chars.length) {
            int key;
            // Keys cycle with position modulo 5; for example, index 6 uses case 1 and key 71.
            switch (i % 5) {
               case 0:
                  key = 67;
                  break;
               case 1:
                  key = 71;
                  break;
               case 2:
                  key = 20;
                  break;
               case 3:
                  key = 50;
                  break;
               default:
                  key = 6;
                  break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
         }
         // Interned like other string constants, so equal contents share one instance.
         decoded[index] = new String(chars).intern();
      }
      decodedStrings = decoded;
   }

   /**
    * Creates a new instance of this class.
    * 
    * @param target
    *           the target
    */
   public DateChooserAttachment(JComponent target) {
      // The cast is unchecked, so any target that is not a DateChooserPanel throws
      // ClassCastException.
      super((DateChooserPanel) target);
   }

   /**
    * {@inheritDoc}
    * 
    * Adds listener for container events.
    */
   @Override
   public void installUI(JComponent target) {
      // Only registers the container listener; the superclass installUI is not called here.
      getJComponent().addContainerListener(this);
   }

   /**
    * {@inheritDoc}
    * 
    * Removes listener for container events.
    */
   @Override
   public void uninstallUI(JComponent target) {
      getJComponent().removeContainerListener(this);
   }

   /**
    * Styles all buttons found when recursively iterating over <code>comp</code>.
    * 
    * @param comp
    *           the component to search for buttons
    */
   protected void styleButtonsIn(Component comp) {
      // A NullJideButton is not styled, but it is still searched below because every Swing
      // component is a Container.
      if (comp instanceof JideButton) {
         if (!(comp instanceof NullJideButton)) {
            styleButton((JideButton) comp);
         }
      }

      if (comp instanceof Container) {
         for (Component child : ((Container) comp).getComponents()) {
            styleButtonsIn(child);

         }
      }
   }

   /**
    * Styles the specified button.
    * 
    * @param button
    *           the button to style
    */
   protected void styleButton(JideButton button) {
      CezanneAttachedUI ui = CezanneUtil.getAttachedUI(button);
      // Buttons with no attached UI, or with one that is not an AttachedComponentUI, are left
      // unchanged.
      if (ui instanceof AttachedComponentUI<?>) {
         AttachedComponentUI<?> uillc = (AttachedComponentUI<?>) ui;
         uillc.setStyleName(decodedStrings[1]);
         AttachedComponentUI<?> castuuic = (AttachedComponentUI<?>) ui;
         // Updating the context makes the new style name take effect now rather than at the next
         // style refresh.
         castuuic.getContext().updateStyle();
      }
   }

   /** {@inheritDoc} */
   @Override
   public void componentAdded(ContainerEvent e) {
      if (getJComponent() != null) {
         LayoutManager layout = getJComponent().getLayout();
         // The lookup is skipped when the constraint string is empty.
         if (layout instanceof BorderLayout && !decodedStrings[0].isEmpty()) {
            Component top = ((BorderLayout) layout).getLayoutComponent(decodedStrings[0]);
            if (top != null) {
               styleButtonsIn(top);
               // Removes the listener after the first successful pass, so the buttons are styled
               // once and later additions are not restyled.
               uninstallUI(getJComponent());
            }
         }
      }
   }

   /** {@inheritDoc} */
   @Override
   public void componentRemoved(ContainerEvent e) {
   }

}
