package de.gardarix.cezanne.jide.ui;

import com.jidesoft.plaf.basic.BasicSidePaneUI;
import com.jidesoft.swing.SidePaneItem;

import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * TODO space above icon, debug identifier
 * TODO header gradient, style item panel?
 * TODO paint item panel background
 * TODO no indent marker in basicuis
 * TODO header painter?
 */
@ReflectionTarget
public class CezanneJideDockingSidePaneUI extends BasicSidePaneUI {

  @ReflectionTarget
  public static ComponentUI createUI(JComponent c) {
    SidePaneAttachment.attachTo(c);

    return new CezanneJideDockingSidePaneUI();
  }

  @Override
  protected void paintItemBackground(SidePaneItem item, Graphics g, Rectangle rect, int state) {
    SidePaneAttachment attachement = CezanneUtil.getAttachment(_sidePane);
    if (attachement != null) {
      attachement.paintItem(g, _sidePane, item, rect, state);
    } else {
      super.paintItemBackground(item, g, rect, state);
    }
  }
}
