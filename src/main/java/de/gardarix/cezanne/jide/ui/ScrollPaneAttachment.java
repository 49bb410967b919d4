/*
 * Styles a scroll pane under the side pane scroll pane region, taking the region direction from
 * the attached side of the SidePane shown in its viewport.
 */
package de.gardarix.cezanne.jide.ui;

import com.jidesoft.swing.SidePane;

import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.attached.AttachedComponentUI;
import de.gardarix.cezanne.versatile.CezanneVersatileRegions;

import java.awt.Component;

import javax.swing.JScrollPane;
import javax.swing.JViewport;

public class ScrollPaneAttachment extends AttachedComponentUI<JScrollPane> {

   public ScrollPaneAttachment(JScrollPane target) {
      super(target, CezanneVersatileRegions.SIDE_PANE_SCROLL_PANE);
   }

   @Override
   public CezanneDirection getRegionDirection() {
      JViewport vp = getJComponent().getViewport();
      if (vp == null) {
         // Without a viewport there is no view, so no direction can be derived.
         return null;
      }

      Component view = vp.getView();
      // The result is null when the view is not a SidePane; otherwise the attached side index is
      // mapped through CezanneDirection.forIndex.
      return !(view instanceof SidePane) ? null : CezanneDirection.forIndex(((SidePane) view).getAttachedSide());
   }

}
