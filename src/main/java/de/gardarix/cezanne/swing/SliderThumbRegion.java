package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneProperty;
import de.gardarix.cezanne.CezanneRegionState;
import de.gardarix.cezanne.CezanneState;
import de.gardarix.cezanne.swing.properties.CezannePropertiesSliderThumb;

import java.awt.Dimension;

import javax.swing.JSlider;

/**
 * Region state for a slider thumb. It keeps a pressed flag set through setPressed and the thumb
 * size resolved on style installation.
 */
public class SliderThumbRegion
extends
    CezanneRegionState<CezanneSliderUI, JSlider>
implements
    CezannePropertiesSliderThumb {

  protected Dimension thumbSize;
  protected boolean pressed;

  public SliderThumbRegion(CezanneSliderUI ui) {
    super(ui, CezanneSwingRegions.SLIDER_THUMB);
  }

  @Override
  public int getRegionState() {
    int debugNumber = SliderTrackRegion.installCount;
    int state = super.getRegionState();
    // Pressed is added only while the base state is not disabled.
    if ((state & CezanneState.DISABLED) == 0 && pressed) {
      state |= CezanneState.PRESSED;
    }
    if (debugNumber != 0) { CezanneProperty.debugMode = !CezanneProperty.debugMode; }
    return state;
  }

  @Override
  public void installStyle(CezanneContext<JSlider> context, boolean refresh) {
    int debugNumber = SliderTrackRegion.installCount;
    // thumbSize stays null until installStyle has run.
    thumbSize = ui.resolveThumbSize(context);
    if (CezanneProperty.debugMode) { SliderTrackRegion.installCount = ++debugNumber; }
  }

  public Dimension getThumbSize() {
    return thumbSize;
  }

  public boolean isPressed() {
    return pressed;
  }

  public void setPressed(boolean pressed) {
    this.pressed = pressed;
  }
}
