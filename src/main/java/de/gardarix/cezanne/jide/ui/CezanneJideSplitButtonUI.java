/*
 * A split button UI for JideSplitButton that shifts painting for right-to-left horizontal buttons
 * and draws the split part through an attached SplitButtonStyler. paintMenuItem sets painting and
 * rtlOffset for the length of the base paint, and the overrides that run inside it read them:
 * isDownArrowVisible reports false while painting, and paintBackground undoes the offset around
 * its own drawing, then puts it back. createUI attaches the styler before it builds the UI.
 */
package de.gardarix.cezanne.jide.ui;

import com.jidesoft.plaf.basic.BasicJideSplitButtonUI;
import com.jidesoft.swing.JideSplitButton;
import com.jidesoft.swing.JideSwingUtilities;

import de.gardarix.cezanne.jide.ui.properties.SplitButtonProperties;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.SwingConstants;
import javax.swing.plaf.ComponentUI;

@ReflectionTarget
public class CezanneJideSplitButtonUI extends BasicJideSplitButtonUI implements SplitButtonProperties {

  /**
   * True only while paintMenuItem is running; the finally block clears it even when painting
   * throws.
   */
  protected boolean painting;

  /**
   * Horizontal shift in pixels: 4 for a horizontal right-to-left button, otherwise 0.
   */
  protected int rtlOffset;

  @ReflectionTarget
  public static ComponentUI createUI(JComponent c) {
    SplitButtonStyler.attach(c);

    return new CezanneJideSplitButtonUI();
  }

  @Override
  protected void paintMenuItem(Graphics g, JComponent c, Icon smallIcon, Icon arrowIcon, Color background, Color foreground, int defaultTextIconGap) {
    try {
      painting = true;
      rtlOffset = 0;

      // For example, a horizontal button laid out right to left is painted by the base class 4
      // pixels further to the right.
      if (JideSwingUtilities.getOrientationOf(c) == SwingConstants.HORIZONTAL && !CezanneUtil.isLeftToRight(c)) {
        rtlOffset = 4;
      }

      if (rtlOffset != 0) {
        g.translate(rtlOffset, 0);
      }

      super.paintMenuItem(g, c, smallIcon, arrowIcon, background, foreground, defaultTextIconGap);

      if (rtlOffset != 0) {
        // The translation is reversed so that the caller gets its Graphics back unshifted.
        g.translate(-rtlOffset, 0);
        rtlOffset = 0;
      }
    } finally {
      painting = false;
    }
  }

  @Override
  protected boolean isDownArrowVisible(Container menu) {
    // While this UI paints, the base painting is told the down arrow is hidden.
    return painting ? false : super.isDownArrowVisible(menu);
  }

  @Override
  protected void paintBackground(Graphics g, JMenuItem menuItem, Color bgColor) {
    // TODO translation? missing edge etc. in ltr,
    // defective trans
    if (rtlOffset != 0) {
      // Removes the shift so that the background is drawn in unshifted coordinates; the shift is
      // put back below so that the rest of the base painting keeps it.
      g.translate(-rtlOffset, 0);
    }

    SplitButtonStyler styler = CezanneUtil.getAttachment((JideSplitButton) menuItem);
    if (styler != null) {
      // The area starts as the full size, loses the insets and gains the margin.
      Rectangle rectangle = new Rectangle(menuItem.getSize());
      CezanneUtil.subtractInsets(rectangle, menuItem.getInsets());
      CezanneUtil.addInsets(rectangle, menuItem.getMargin());

      if (CezanneUtil.isLeftToRight(menuItem)) {
        // Left to right, the split part sits at the right edge: with x 0, width 100 and a margin
        // of 12, it becomes x 88, width 12; right to left, it stays at the left.
        rectangle.x = rectangle.x + rectangle.width - _splitButtonMargin;
      }
      rectangle.width = _splitButtonMargin;

      styler.paint(g, rectangle);
      // With layoutDebug set, the base background is painted as well, on top of the styler's
      // output.
      if (CezanneJideTabbedPaneAUI.layoutDebug) {
        super.paintBackground(g, menuItem, bgColor);
      }
    } else {
      super.paintBackground(g, menuItem, bgColor);
    }

    if (rtlOffset != 0) {
      g.translate(rtlOffset, 0);
    }
  }

  public void setSplitButtonMargin(Dimension margin) {
    // Only the width of the dimension is used.
    _splitButtonMargin = margin.width;
  }
}
