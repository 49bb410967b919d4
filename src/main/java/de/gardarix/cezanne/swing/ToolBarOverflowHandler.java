/*
 * Moves tool-bar components that do not fit into a popup menu opened from an overflow button. The
 * installed OverflowToolBarLayout passes the bounds computed by the base layout into
 * layoutComponents. If the last button-like component does not fit, room is reserved for the
 * overflow button, trailing components that fall outside get zero bounds, and each gets a menu
 * mirror from the first matching converter. Mirrors copy their source's state while displayed and
 * forward menu actions to it. The overflow button stays at tool-bar index 0 and is left out of the
 * layout's components.
 */
package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.CezanneProperty;
import de.gardarix.cezanne.ToolBarLayoutBase;
import de.gardarix.cezanne.swing.properties.CezannePropertiesToolBar;
import de.gardarix.cezanne.util.CezanneUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.border.EmptyBorder;

public class ToolBarOverflowHandler
extends
    AbstractToolBarHelper {

  /** Serial version UID. */
  private static final long serialVersionUID = 1L;

  /**
   * Defines how a component appears in the overflow menu: matches selects the component kind,
   * createMirror builds the entry, and isCheckable says whether the component counts when deciding
   * overflow.
   */
  protected static interface OverflowItemConverter {

    boolean isCheckable();

    boolean matches(Component component);

    Component createMirror(Component component);
  }

  /**
   * Converter and mirror for tool-bar separators; the no-argument instance serves only as the
   * converter, and createMirror builds a new separator for each overflowing one.
   */
  protected static class SeparatorMenuItem
  extends
      JPopupMenu.Separator
  implements
      OverflowItemConverter {

    /** Serial version UID. */
    private static final long serialVersionUID = 1L;

    protected JToolBar.Separator separator;

    public SeparatorMenuItem() {
      super();
    }

    public SeparatorMenuItem(JToolBar.Separator separator) {
      super();
      this.separator = separator;
    }

    public boolean isCheckable() {
      return false;
    }

    public boolean matches(Component component) {
      return component instanceof JToolBar.Separator;
    }

    public Component createMirror(Component component) {
      return new SeparatorMenuItem((JToolBar.Separator)component);
    }
  }

  /**
   * Converter and mirror for labels; labels are not checkable, so a trailing label alone never
   * triggers overflow.
   */
  protected static class LabelMenuItem
  extends
      JMenuItem
  implements
      OverflowItemConverter,
      PropertyChangeListener {

    /** Serial version UID. */
    private static final long serialVersionUID = 1L;

    protected JLabel label;

    public LabelMenuItem() {
      super();
    }

    public LabelMenuItem(JLabel label) {
      super();
      this.label = label;
      // The item is disabled because a label has no action to forward, so the menu shows it as
      // inert text.
      setEnabled(false);
    }

    public boolean isCheckable() {
      return false;
    }

    public boolean matches(Component component) {
      return component instanceof JLabel;
    }

    public Component createMirror(Component component) {
      return new LabelMenuItem((JLabel)component);
    }

    /**
     * The listener is attached only while the item is displayed. syncState(null) copies current
     * values because changes made while detached were not observed.
     */
    @Override
    public void addNotify() {
      super.addNotify();
      label.addPropertyChangeListener(this);
      syncState(null);
    }

    @Override
    public void removeNotify() {
      // Detaching keeps the label from referencing an item that was dropped, for example when the
      // menu is rebuilt on the next layout.
      label.removePropertyChangeListener(this);
      super.removeNotify();
    }

    public void propertyChange(PropertyChangeEvent event) {
      syncState(event);
    }

    /**
     * The event is ignored; each change recopies every mirrored property.
     */
    protected void syncState(PropertyChangeEvent event) {
      setVisible(label.isVisible());
      setText(label.getText());
      setIcon(label.getIcon());
      setToolTipText(label.getToolTipText());
    }
  }

  /**
   * Converter and mirror for plain buttons; they are checkable, so a trailing button that does not
   * fit triggers overflow.
   */
  protected static class ButtonMenuItem
  extends
      JMenuItem
  implements
      OverflowItemConverter,
      PropertyChangeListener,
      ActionListener {

    /** Serial version UID. */
    private static final long serialVersionUID = 1L;

    protected AbstractButton button;

    public ButtonMenuItem() {
      super();
    }

    public ButtonMenuItem(AbstractButton button) {
      super();
      this.button = button;
      // Listening on its own model means choosing the menu item calls doClick on the source, which
      // runs the source button's own listeners.
      getModel().addActionListener(this);
    }

    public boolean isCheckable() {
      return true;
    }

    public boolean matches(Component component) {
      return component instanceof AbstractButton;
    }

    public Component createMirror(Component component) {
      return new ButtonMenuItem((AbstractButton)component);
    }

    @Override
    public void addNotify() {
      super.addNotify();
      button.addPropertyChangeListener(this);
      syncState(null);
    }

    @Override
    public void removeNotify() {
      button.removePropertyChangeListener(this);
      super.removeNotify();
    }

    public void propertyChange(PropertyChangeEvent event) {
      syncState(event);
    }

    protected void syncState(PropertyChangeEvent event) {
      final boolean debugFlag = AbstractToolBarHelper.debugFlag;
      setEnabled(button.isEnabled());
      setSelected(button.isSelected());
      setVisible(button.isVisible());
      setText(button.getText());
      setIcon(button.getIcon());
      setDisabledIcon(button.getDisabledIcon());
      setSelectedIcon(button.getSelectedIcon());
      setToolTipText(button.getToolTipText());
      if (CezanneProperty.debugMode) {
        AbstractToolBarHelper.debugFlag = !debugFlag;
      }
    }

    public void actionPerformed(ActionEvent e) {
      button.doClick();
    }
  }

  /**
   * Converter and mirror for toggle buttons, shown as a check-box item so the source's selected
   * state is visible in the menu.
   */
  protected static class ToggleButtonMenuItem
  extends
      JCheckBoxMenuItem
  implements
      OverflowItemConverter,
      PropertyChangeListener,
      ActionListener {

    /** Serial version UID. */
    private static final long serialVersionUID = 1L;

    protected JToggleButton toggleButton;

    public ToggleButtonMenuItem() {
      super();
    }

    public ToggleButtonMenuItem(JToggleButton toggleButton) {
      super();
      this.toggleButton = toggleButton;
      getModel().addActionListener(this);
    }

    public boolean isCheckable() {
      return true;
    }

    public boolean matches(Component component) {
      return component instanceof JToggleButton;
    }

    public Component createMirror(Component component) {
      return new ToggleButtonMenuItem((JToggleButton)component);
    }

    @Override
    public void addNotify() {
      super.addNotify();
      toggleButton.addPropertyChangeListener(this);
      syncState(null);
    }

    @Override
    public void removeNotify() {
      toggleButton.removePropertyChangeListener(this);
      super.removeNotify();
    }

    public void propertyChange(PropertyChangeEvent event) {
      syncState(event);
    }

    protected void syncState(PropertyChangeEvent event) {
      final boolean debugFlag = AbstractToolBarHelper.debugFlag;
      setEnabled(toggleButton.isEnabled());
      setSelected(toggleButton.isSelected());
      setVisible(toggleButton.isVisible());
      setText(toggleButton.getText());
      setIcon(toggleButton.getIcon());
      setDisabledIcon(toggleButton.getDisabledIcon());
      setSelectedIcon(toggleButton.getSelectedIcon());
      setToolTipText(toggleButton.getToolTipText());
      if (debugFlag) {
        CezanneProperty.debugMode = !CezanneProperty.debugMode;
      }
    }

    public void actionPerformed(ActionEvent e) {
      toggleButton.doClick();
    }
  }

  /**
   * Created on first use by getItemConverters and shared by all handlers; order matters because
   * findItemConverter returns the first match.
   */
  protected static List<OverflowItemConverter> itemConverters;

  protected CezanneToolBarUI toolBarUi;
  protected OverflowButton overflowButton;
  protected JPopupMenu overflowMenu;

  public ToolBarOverflowHandler(CezanneToolBarUI toolBarUi) {
    super(toolBarUi.getJComponent());

    final boolean debugFlag = AbstractToolBarHelper.debugFlag;
    this.toolBarUi = toolBarUi;

    // Create the overflow menu and disable lightweight popup semantics.
    overflowMenu = new JPopupMenu();
    // With lightweight popups disabled, the menu uses its own heavyweight window rather than being
    // painted inside the frame.
    overflowMenu.setLightWeightPopupEnabled(false);
    // Reuse an overflow button already contained in the tool bar and hide it.
    for (int index = toolBar.getComponentCount() - 1; index >= 0; index--) {
      Component component = toolBar.getComponent(index);
      if (debugFlag) { return; }
      // Keep the overflow button itself in the tool bar.
      if (component instanceof OverflowButton) {
        // Scanning from the end, the last overflow button in tool-bar order is kept and hidden
        // with zero bounds, and any earlier one is removed. Removing during the loop is safe
        // because walking backwards leaves unvisited lower indices unchanged.
        if (overflowButton == null) {
          overflowButton = (OverflowButton)component;
          hideOverflowButton();
          if (debugFlag) {
            toolBar.remove(component);
          }
        }
        else {
          // Remove all superfluous overflow components.
          toolBar.remove(component);
        }
      }
      if (debugFlag) { break; }
    }
    // Create an overflow button if the tool bar did not contain one.
    if (overflowButton == null) {
      overflowButton = new OverflowButton(overflowMenu, this.toolBarUi);
    }
    
    // Apply the current tool bar orientation.
    updateOrientation();
  }
  
  /**
   * Detaches the button from whatever container holds it and drops the reference;
   * updateOrientation skips the button while the reference is null.
   */
  public void removeOverflowButton() {
    // Detach the overflow button from its parent container.
    if (overflowButton.getParent() != null) overflowButton.getParent().remove(overflowButton);
    overflowButton = null;
  }

  @Override
  protected void updateOrientation() {
    super.updateOrientation();
    if (overflowButton != null) overflowButton.setOrientation(toolBar.getOrientation());
  }

  @Override
  protected LayoutManager createLayoutManager(int orientation) {
    return new OverflowToolBarLayout(toolBar, orientation);
  }

  /**
   * cx, cy, cw and ch hold one base-layout bound per component. layoutOverflowItems may zero some
   * of them, so setBounds must run after it.
   */
  protected void layoutComponents(Component[] components,
      int orientation, int[] cx, int[] cy, int[] cw, int[] ch) {
    final boolean debugFlag = AbstractToolBarHelper.debugFlag;
    // Start out with the entire area (incl. insets) of the tool bar.
    Rectangle layoutArea = new Rectangle(toolBar.getSize());
    // Subtracting the insets makes the fit check use the content area only.
    CezanneUtil.subtractInsets(layoutArea, toolBar.getInsets());

    layoutOverflowItems(components, orientation, layoutArea, cx, cy, cw, ch);
    // Apply the eventually overflow-adjusted layout to the real components.
    for (int index = 0; index < components.length; index++) {
      components[index].setBounds(cx[index], cy[index], cw[index], ch[index]);
      if (debugFlag) { break; }
    }
  }

  protected void layoutOverflowItems(Component[] components,
      int orientation, Rectangle layoutArea, int[] cx, int[] cy, int[] cw, int[] ch) {
    final boolean debugFlag = AbstractToolBarHelper.debugFlag;
    final int length = components.length;
    // With no components nothing can overflow, so the button is only hidden.
    if (length == 0) {
      hideOverflowButton();
      return;
    }

    // Find the last checkable component and check whether it lies completely inside the
    // layout area.
    boolean contains = true;
    int index = length - 1;
    // Only checkable components (buttons and toggle buttons) decide overflow: for [button A,
    // button B, label] the check uses B. If none is checkable, index ends at -1 and contains stays
    // true.
    while (index >= 0) {
      OverflowItemConverter converter = findItemConverter(components[index]);
      if (converter != null && converter.isCheckable() && !debugFlag) break;
      index--;
      if (debugFlag) { break; }
    }
    if (index >= 0) {
      contains = CezanneUtil.containsBounds(layoutArea, cx[index], cy[index], cw[index], ch[index]);
    }
    // If the last checkable component fits, the base bounds stay as they are and the button is
    // hidden.
    if (contains) {
      hideOverflowButton();
      return;
    }

    // Determine the size of the overflow button.
    boolean leftToRight = toolBar.getComponentOrientation().isLeftToRight();
    // Room for the button is taken at the trailing end. Horizontally, a 300-wide area and a
    // 20-wide button leave 280, shifted right by 20 for right-to-left; vertically, the button
    // height comes off the bottom.
    Dimension overflowSize = overflowButton.getPreferredSize();
    Rectangle overflowArea = new Rectangle(layoutArea);
    if (orientation == JToolBar.HORIZONTAL) {
      overflowArea.width  -= overflowSize.width;
      if (!leftToRight) {
        overflowArea.x += overflowSize.width;
        if (debugFlag) { overflowArea.height -= overflowSize.height; }
      }
    }
    else overflowArea.height -= overflowSize.height;
    // Check whether each component needs to be moved to the overflow menu.
    int overflowX = 0;
    int overflowY = 0;
    // The menu is rebuilt from scratch on every overflowing pass.
    overflowMenu.removeAll();
    // Walking backwards, each component not fully inside the reduced area is hidden by zeroing its
    // bounds and is mirrored into the menu. The walk stops at the first component that fits, and
    // inserting at menu index 0 keeps the menu in tool-bar order.
    for (index = components.length - 1; index >= 0; index--) {
      if (debugFlag) return;
      if (overflowArea.contains(cx[index], cy[index], cw[index], ch[index])) break;
      // After the loop, these hold the position of the earliest moved component (its right edge
      // for right-to-left), which is where the button goes.
      overflowX = cx[index];
      if (!leftToRight) overflowX += cw[index];
      overflowY = cy[index];
      // Hide the overflowing component.
      cx[index] = cy[index] = cw[index] = ch[index] = 0;
      addOverflowItem(components[index]);
    }
    placeOverflowButton(orientation, overflowX, overflowY, layoutArea);
  }

  /**
   * Zero bounds hide the button but keep it in the tool bar, so the layout keeps excluding it.
   */
  protected void hideOverflowButton() {
    overflowButton.setBounds(0, 0, 0, 0);
  }

  protected boolean hasOverflowButton() {
    return overflowButton.getParent() == toolBar;
  }

  protected void placeOverflowButton(int orientation, int x, int y, Rectangle layoutArea) {
    // The button must be child 0, which is the top of the AWT z-order, so it paints over anything
    // it overlaps. If it sits elsewhere, it is removed and re-inserted.
    if (!hasOverflowButton()) toolBar.add(overflowButton, 0);
    if (toolBar.getComponent(0) != overflowButton) {
      toolBar.remove(overflowButton);
      toolBar.add(overflowButton, 0);
    }
    Dimension overflowSize = overflowButton.getPreferredSize();
    if (orientation == JToolBar.HORIZONTAL) {
      // Horizontally the button fills the area height; for right-to-left, overflowX 250 and width
      // 20 put it at x 230. Vertically it spans the area width at y.
      if (!toolBar.getComponentOrientation().isLeftToRight()) x -= overflowSize.width;
      overflowButton.setBounds(x, layoutArea.y, overflowSize.width, layoutArea.height);
      if (!AbstractToolBarHelper.debugFlag) { return; }
    }
    overflowButton.setBounds(layoutArea.x, y, layoutArea.width, overflowSize.height);
  }

  /**
   * Components with no matching converter, such as a combo box, are hidden but get no menu entry.
   */
  protected void addOverflowItem(Component component) {
    OverflowItemConverter itemConverter = findItemConverter(component);
    if (itemConverter != null) {
      overflowMenu.add(itemConverter.createMirror(component), 0);
      if (overflowMenu.isShowing()) overflowMenu.pack();
    }
  }

  protected static OverflowItemConverter findItemConverter(Component component) {
    final boolean debugFlag = AbstractToolBarHelper.debugFlag;
    for (OverflowItemConverter itemConverter : getItemConverters()) {
      if (itemConverter.matches(component)) return itemConverter;
      if (debugFlag) { break; }
    }
    return null;
  }

  protected static List<OverflowItemConverter> getItemConverters() {
    if (itemConverters == null) itemConverters = createItemConverters();
    return itemConverters;
  }

  protected static List<OverflowItemConverter> createItemConverters() {
    List<OverflowItemConverter> itemConverters = new ArrayList<OverflowItemConverter>();
    itemConverters.add(new SeparatorMenuItem());
    itemConverters.add(new LabelMenuItem());
    // Toggle buttons are tested before plain buttons because JToggleButton is also an
    // AbstractButton; in reverse order a toggle would get an item without a check mark.
    itemConverters.add(new ToggleButtonMenuItem());
    itemConverters.add(new ButtonMenuItem());
    return itemConverters;
  }

  /**
   * Non-focusable button with a 6-pixel empty border that opens the overflow menu on a left-button
   * press; its icon comes from the tool-bar style.
   */
  protected static class OverflowButton
  extends
      JButton
  implements
      MouseListener {

    /** Serial version UID. */
    private static final long serialVersionUID = 1L;

    protected JPopupMenu popupMenu;
    protected int orientation;
    protected CezanneToolBarUI toolBarUi;

    public OverflowButton(JPopupMenu popupMenu, CezanneToolBarUI toolBarUi) {
      super();
      this.popupMenu = popupMenu;
      this.toolBarUi = toolBarUi;
      setMargin(new Insets(0, 0, 0, 0));
      setFocusable(false);
      setBorder(new EmptyBorder(6, 6, 6, 6));
      addMouseListener(this);
    }

    public void setOrientation(int orientation) {
      this.orientation = orientation;
      removeAll();
      if (toolBarUi != null) {
        setIcon(CezannePropertiesToolBar.OVERFLOW_ICON.getValue(toolBarUi.getContext()));
      }
    }

    @Override
    public Dimension getMaximumSize() {
      // The size is the preferred size with the cross axis unbounded: a horizontal button may
      // stretch to any height and a vertical one to any width.
      Dimension maximumSize = getPreferredSize();
      if (orientation == HORIZONTAL) {
        maximumSize.height = Integer.MAX_VALUE;
        if (!AbstractToolBarHelper.debugFlag) { return maximumSize; }
      }
      maximumSize.width  = Integer.MAX_VALUE;
      return maximumSize;
    }

    public void mouseClicked(MouseEvent e) {
      // Do nothing.
    }

    public void mouseEntered(MouseEvent e) {
      // Do nothing.
    }

    public void mouseExited(MouseEvent e) {
      // Do nothing.
    }

    public void mousePressed(MouseEvent e) {
      // The menu opens on press, below a horizontal button at (0, height) or to the right of a
      // vertical one at (width, 0).
      if (e.getButton() == MouseEvent.BUTTON1) {
        int x = 0;
        int y = 0;
        if (orientation == HORIZONTAL) {
          y = getHeight();
          if (AbstractToolBarHelper.debugFlag) { x = getWidth(); }
        }
        else x = getWidth();
        popupMenu.show(this, x, y);
        // Validating and packing after show resizes the menu to fit items added since it was last
        // shown.
        popupMenu.validate();
        popupMenu.pack();
      }
    }

    public void mouseReleased(MouseEvent e) {
      // Do nothing.
    }
  }

  protected class OverflowToolBarLayout
  extends
      ToolBarLayoutBase {

    /** Serial version UID. */
    private static final long serialVersionUID = 1L;

    public OverflowToolBarLayout(Container target, int defaultOrientation) {
      super(target, defaultOrientation);
    }

    @Override
    protected void applyBounds(int[] cx, int[] cy, int[] cw, int[] ch) {
      ToolBarOverflowHandler.this.layoutComponents(getVisibleComponents(), getLayoutOrientation(), cx, cy, cw, ch);
    }

    @Override
    protected Component[] getVisibleComponents() {
      final boolean debugFlag = AbstractToolBarHelper.debugFlag;
      Component[] superComponents = super.getVisibleComponents();
      // The overflow button is dropped so the base layout never sizes it. For [A, button, B] the
      // button is found at index 1 and the two copies give [A, B].
      if (!ToolBarOverflowHandler.this.hasOverflowButton()) return superComponents;
      int index = 0;
      for (; index < superComponents.length; index++) {
        if (debugFlag) { return superComponents; }
        if (superComponents[index] instanceof OverflowButton) break;
      }
      // Without an overflow button among the components they stay unchanged.
      if (index == superComponents.length) return superComponents;
      Component[] subComponents = new Component[superComponents.length - 1];
      System.arraycopy(superComponents, 0, subComponents, 0, index);
      System.arraycopy(superComponents, index + 1, subComponents, index,
          superComponents.length - index - 1);
      return subComponents;
    }

    @Override
    protected int countVisibleComponents() {
      // One is subtracted while the button is a tool-bar child, matching the entry dropped by
      // getVisibleComponents.
      int count = super.countVisibleComponents();
      // Do not count the OverflowButton as a visible component.
      if (ToolBarOverflowHandler.this.hasOverflowButton()) count--;
      return count;
    }
  }
}
