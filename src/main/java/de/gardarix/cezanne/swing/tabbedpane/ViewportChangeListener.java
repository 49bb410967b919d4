/*
 * When a JViewport source reports a change, for example a scroll, the controller recomputes its
 * scroll state; events from any other source are ignored.
 */
package de.gardarix.cezanne.swing.tabbedpane;

import javax.swing.JViewport;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ViewportChangeListener implements ChangeListener
{
  protected TabScrollController controller;

  public ViewportChangeListener(TabScrollController controller)
  {
    this.controller = controller;
  }

  @Override
  public void stateChanged(ChangeEvent changeevent)
  {
    if(changeevent.getSource() instanceof JViewport)
    {
      controller.updateScrollState();
    }
  }
}
