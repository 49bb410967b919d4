/*
 * Region state that ties a CezanneScrollBarUI and its JScrollBar to the scroll-bar track region;
 * ScrollBarThumbRegion reads and updates its static installCount.
 */
package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.CezanneRegionState;
import de.gardarix.cezanne.swing.properties.CezannePropertiesScrollBarTrack;

import javax.swing.JScrollBar;

public class ScrollBarTrackRegion
extends
    CezanneRegionState<CezanneScrollBarUI, JScrollBar>
implements
    CezannePropertiesScrollBarTrack {

  public static int installCount;

  public ScrollBarTrackRegion(CezanneScrollBarUI ui) {
    super(ui, CezanneSwingRegions.SCROLL_BAR_TRACK);
  }
}
