/*
 * Region state that ties a CezanneSliderUI and its JSlider to the slider track region;
 * SliderThumbRegion reads and updates its static installCount.
 */
package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.CezanneRegionState;
import de.gardarix.cezanne.swing.properties.CezannePropertiesSliderTrack;

import javax.swing.JSlider;

public class SliderTrackRegion
extends
    CezanneRegionState<CezanneSliderUI, JSlider>
implements
    CezannePropertiesSliderTrack {

  public static int installCount;

  public SliderTrackRegion(CezanneSliderUI ui) {
    super(ui, CezanneSwingRegions.SLIDER_TRACK);
  }
}
