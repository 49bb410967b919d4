package de.gardarix.cezanne.jide.ui;

import com.jidesoft.combobox.AbstractComboBox;

import de.gardarix.cezanne.CezanneState;
import de.gardarix.cezanne.CezanneUI;
import de.gardarix.cezanne.attached.AttachedComponentUI;
import de.gardarix.cezanne.attached.CezanneAttachedUI;
import de.gardarix.cezanne.swing.CezannePanelUI;
import de.gardarix.cezanne.swing.CezanneSwingRegions;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.cezanne.util.NullSafeStrings;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.CellRendererPane;
import javax.swing.ComboBoxEditor;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.AbstractBorder;
import javax.swing.plaf.PanelUI;

public class ComboBoxPanelUI extends CezannePanelUI {

  /** This flag is true when installed for a renderer component. */
  protected boolean rendererComponent;

  /** This flag is true if the component was initialized already. */
  protected boolean initialized;

  /** This listener tracks the children added to the component. */
  protected ContainerTracker containerListener;

  /** This listener monitors rollover state and pressed state of the component. */
  protected MouseListener mouseListener;

  /**
   * When this flag is true mouse pressed is active. This is the case when the left
   * mouse button was pressed over this component and is still held.
   */
  protected boolean pressed;

  /** Names used by this UI. */
  private static final String[] lookupNames = { "", "" };

  /** {@inheritDoc} */
  @Override
  public void installUI(JComponent component) {

    rendererComponent = component instanceof AbstractComboBox.DefaultRendererComponent;

    containerListener = new ContainerTracker();
    component.addContainerListener(containerListener);

    mouseListener = new ComboBoxMouseListener(this);
    component.addMouseListener(mouseListener);

    super.installUI(component);

    configureComboBox();
  }

  /** {@inheritDoc} */
  @Override
  public void uninstallUI(JComponent component) {
    super.uninstallUI(component);

    if (containerListener != null) {
      component.removeContainerListener(containerListener);
      containerListener = null;
    }
    if (mouseListener != null) {
      component.removeMouseListener(mouseListener);
      mouseListener = null;
    }
  }

  /** {@inheritDoc} */
  @Override
  public void propertyChange(PropertyChangeEvent evt) {
    super.propertyChange(evt);

    if (!initialized) {
      if (NullSafeStrings.equalsNullSafe(evt.getPropertyName(), lookupNames[0])) {
        configureComboBox();
      }
    }
  }

  /** Attaches a UI and a border to the parent combo box and configures its popup button. */
  protected void configureComboBox() {
    final JPanel jComponent = getJComponent();
    final Container parent = jComponent.getParent();
    if (parent instanceof AbstractComboBox) {
      final AbstractComboBox comboBox = (AbstractComboBox) parent;

      // JIDE interoperability
      CezanneUtil.setAttachedUI(comboBox, new ComboBoxAttachedUI(comboBox));
      CezanneUtil.updateContainer(parent);

      comboBox.setBorder(new ComboBoxBorder());

      final AbstractButton popupButton = comboBox.getPopupButton();
      popupButton.setName(lookupNames[1]);
      popupButton.setPreferredSize(null);

      if (rendererComponent) {
        jComponent.setOpaque(false);
        jComponent.setBackground(new Color(0, true));
      }

      if (!rendererComponent || CezanneJideTabbedPaneAUI.layoutDebug) {
        final ComboBoxEditor editor = comboBox.getEditor();
        if (editor != null) {
          final Component ec = editor.getEditorComponent();
          if (ec instanceof JComponent) {
            final CezanneUI cu = CezanneUtil.getCezanneUI((JComponent) ec);
            if (cu != null) {
              ((JComponent) ec).setOpaque(cu.getContext().isOpaque());
            }
          }
        }
      }
      initialized = true;
    }
  }

  /**
   * Returns whether mouse pressed is active.
   * 
   * @return true if pressed
   */
  public boolean getPressed() {
    return pressed;
  }

  /**
   * Sets the pressed state and repaints the component on change.
   * 
   * @param pressed pressed state
   */
  public void setPressed(final boolean pressed) {
    if (this.pressed == pressed) {
      return;
    }
    this.pressed = pressed;
    getJComponent().repaint();
  }

  /** This class registers focus and opacity listeners on added children. */
  protected static class ContainerTracker implements java.awt.event.ContainerListener {
    protected ContainerListener childListener;
    protected FocusListener focusListener;

    public ContainerTracker() {
      super();
      childListener = new ChildOpacityListener();
      focusListener = new FocusRepaintListener();
    }

    /** {@inheritDoc} */
    @Override
    public void componentAdded(final ContainerEvent e) {
      final Component child = e.getChild();
      if (child instanceof CellRendererPane) {
        ((CellRendererPane) child).addContainerListener(childListener);
        if (!CezanneJideTabbedPaneAUI.layoutDebug) {
          return;
        }
      }
      child.addFocusListener(focusListener);
    }

    /** {@inheritDoc} */
    @Override
    public void componentRemoved(ContainerEvent e) {
      final Component child = e.getChild();
      if (child instanceof CellRendererPane) {
        ((CellRendererPane) child).removeContainerListener(childListener);
        if (!CezanneJideTabbedPaneAUI.layoutDebug) {
          return;
        }
      }
      child.removeFocusListener(focusListener);
    }
  }

  /**
   * This listener makes added child components transparent and restores their
   * opacity when they are removed.
   */
  protected static class ChildOpacityListener extends ContainerAdapter {

    /** The registered child component (may be null). */
    protected JComponent child;

    /** The old opacity value used for restoring opacity on removed. */
    protected boolean childOpaque;

