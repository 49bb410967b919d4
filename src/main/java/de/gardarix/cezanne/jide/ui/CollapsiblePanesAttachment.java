/*
 * Styles a CollapsiblePanes container under the collapsible pane container region and applies the
 * style's gap value on top of the inherited style. installStyle runs the base install and then
 * applyGap. applyStyle and applyGap act only when the component carries a Cezanne tag client
 * property, and both hold the shared updating flag while they change the component. propertyChange
 * returns early while that flag is set, so the component's own property events do not start a
 * recursive restyle.
 */
package de.gardarix.cezanne.jide.ui;

import com.jidesoft.pane.CollapsiblePanes;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.attached.AttachedComponentUI;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.cezanne.versatile.CezanneVersatileRegions;
import de.gardarix.cezanne.versatile.properties.CezannePropertiesCollapsiblePaneContainer;

import java.beans.PropertyChangeEvent;

import javax.swing.JComponent;

/**
 * Attached UI component for the {@link CollapsiblePanes} component
 * 
 */
public class CollapsiblePanesAttachment extends AttachedComponentUI<CollapsiblePanes> implements CezannePropertiesCollapsiblePaneContainer {
   /**
    * True only while applyStyle or applyGap is running; cleared in finally blocks so an exception
    * cannot leave events ignored.
    */
   protected boolean updating;

   /**
    * Creates a new instance of this class.
    * 
    * @param target
    *           the target component
    */
   public CollapsiblePanesAttachment(JComponent target) {
      // The cast is unchecked, so a target that is not a CollapsiblePanes fails here with a
      // ClassCastException.
      super((CollapsiblePanes) target, CezanneVersatileRegions.COLLAPSIBLE_PANE_CONTAINER);
   }

   /** {@inheritDoc} */
   @Override
   public void installStyle(CezanneContext<CollapsiblePanes> context, boolean refresh) {
      super.installStyle(context, refresh);
      // Runs after the base install, so the gap written here is the last value set during this
      // install.
      applyGap(context);
   }

   /** {@inheritDoc} */
   @Override
   protected void applyStyle(CezanneContext<CollapsiblePanes> context, boolean refresh) {
      if (CezanneUtil.getClientPropertiesTag(getJComponent()) != null) {
         // only style when the Cezanne-Tag-Property is set
         try {
            updating = true;
            // If the base styling throws, the finally block still clears the flag.
            super.applyStyle(context, refresh);
         } finally {
            updating = false;
         }
      }

   }

   /**
    * Apply the specified style's <code>gap</code> property.
    * 
    * @param context
    *           the style context
    */
   protected void applyGap(CezanneContext<CollapsiblePanes> context) {
      if (CezanneUtil.getClientPropertiesTag(getJComponent()) != null) {
         try {
            updating = true;

            // GAP yields the style's gap or its default; a value of -1 skips setGap and leaves the
            // component's current gap unchanged.
            int gap = GAP.getValueOrDefault(context).intValue();
            if (gap != -1) {
               try {
                  // Exceptions from setGap are swallowed, so styling carries on even if the gap
                  // cannot be set.
                  context.getComponent().setGap(gap);
               } catch (Exception e) {
                  // ignored
               }
            }
         } finally {
            updating = false;
         }
      }
   }

   /**
    * {@inheritDoc}
    * 
    * @see #applyStyle(de.gardarix.cezanne.CezanneContext,
    *      boolean)
    * @see #applyGap(de.gardarix.cezanne.CezanneContext)
    */
   @Override
   public void propertyChange(PropertyChangeEvent evt) {
      if (updating) {
         return;
      }

      String property = evt.getPropertyName();

      // This is a reference comparison: it matches only when the event name is the same String
      // instance as the interned table entry.
      if (decodedStrings[1] == property) {
         applyStyle(getContext(), true);
      } else if (decodedStrings[0] == property) {
         applyGap(getContext());
      } else {
         // Names other than the two table entries go to the base handling.
         super.propertyChange(evt);
      }
   }
   private static final String[] decodedStrings;

   // property names, stored XOR-encoded
   static {
      String[] encoded = { "", "" };
      String[] decoded = new String[encoded.length];
      for (int index = 0; index < encoded.length; index++) {
         char[] chars = encoded[index].toCharArray();
         int i = 0;
         while (i < chars.length) {
            int key;
            // The key is chosen by character position modulo 5, so the five keys repeat; for
            // example, index 7 falls to case 2 and uses key 19.
            switch (i % 5) {
               case 0:
                  key = 95;
                  break;
               case 1:
                  key = 91;
                  break;
               case 2:
                  key = 19;
                  break;
               case 3:
                  key = 125;
                  break;
               default:
                  key = 33;
                  break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
         }
         // Interning lets propertyChange compare these entries with ==.
         decoded[index] = new String(chars).intern();
      }
      decodedStrings = decoded;
   }
}
