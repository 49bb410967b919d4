/*
 * Positions and sizes a box of navigation buttons over a JideTabbedPane. installStyle reads the
 * box direction, button size and layout settings from the style context and builds the
 * ComponentStackLayout that sizing and button placement both use, so it must run before
 * getMinimumSize, getPreferredSize or updateBounds. updateBounds derives a rectangle from the
 * tabbed pane's scroll viewport, aligns it to the box's preferred size, and then lays out the
 * navigation buttons. Those buttons are found among the tabbed pane's children by the state index
 * their UI reports.
 */
package de.gardarix.cezanne.jide.ui;

import com.jidesoft.swing.JideTabbedPane;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.swing.properties.CezannePropertiesTabbedPaneControlBox;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.cezanne.util.ComponentStackLayout;
import de.gardarix.cezanne.CezanneComponentUI;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JViewport;
import javax.swing.event.MouseInputAdapter;
import javax.swing.plaf.ButtonUI;

/**
 * UI delegate for the control box holding the navigation buttons of a tabbed pane.
 */
public class CustomRegionUI extends CezanneComponentUI<TabbedPaneComponent> implements CezannePropertiesTabbedPaneControlBox, PropertyChangeListener {
  /// Empty mouse listener registered on the component.
  protected static MouseInputAdapter mouseHandler = new MouseInputAdapter() {
  };

  /**
   * Width or height reserved at the viewport's trailing edge when updateBounds derives the box
   * rectangle.
   */
  protected int buttonSize;
  /**
   * Passed to CezanneUtil.align in updateBounds to place the preferred-size box inside the
   * computed rectangle.
   */
  protected CezanneDirection direction;
  protected boolean showNavigationButtons;
  protected boolean compactLayout;
  /// Lays out the navigation buttons, created anew whenever the style is installed.
  protected ComponentStackLayout layoutHelper;

  @Override
  public void installUI(JComponent component) {
    super.installUI(component);
  }

  /**
   * @return tab pane used for internal processing
   */
  protected JideTabbedPane getTabbedPane() {
    TabbedPaneComponent component = getJComponent();
    return component.getTabbedPane();
  }

  @Override
  public void installStyle(CezanneContext<TabbedPaneComponent> context, boolean installDefault) {
    super.installStyle(context, installDefault);
    // Each value falls back to its default when the context does not set it, so every field is
    // refreshed on each install.
    direction = BOX_DIRECTION.getValueOrDefault(context);
    buttonSize = BUTTON_SIZE.getValueOrDefault(context).intValue();
    showNavigationButtons = SHOW_NAVIGATION_BUTTONS.getValueOrDefault(context).booleanValue();
    compactLayout = COMPACT_LAYOUT.getValueOrDefault(context).booleanValue();
    // create a new layout object kept by the UI
    boolean horizontal = (LAYOUT_ORIENTATION.getValueOrDefault(context) == CezanneDirection.HORIZONTAL);
    // Rebuilt on every install so that changes to orientation, gap, alignment or the
    // content-offset flag take effect. Until this first runs, layoutHelper is null and
    // getMinimumSize would fail.
    layoutHelper = new ComponentStackLayout(horizontal, LAYOUT_GAP.getValueOrDefault(context).intValue(), LAYOUT_ALIGNMENT.getValueOrDefault(context), LAYOUT_IGNORE_CONTENT_OFFSET.getValueOrDefault(context).booleanValue());
  }

  /**
   * Registers listeners.
   */
  @Override
  protected void addListeners() {
    super.addListeners();
    // Swing delivers mouse events to the deepest component that has a mouse listener, so this
    // empty shared handler keeps events over the box from passing through to the component
    // beneath.
    getJComponent().addMouseListener(mouseHandler);
    getJComponent().addMouseMotionListener(mouseHandler);
  }

  /**
   * Unregisters listeners.
   */
  @Override
  protected void removeListeners() {
    // Removes the handlers in the reverse order of addListeners, before the superclass cleanup.
    getJComponent().removeMouseListener(mouseHandler);
    getJComponent().removeMouseMotionListener(mouseHandler);
    super.removeListeners();
  }

  /**
   * Fetches direction from the tab placement of the tabbed pane.
   */
  @Override
  public CezanneDirection getRegionDirection() {
    // The tab placement constant is mapped through forAltIndex, so the region follows the tabbed
    // pane's current placement rather than a stored style value.
    return CezanneDirection.forAltIndex(getTabbedPane().getTabPlacement());
  }

  /**
   * Computed once in the static initializer below and returned as the custom style binding value.
   */
  private static final String customStyleValue;

  static {
    // XOR-decode the stored string
    char[] c = "".toCharArray();
    int index = 0;
    while (index < c.length) {
      int xorKey;
      switch (index % 5) {
        case 0:
          xorKey = 69;
          break;
        case 1:
          xorKey = 81;
          break;
        case 2:
          xorKey = 110;
          break;
        case 3:
          xorKey = 35;
          break;
        default:
          xorKey = 115;
          break;
      }
      c[index] = (char) (c[index] ^ xorKey);
      index++;
    }
    customStyleValue = new String(c).intern();
  }

  /**
   * {@inheritDoc}
   * 
   * @return customStyleValue
   */
  @Override
  public String getCustomStyleBindingValue() {
    return customStyleValue;
  }