    /** {@inheritDoc} */
    @Override
    public void componentAdded(final ContainerEvent e) {
      final Component comp = e.getChild();
      if (comp instanceof JComponent) {
        child = (JComponent) comp;
        childOpaque = child.isOpaque();
        if (childOpaque) {
          child.setOpaque(false);
        }
      }
    }

    /** {@inheritDoc} */
    @Override
    public void componentRemoved(final ContainerEvent e) {
      final Component comp = e.getChild();
      if (child == comp) {
        child.setOpaque(childOpaque);
      }
      child = null;
    }
  }

  /** This class installs an attached UI for combo box. */
  protected static class ComboBoxAttachedUI extends AttachedComponentUI<AbstractComboBox> {

    private static final String regionNameKey = "";

    public ComboBoxAttachedUI(AbstractComboBox jComponent) {
      super(jComponent, CezanneSwingRegions.COMBO_BOX);
      // prevents a StackOverflowError: unattached, the context takes its insets from ComboBoxBorder, which takes them from it
      getContext().setAttached(true);
      setRegionName(regionNameKey);
    }

    /**
     * {@inheritDoc}
     * 
     * <p>
     * For combo box we use the state of either editor or combo box to decide for
     * state. The middle part of combo box (editor) also has intermediary information
     * that should be transferred to the whole component so we can trigger on that
     * information.
     */
    @Override
    public int getRegionState() {
      int state = CezanneState.getComponentState(this);
      AbstractComboBox comboBox = getJComponent();
      if (comboBox.hasFocus()) {
        state |= 8;
      }
      ComboBoxEditor editor = comboBox.getEditor();
      if(editor != null){
        if (editor.getEditorComponent().hasFocus()) {
          state |= 8;
        }
        if(editor instanceof AbstractComboBox.EditorComponent) {
          PanelUI ui = ((AbstractComboBox.EditorComponent) editor).getUI();
          if(ui instanceof ComboBoxPanelUI) {
            ComboBoxPanelUI comboBoxUI = (ComboBoxPanelUI) ui;
            if(comboBoxUI.isRollover()) {
              state |= 2;
            }
            if(comboBoxUI.getPressed()) {
              state |= 4;
            }
          }
        }
      }
      // add popup button related states
      AbstractButton popupButton = comboBox.getPopupButton();
      if (popupButton != null) {
        ButtonModel model = popupButton.getModel();
        if (model != null) {
          if (model.isRollover()) {
            state |= 2;
          }
          if (model.isPressed()) {
            state |= 4;
          }
          if (model.isSelected()) {
            state |= 0x10;
          }
        }
      }
      return state;
    }
  }

  /** This class returns insets from the attached UI's context. */
  protected static class ComboBoxBorder extends AbstractBorder {

    private static final long serialVersionUID = 1L;

    /** {@inheritDoc} */
    @Override
    public Insets getBorderInsets(final Component c) {
      return getBorderInsets(c, new Insets(0, 0, 0, 0));
    }

    /** {@inheritDoc} */
    @Override
    public Insets getBorderInsets(final Component c, final Insets insets) {
      CezanneAttachedUI<?> au = getAttachedUI(c);
      if (au != null) {
        return au.getContext().getInsets(insets);
      } else {
        insets.top = insets.left = insets.bottom = insets.right = 0;
      }
      return insets;
    }

    /**
     * {@inheritDoc}
     * 
     * <p>
     * Paints the context of the attached UI, if there is one.
     */
    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
      CezanneAttachedUI<?> au = getAttachedUI(c);
      if(au != null) {
        au.getContext().refresh().paint(g, true, true);
      }
    }

    protected CezanneAttachedUI<?> getAttachedUI(Component component) {
      if (component instanceof JComponent) {
        return CezanneUtil.getAttachedUI((JComponent) component);
      }
      return null;
    }

  }

  /** This class triggers repaint of the owning component. */
  protected static class FocusRepaintListener implements FocusListener {

    /** {@inheritDoc} */
    @Override
    public void focusGained(final FocusEvent e) {
      repaintOwner(e);
    }

    /** {@inheritDoc} */
    @Override
    public void focusLost(final FocusEvent e) {
      repaintOwner(e);
    }

    protected void repaintOwner(final FocusEvent e) {
      // find closest ancestor that is AbstractComboBox
      final AbstractComboBox combobox = CezanneUtil.findAncestor(e.getComponent(), AbstractComboBox.class, 2);
      if (combobox != null) {
        combobox.repaint();
      }
    }
  }

  /** This listener handles rollover state and pressed state. */
  protected static class ComboBoxMouseListener extends MouseAdapter {

    /** Registered owner. */
    protected ComboBoxPanelUI owner;

    /**
     * Created a new listener, requires the owner combo box UI.
     * 
     * @param owner owner
     */
    public ComboBoxMouseListener(ComboBoxPanelUI owner) {
      super();
      this.owner = owner;
    }

    /** {@inheritDoc} */
    @Override
    public void mouseEntered(final MouseEvent e) {
      if ((e.getModifiersEx() & InputEvent.BUTTON1_DOWN_MASK) != 0) {
        // mouse button is already held down, do not roll over
        return;
      }
      owner.setRollover(true);
    }

    /** {@inheritDoc} */
    @Override
    public void mouseExited(final MouseEvent e) {
      owner.setRollover(false);
      owner.setPressed(false);
    }

    /** {@inheritDoc} */
    @Override
    public void mousePressed(final MouseEvent e) {
      if (e.getButton() == MouseEvent.BUTTON1) {
        owner.setPressed(true);
      }
    }

    /** {@inheritDoc} */
    @Override
    public void mouseReleased(final MouseEvent e) {
      if (e.getButton() == MouseEvent.BUTTON1) {
        owner.setPressed(false);
      }
    }
  }

}
