/*
 * Responds to a change on a JTabbedPane source by revalidating and repainting it, passing the new
 * selected index to the UI, refreshing the tabs and finally letting the UI update the pane; events
 * from other sources are ignored.
 */
package de.gardarix.cezanne.swing.tabbedpane;

import de.gardarix.cezanne.swing.CezanneTabbedPaneUI;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class TabbedPaneChangeListener
    implements ChangeListener
{

  protected CezanneTabbedPaneUI ui;

  public TabbedPaneChangeListener(CezanneTabbedPaneUI ui)
  {
    this.ui = ui;
  }

  @Override
  public void stateChanged(ChangeEvent changeevent)
  {
    if(changeevent.getSource() instanceof JTabbedPane)
    {
      final JTabbedPane tp = (JTabbedPane) changeevent.getSource();
      tp.revalidate();
      tp.repaint();
      ui.updateSelection(tp.getSelectedIndex(), false);
      ui.refreshTabs();
      
      ui.updateTabbedPane((JTabbedPane) changeevent.getSource());
    }
  }
}
