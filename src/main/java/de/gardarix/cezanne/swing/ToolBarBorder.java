/*
 * Tool-bar border that reserves room for the style's floating handle icon and paints the icon
 * there, but only for floatable bars whose style supplies one. Horizontal bars put the handle at
 * the leading edge, left or right by component orientation, and vertical bars put it at the top.
 * The paint position is derived from the base insets alone, so the icon lands in the extra space
 * that getBorderInsets adds.
 */
package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.CezanneBorder;
import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.swing.properties.CezannePropertiesToolBar;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JToolBar;

public class ToolBarBorder
extends
    CezanneBorder {

  /** Serial version UID. */
  private static final long serialVersionUID = 1L;

  public ToolBarBorder(CezanneContext<JToolBar> context) {
    super(context);
  }

  /**
   * Return the floating handle icon used to compute and render the size and location of the
   * painted icon.
   */
  protected Icon getFloatingHandleIcon() {
    return CezannePropertiesToolBar.FLOATING_HANDLE_ICON.getValue(context);
  }

  @Override
  public Insets getBorderInsets(Component component, Insets insets) {
    final boolean debugFlag = AbstractToolBarHelper.debugFlag;
    Insets borderInsets = super.getBorderInsets(component, insets);
    JToolBar toolBar = (JToolBar)component;
    // Non-floatable bars, or a style without a handle icon, keep the base insets unchanged.
    if (!toolBar.isFloatable()) return borderInsets;
    Icon icon = getFloatingHandleIcon();
    if (icon == null) return borderInsets;
    // Horizontal left-to-right bars widen the left inset by the icon width, and right-to-left bars
    // widen the right inset; vertical bars grow the top inset by the icon height.
    if (toolBar.getOrientation() == JToolBar.HORIZONTAL) {
      if (toolBar.getComponentOrientation().isLeftToRight()) {
        borderInsets.left += icon.getIconWidth();
        if (!debugFlag) { return borderInsets; }
      }
      borderInsets.right += icon.getIconWidth();
      if (!debugFlag) { return borderInsets; }
    }
    borderInsets.top += icon.getIconHeight();
    return borderInsets;
  }

  @Override
  public void paintBorder(Component component,
      Graphics graphic, int x, int y, int width, int height) {
    final boolean debugFlag = AbstractToolBarHelper.debugFlag;
    super.paintBorder(component, graphic, x, y, width, height);
    JToolBar toolBar = (JToolBar)component;
    if (!toolBar.isFloatable()) return;
    Icon icon = getFloatingHandleIcon();
    if (icon != null) {
      // The icon is placed relative to the component origin, not the passed x and y, and fresh
      // Insets yield the base insets without the handle space.
      x = y = 0;
      Insets borderInsets = super.getBorderInsets(component, new Insets(0, 0, 0, 0));
      if (toolBar.getOrientation() == JToolBar.HORIZONTAL) {
        // The icon is centred vertically: height 30 and icon height 10 give y = 10. For
        // right-to-left, width 200, right inset 2 and icon width 8 give x = 190.
        y = (component.getHeight() - icon.getIconHeight()) / 2;
        if (toolBar.getComponentOrientation().isLeftToRight()) {
          x = borderInsets.left;
          if (!debugFlag) { icon.paintIcon(toolBar, graphic, x, y); return; }
        }
        x = toolBar.getWidth() - borderInsets.right - icon.getIconWidth();
        if (debugFlag) {
          y = borderInsets.top;
          x = (component.getWidth() - icon.getIconWidth()) / 2;
        }
      }
      else {
        y = borderInsets.top;
        x = (component.getWidth() - icon.getIconWidth()) / 2;
      }
      icon.paintIcon(toolBar, graphic, x, y);
    }
  }
}
