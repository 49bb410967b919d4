package de.gardarix.cezanne.jide.ui;

import com.jidesoft.pane.FloorTabbedPane;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.attached.AttachedComponentUI;
import de.gardarix.cezanne.attached.CezanneAttachedUI;
import de.gardarix.cezanne.jide.ui.properties.CezannePropertiesJideFloorTabbedPane;
import de.gardarix.cezanne.util.CezanneUtil;

import javax.swing.JComponent;

/**
 * Attached UI component for the {@link FloorTabbedPane} component
 * 
 */
public class FloorTabbedPaneAttachment extends AttachedComponentUI<FloorTabbedPane> implements CezannePropertiesJideFloorTabbedPane {

   /**
    * Creates a new instance of this class.
    * 
    * @param target
    *           the target
    */
   public FloorTabbedPaneAttachment(FloorTabbedPane target) {
      super(target);
   }

   /**
    * Attaches the attached UI to the specified target.
    * 
    * @param target
    *           the target
    */
   public static void attachTo(JComponent target) {
      FloorTabbedPane pane = (FloorTabbedPane) target;
      CezanneAttachedUI ui = new FloorTabbedPaneAttachment(pane);
      CezanneUtil.setAttachedUI(pane, ui);
   }

   @Override
   public void installStyle(CezanneContext<FloorTabbedPane> c, boolean refresh) {
      applyDefaults(c, false);
      applyStyle(c, true);
      installColors(c, true);
      installFont(c, true);
      installBorder(c, true);
   }
}
