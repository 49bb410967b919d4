package de.gardarix.cezanne.jide.ui;

import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.attached.AttachedComponentUI;
import de.gardarix.cezanne.attached.CezanneAttachedUI;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.cezanne.versatile.CezanneVersatileRegions;
import de.gardarix.cezanne.versatile.properties.CezannePropertiesDockingViewTitlePane;

import javax.swing.JComponent;

/**
 * Attached UI for JIDE docking view title panes.
 * 
 */
public class DockingTitlePaneAttachment extends AttachedComponentUI<JComponent> implements CezannePropertiesDockingViewTitlePane {

   /**
    * Creates a new instance of this class.
    * 
    * @param target
    *           the title pane
    */
   public DockingTitlePaneAttachment(JComponent target) {
      super(target, CezanneVersatileRegions.DOCKING_VIEW_TITLE_PANE);
      setRegionDirection(CezanneDirection.NORTH);
   }

   /**
    * Attaches the attached UI to the specified target.
    * 
    * @param target
    *           the target
    */
   public static void attachTo(JComponent target) {
      CezanneAttachedUI ui = new DockingTitlePaneAttachment(target);
      CezanneUtil.setAttachedUI(target, ui);
   }

}
