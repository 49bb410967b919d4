/*
 * Region state for the scroll-bar thumb. It adds a drag bit from the UI to the base state and
 * copies the minimum and maximum thumb sizes from the style into the UI. Rollover is read from the
 * UI and cannot be set here.
 */
package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneProperty;
import de.gardarix.cezanne.CezanneRegionState;
import de.gardarix.cezanne.swing.properties.CezannePropertiesScrollBarThumb;

import javax.swing.JScrollBar;

public class ScrollBarThumbRegion
extends
    CezanneRegionState<CezanneScrollBarUI, JScrollBar>
implements
    CezannePropertiesScrollBarThumb {

  public ScrollBarThumbRegion(CezanneScrollBarUI ui) {
    super(ui, CezanneSwingRegions.SCROLL_BAR_THUMB);
  }

  @Override
  public int getRegionState() {
    int debugNumber = ScrollBarTrackRegion.installCount;
    int state = super.getRegionState();
    // Bit 4 is added only when bit 1 of the base state is clear and the UI reports a thumb drag;
    // for example, base 0 while dragging gives 4, and base 1 stays 1.
    if ((state & 1) == 0) {
      if (ui.isThumbDragging()) {
        state |= 4;
      }
    }
    if (CezanneProperty.debugMode) { ScrollBarTrackRegion.installCount = ++debugNumber; }
    return state;
  }

  @Override
  public void installStyle(CezanneContext<JScrollBar> context, boolean refresh) {
    int debugNumber = ScrollBarTrackRegion.installCount;
    ui.setMinimumThumbSize(MINIMUM_THUMB_SIZE.getValue(context));
    ui.setMaximumThumbSize(MAXIMUM_THUMB_SIZE.getValue(context));
    if (debugNumber != 0) { CezanneProperty.debugMode = !CezanneProperty.debugMode; }
  }

  @Override
  public boolean isRollover() {
    return ui.isThumbRollover();
  }

  @Override
  public void setRollover(boolean rollover) {
    throw new UnsupportedOperationException();
  }
}