  /**
   * Adjusts the bounds of the component.
   */
  public void updateBounds() {
    final boolean debugMode = CezanneJideTabbedPaneAUI.layoutDebug;

    TabbedPaneComponent component = this.getJComponent();
    JideTabbedPane tabbedPane = this.getTabbedPane();

    // compute the basic bounds which will be then adjusted using preferred size
    Insets paneInsets = tabbedPane.getInsets();
    Rectangle bounds = new Rectangle();
    // Only the scroll tab layout has a viewport to measure. Otherwise, or when no viewport child
    // exists, bounds stays an empty rectangle at the origin before alignment.
    if (tabbedPane.getTabLayoutPolicy() == JideTabbedPane.SCROLL_TAB_LAYOUT) {
      JViewport viewport = findViewport();
      if (viewport != null) {
        horizontalBounds: {
          if (tabbedPane.getTabPlacement() == JideTabbedPane.TOP || tabbedPane.getTabPlacement() == JideTabbedPane.BOTTOM) {
            if (component.getComponentOrientation().isLeftToRight()) {
              // Left-to-right top or bottom tabs: the box starts buttonSize before the viewport's
              // right edge and runs to the pane's right inset. For example, viewport x 10, width
              // 200, button size 16, pane width 300 and right inset 2 give x 194 and width 104. A
              // trailing component 40 wide reduces the width to 64.
              bounds.x = viewport.getX() + viewport.getWidth() - buttonSize;
              bounds.width = tabbedPane.getWidth() - bounds.x - paneInsets.right;
              if (tabbedPane.getTabTrailingComponent() == null) {
                break horizontalBounds;
              }
              bounds.width -= tabbedPane.getTabTrailingComponent().getBounds().width;
              if (!debugMode) {
                break horizontalBounds;
              }
            }
            // Right-to-left top or bottom tabs: the box runs from the left inset to buttonSize
            // past the viewport's left edge.
            bounds.x = paneInsets.left;
            bounds.width = viewport.getX() - paneInsets.left + buttonSize;
            if (!debugMode) {
              break horizontalBounds;
            }
          }
          if (tabbedPane.getTabPlacement() == JideTabbedPane.LEFT) {
            // Left-placed tabs take the viewport's width starting at the left inset. Right-placed
            // tabs take the viewport's own x and width.
            bounds.x = paneInsets.left;
            bounds.width = viewport.getWidth();
            if (debugMode) {
              bounds.x = viewport.getX();
              bounds.width = viewport.getWidth();
            }
          } else {
            bounds.x = viewport.getX();
            bounds.width = viewport.getWidth();
          }
        }

        switch (tabbedPane.getTabPlacement()) {
          case JideTabbedPane.LEFT:
          case JideTabbedPane.RIGHT:
            // Side tabs stack vertically, so the box covers the last buttonSize of the viewport's
            // height down to the bottom inset. Top and bottom tabs simply share the viewport's y
            // and height.
            bounds.y = viewport.getY() + viewport.getHeight() - buttonSize;
            bounds.height = tabbedPane.getHeight() - paneInsets.bottom - bounds.y;
            if (debugMode) {
              bounds.y = viewport.getY();
              bounds.height = viewport.getHeight();
            }
            break;
          default:
            bounds.y = viewport.getY();
            bounds.height = viewport.getHeight();
            break;
        }
      }
    }

    // update the bounds
    bounds = CezanneUtil.align(bounds, component.getPreferredSize(), direction);
    component.setBounds(bounds);

    // The buttons are laid out after setBounds, because layoutButtons reads the bounds just set.
    layoutButtons(getNavigationButtons());
  }

  /**
   * Collects the navigation buttons of the tabbed pane, indexed as reported by their UI.
   * 
   * @return the navigation buttons.
   */
  protected AbstractButton[] getNavigationButtons() {
    final boolean debugMode = CezanneJideTabbedPaneAUI.layoutDebug;

    // There are four slots indexed by the state each button's UI reports. Slots with no matching
    // button stay null, and a later button with the same state replaces an earlier one. Any state
    // other than -1 must lie between 0 and 3.
    AbstractButton[] result = new AbstractButton[4];
    for (Component child : getTabbedPane().getComponents()) {
      if (child instanceof AbstractButton) {
        AbstractButton button = (AbstractButton) child;
        ButtonUI ui = button.getUI();
        if (ui instanceof ButtonStateProvider) {
          int p = ((ButtonStateProvider) ui).getState();
          // A state of -1 marks a button that is not placed in the box.
          if (p != -1) {
            result[p] = button;
          }
        }
      }
      if (debugMode) {
        break;
      }
    }
    return result;
  }

  /**
   * Returns the view port component.
   * 
   * @return the view port component.
   */
  protected JViewport findViewport() {
    final boolean debugMode = CezanneJideTabbedPaneAUI.layoutDebug;

    Component[] components = getTabbedPane().getComponents();
    for (Component currentComponent : components) {
      if (currentComponent instanceof JViewport) {
        // The first JViewport child wins. Null is returned when the tabbed pane has none.
        return (JViewport) currentComponent;
      }
      if (debugMode) {
        break;
      }
    }
    return null;
  }

  /**
   * Adjusts the visibility and layout of the provided buttons using the related layout manager.
   * 
   * @param buttons
   *          the default navigation buttons.
   */
  protected void layoutButtons(AbstractButton[] buttons) {
    TabbedPaneComponent component = getJComponent();
    Rectangle bounds = component.getBounds();
    Insets insets = component.getInsets();
    // Buttons are placed inside the box's content area, in the same coordinates as its bounds.
    CezanneUtil.subtractInsets(bounds, insets);

    // The final flag reverses the stacking order when the tabbed pane is right-to-left.
    layoutHelper.layoutComponents(bounds, buttons, !getTabbedPane().getComponentOrientation().isLeftToRight());
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Dimension getPreferredSize(JComponent component) {
    // Preferred and minimum size are identical, both taken from the layout helper's minimum for
    // the current buttons and insets.
    return getMinimumSize(component);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Dimension getMinimumSize(JComponent component) {
    Insets insets = getJComponent().getInsets();
    return layoutHelper.computeMinimumSize(insets, getNavigationButtons());
  }

}
