/*
 * Region state that ties a CezanneProgressBarUI and its JProgressBar to the progress-bar progress
 * region. Its refresh does nothing, so the region recomputes nothing of its own.
 */
package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.CezanneRegionState;
import de.gardarix.cezanne.swing.properties.CezannePropertiesProgressBarProgress;

import javax.swing.JProgressBar;

public class ProgressBarProgressRegion
extends
    CezanneRegionState<CezanneProgressBarUI, JProgressBar>
implements
    CezannePropertiesProgressBarProgress {

  public static boolean progressFlag;

  public ProgressBarProgressRegion(CezanneProgressBarUI ui) {
    super(ui, CezanneSwingRegions.PROGRESS_BAR_PROGRESS);
  }

  public void refresh() {
    // Intentionally empty.
  }
}
