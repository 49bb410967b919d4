/*
 * Draws and sizes Swing buttons from a CezanneContext created at install time, which holds the
 * style that sets margin, alignments, text positions, icons and text shift. The delegate listens
 * to its own button: style changes update the context, and region state flags built from the
 * button model drive icon choice and styling. installContext must run before BasicButtonUI
 * installs defaults and listeners, and uninstallUI disposes the context only after those are
 * removed. Painting, hit testing and size all go through the context and its graphics utilities.
 * Subclasses change the region, state, direction or default icon by overriding the protected
 * hooks.
 */
package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.CezanneState;
import de.gardarix.cezanne.CezanneUI;
import de.gardarix.cezanne.ColorUsage;
import de.gardarix.cezanne.swing.properties.CezannePropertiesButton;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.PrivateAPI;
import de.gardarix.util.integrated.ReflectionTarget;
import de.gardarix.util.integrated.UnclarifiedRequirement;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicButtonListener;
import javax.swing.plaf.basic.BasicButtonUI;

/**
 * A Cezanne Laf implementation of a button.
 * <br>
 * Implements the properties defined by {@link CezannePropertiesButton}.
 */
@ReflectionTarget
public class CezanneButtonUI 
    extends BasicButtonUI 
    implements CezanneUI<AbstractButton>, CezannePropertiesButton, PropertyChangeListener {

	/**
     * Reference to the associated Cezanne context implementation.
     *
     * @see CezanneContext
     */
    protected CezanneContext<AbstractButton> context;

    /**
     * The factory method, as used by the Swing LaF API to construct a user
     * interface.
     *
     * @param c The JComponent to create the ui from.
     */
    @ReflectionTarget
    public static ComponentUI createUI(JComponent c) {
        // Each call returns a new delegate, so no context is shared between buttons.
        return new CezanneButtonUI();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void installUI(JComponent c) {
        // The context has to exist before super.installUI, because BasicButtonUI.installUI calls
        // installDefaults and installListeners, which here use context and getJComponent.
        installContext((AbstractButton) c);
        super.installUI(c);
    }

    /**
     * Called from {@link #installUI(JComponent)
     *         installUI}. Sets up the
     * <code>CezanneContext</code> for the given component.
     *
     * @param c The component for which to install a
     * <code>CezanneContext</code>.
     */
    @PrivateAPI
    protected void installContext(final AbstractButton c) {
        // Subclasses override this to create the context with a specific region, as the arrow
        // button delegate does.
        context = CezanneUtil.createContext(this, c);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void uninstallUI(JComponent c) {
        // super.uninstallUI runs first because uninstallDefaults and uninstallListeners still need
        // the context; after it is cleared, getJComponent fails until the UI is installed again.
        super.uninstallUI(c);
        context.dispose();
        context = null;
    }

    /**
     * Override to initialize fonts, colors and default border.
     */
    @Override
    protected void installDefaults(AbstractButton c) {
        // Defaults come from the context's style, not from UIManager defaults as in BasicButtonUI.
        context.updateStyle();
    }

    @Override
    protected void uninstallDefaults(AbstractButton c) {
        getContext().uninstallStyle();
        // Only icons that are UIResource instances are cleared, so icons the application set stay
        // on the button.
        clearUIResourceIcons(c);
    }

    /**
     * Overrides superclass method to install propertychangelistener.
     * 
     * {@inheritDoc}
     */
    @Override
    protected void installListeners(AbstractButton b) { 
      super.installListeners(b);
      // The delegate itself becomes a property change listener on the button, in addition to the
      // listener BasicButtonUI installs.
      getJComponent().addPropertyChangeListener(this); 
    }

    /**
     * Overrides superclass method to deinstall propertychangelistener.
     * 
     * {@inheritDoc}
     */
    @Override
    protected void uninstallListeners(AbstractButton b) {
      // Removal mirrors the install order: this listener comes off before the superclass removes
      // its own.
      getJComponent().removePropertyChangeListener(this);
      super.uninstallListeners(b);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void installStyle(CezanneContext<AbstractButton> context, boolean force) {
        AbstractButton component = context.getComponent();

        // The margin is replaced only when unset or a UIResource, so a margin the application set
        // survives restyling.
        if(null==component.getMargin()||component.getMargin() instanceof UIResource)
            component.setMargin(MARGIN.getValue(context));

        // A style value of -1 leaves the button's current setting unchanged; a null Integer would
        // throw NullPointerException on unboxing in this comparison.
        Integer horizontal = HORIZONTAL_ALIGNMENT.getValue(context);
        if(horizontal!=-1)
            component.setHorizontalAlignment(horizontal);
        
        Integer vertical = VERTICAL_ALIGNMENT.getValue(context);
        if(vertical!=-1)
            component.setVerticalAlignment(vertical);
        
        Integer htextposition = HORIZONTAL_TEXT_POSITION.getValue(context);
        if(htextposition!=-1)
            component.setHorizontalTextPosition(htextposition);
        
        Integer vtextposition = VERTICAL_TEXT_POSITION.getValue(context);
        if(vtextposition!=-1)
            component.setVerticalTextPosition(vtextposition);
        
        // Each of the three properties is installed only when its decoded name is not empty;
        // LookAndFeel.installProperty does not override a value the client has set explicitly.
        if (!strings[3].isEmpty())
        LookAndFeel.installProperty(
                component,
                strings[3],
                FIRST_LAF_PROPERTY.getValue(context)
        );
        
        if (!strings[2].isEmpty())
        LookAndFeel.installProperty(
                component,
                strings[2],
                SECOND_LAF_PROPERTY.getValue(context)
        );
      
        if (!strings[1].isEmpty())
        LookAndFeel.installProperty(
                component,
                strings[1],
                THIRD_LAF_PROPERTY.getValue(context)
        );
      
      // Keyboard actions are removed and installed again only when force is false.
      if(!force) {
        uninstallKeyboardActions(component);
        installKeyboardActions(component);
      }
    }
    
    /**
     * {@inheritDoc}
     */
    @Override @UnclarifiedRequirement
    public AbstractButton getJComponent() {
        // The component is read through the context, so this throws NullPointerException while no
        // context is installed.
        return context.getComponent();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public CezanneContext<AbstractButton> getContext() {
        return context;
    }

    /**
     * {@inheritDoc}
     *
     * Adds the pressed, rollover, selected and default button states of
     * the button model.
     */
    @Override
    public int getRegionState() {
        // Starts from the generic component state and ORs in model bits: 4 pressed, 2 rollover,
        // 0x10 selected, 0x20 default button.
        int result = CezanneState.getComponentState(this);
        
        AbstractButton component = getJComponent();
        ButtonModel model = component.getModel();
        if (model.isPressed()) {
            // A press that is also armed sets bit 4; when CezannePanelUI.controlFlag is nonzero
            // the rollover bit 2 is added as well.
            if (model.isArmed()) {
                result |= 4;
                if (CezannePanelUI.controlFlag != 0) {
                    result |= 2;
                }
            } else {
                // Pressed but not armed means the pointer left the button while pressed, so only
                // rollover bit 2 is set; isRollover reports the same case.
                result |= 2;
            }
        }
        if (model.isRollover()) {
            result |= 2;
        }
        if (model.isSelected()) {
            result |= 0x10;
        }

        // isDefaultButton exists only on JButton, so other AbstractButtons never get bit 0x20.
        if (component instanceof JButton) {
            if (((JButton) component).isDefaultButton()) {
                result |= 0x20;
            }
        }

        // For example, a pressed, armed and selected default button with controlFlag zero gives
        // base | 4 | 0x10 | 0x20, which is base | 0x34.
        return result;
    }

    /**
     * Get the direction of the component. May return null if the component does
     * not have a direction. Can / Should be overridden in subclasses.
     * 
     * @return The direction of the component if applicable. <code>null</code> otherwise.
     */
    @Override
    public CezanneDirection getRegionDirection() {
        return null;
    }
    
    @Override
    public void update(Graphics g, JComponent c) {
        // update fills the background only when the button is opaque or its content area is
        // filled, while paint never fills, so a non-filled button shows its parent through.
        getContext().refresh().paint(g, getJComponent().isOpaque() || getJComponent().isContentAreaFilled(), false);
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        getContext().refresh().paint(g, false, false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void paintContent(CezanneContext<AbstractButton> context, Graphics g) {
        AbstractButton v = getJComponent();

        // Foreground color and font are set on the Graphics before the label is drawn, so the text
        // uses the context's current style.
        g.setColor(context.getColor(ColorUsage.FOREGROUND));
        g.setFont(context.getFont());

        // The last argument shifts text and icon by the styled offset while pressed or selected;
        // see getTextShiftOffset.
        context.getGraphicsUtils().paintLabel(context,
                g,
                v.getText(),
                getCurrentIcon(context),
                v.getHorizontalAlignment(),
                v.getVerticalAlignment(),
                v.getHorizontalTextPosition(),
                v.getVerticalTextPosition(),
                v.getIconTextGap(),
                v.getDisplayedMnemonicIndex(),
                getTextShiftOffset(context));
    }

    /**
     * Determines the icon for the current state. Falls back to the default
     * icon if no icon or only a <code>UIResource</code> icon is set.
     */
    protected Icon getCurrentIcon(CezanneContext<AbstractButton> context) {
        // States are checked in a fixed priority: bit 1 first, then pressed 4, then selected 0x10,
        // with or without rollover 2, then rollover alone, else the plain icon.
        Icon icon = null;

        int flags = context.getRegionState();
        AbstractButton component = context.getComponent();

        // Bit 1 picks the disabled icons. For example, flags 0x11 pick the disabled selected icon,
        // else the selected icon, else the plain icon.
        if ((flags & 1) != 0) {
            if ((flags & 0x10) != 0) {
                icon = chooseIcon(
                        component.getDisabledSelectedIcon(),
                        component.getSelectedIcon(),
                        component.getIcon());
            } else {
                icon = chooseIcon(
                        component.getDisabledIcon(),
                        component.getIcon(),
                        null);
            }
        } else if ((flags & 4) != 0) {
            icon = chooseIcon(
                    component.getPressedIcon(),
                    component.getSelectedIcon(),
                    component.getIcon());
        } else if ((flags & 0x10) != 0) {
            // For flags 0x12, selected with rollover, the order is the rollover selected icon,
            // then the selected icon, then the plain icon.
            if ((flags & 2) != 0) {
                icon = chooseIcon(
                        component.getRolloverSelectedIcon(),
                        component.getSelectedIcon(),
                        component.getIcon());
            } else {
                icon = chooseIcon(
                        component.getSelectedIcon(),
                        component.getIcon(),
                        null);
            }
        } else if ((flags & 2) != 0) {
            icon = chooseIcon(
                    component.getRolloverIcon(),
                    component.getIcon(),
                    null);
        } else {
            icon = component.getIcon();
        }

        // A null icon or a UIResource icon is replaced by the style's default icon, but only if
        // the style gives one; otherwise the result may stay null.
        if (icon == null || icon instanceof UIResource) {
            Icon defaultIcon = getDefaultIcon(context);
            if (defaultIcon != null) {
                icon = defaultIcon;
            }
        }
        return icon;
    }

    /**
     * This method can be implemented to "generate/reproduce" default icons for
     * the component.
     *
     * @param context The context to render the default icon for.
     * @return Returns the "default icon" that should be rendered into the
     * given context or null if no default icons should be rendered at
     * all.
     */
    protected Icon getDefaultIcon(CezanneContext<AbstractButton> context) {
        return DEFAULT_ICON.getValue(context);
    }

    /**
     * Choose the correct icon, given three icons and rules of preferential
     * order of the three icons.
     *
     * @param first The first icon to test, against the given preference order.
     * @param second The second icon to test
     * @param third Third one.
     * @return The <code>Icon</code> that takes priority of all the others.
     */
    protected Icon chooseIcon(Icon first, Icon second, Icon third) {
        // Returns the first non-null argument in order, or null when all three are null.
        if (first != null) {
            return first;
        } else if (second != null) {
            return second;
        } else {
            return third;
        }
    }

    /**
     * Will return the "currently active" icon. Either it is the icon of the
     * component or the icon for the current state.
     * @param context
     * @return Returns the active icon.
     */
    protected Icon getEffectiveIcon(CezanneContext<AbstractButton> context) {
        AbstractButton c = context.getComponent();
        // The button's plain icon wins; the state icon, including any default icon, is used for
        // sizing only when no plain icon is set.
        Icon icon = c.getIcon();
        if (icon == null) {
            icon = getCurrentIcon(context);
        }

        return icon;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
    	// Any change CezanneUtil classes as a style change restyles the context before the
    	// property name is checked.
    	if (CezanneUtil.isStyleChange(evt)) {
    		context.updateStyle();
		}

    	String prop = evt.getPropertyName();
        // A match on the first decoded constant revalidates as well as repaints, since the change
        // can affect the button's size.
        if (strings[0].equals(prop)) {
            getJComponent().revalidate();
            getJComponent().repaint();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isRollover() {
        AbstractButton button = getJComponent();
        ButtonModel model = button.getModel();
        // True for a real rollover and also while the button is held but the pointer has left it.
        return (model.isPressed() && !model.isArmed()) || model.isRollover();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean contains(JComponent c, int x, int y) {
        // Hit testing is delegated to the context, so the clickable area follows the styled shape
        // rather than the full bounds.
        return getContext().contains(x, y);
    }

	@Override
	public String getCustomStyleBindingValue() {
		// The base button has no binding value; subclasses such as the arrow button return their
		// own.
		return null;
	}

    /**
     * {@inheritDoc}
     * 
     * Reimplemented to return {@link CezanneButtonListener}.
     */
    @Override
    protected BasicButtonListener createButtonListener(AbstractButton b) {
    	// The returned listener also forwards every property change to this delegate's
    	// propertyChange after BasicButtonListener handles it.
    	return new CezanneButtonListener(this, b);
    }

    protected int getTextShiftOffset(CezanneContext<AbstractButton> context) {
        AbstractButton b = context.getComponent();
        ButtonModel model = b.getModel();
        // The shift applies when armed and pressed without a pressed icon, or whenever selected;
        // for example, a selected button gets TEXT_SHIFT_OFFSET even when not pressed, and an idle
        // one gets 0.
        return (model.isArmed() && model.isPressed() && (b.getPressedIcon() == null)) || model.isSelected() ? TEXT_SHIFT_OFFSET.getValue(context) : 0;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Dimension getMinimumSize(JComponent c) {
        // Returning null when the button has children and a layout lets JComponent fall back to
        // its layout manager; getPreferredSize and getMaximumSize follow the same rule.
        if (c.getComponentCount() > 0 && c.getLayout() != null) {
            return null;
        }

        CezanneContext<AbstractButton> context = getContext();
        AbstractButton b = (AbstractButton) (context.getComponent());

        // The size is measured from text, effective icon, alignments, positions, gap and mnemonic
        // index with the context's font, so it matches what paintContent draws.
        return context.getGraphicsUtils().getMinimumSize(context,
                context.getFont(),
                b.getText(),
                getEffectiveIcon(context),
                b.getHorizontalAlignment(),
                b.getVerticalAlignment(),
                b.getHorizontalTextPosition(),
                b.getVerticalTextPosition(),
                b.getIconTextGap(),
                b.getDisplayedMnemonicIndex());
    }

    @Override
    public Dimension getPreferredSize(JComponent c) {
        if (c.getComponentCount() > 0 && c.getLayout() != null) {
            return null;
        }

        CezanneContext<AbstractButton> context = getContext();
        AbstractButton b = (AbstractButton) (context.getComponent());

        return context.getGraphicsUtils().getPreferredSize(context,
                context.getFont(),
                b.getText(),
                getEffectiveIcon(context),
                b.getHorizontalAlignment(),
                b.getVerticalAlignment(),
                b.getHorizontalTextPosition(),
                b.getVerticalTextPosition(),
                b.getIconTextGap(),
                b.getDisplayedMnemonicIndex());
    }

    @Override
    public Dimension getMaximumSize(JComponent c) {
        if (c.getComponentCount() > 0 && c.getLayout() != null) {
            return null;
        }

        CezanneContext<AbstractButton> context = getContext();
        AbstractButton b = (AbstractButton) (context.getComponent());

        return context.getGraphicsUtils().getMaximumSize(context,
                context.getFont(),
                b.getText(),
                getEffectiveIcon(context),
                b.getHorizontalAlignment(),
                b.getVerticalAlignment(),
                b.getHorizontalTextPosition(),
                b.getVerticalTextPosition(),
                b.getIconTextGap(),
                b.getDisplayedMnemonicIndex());
    }

    /**
     * Each of the seven icon slots is cleared only if it holds a UIResource, so style icons go
     * away on uninstall while application icons remain.
     */
    protected void clearUIResourceIcons(AbstractButton work) {
        if (work.getIcon() instanceof UIResource) {
            work.setIcon(null);
        }
        if (work.getDisabledIcon() instanceof UIResource) {
            work.setDisabledIcon(null);
        }
        if (work.getPressedIcon() instanceof UIResource) {
            work.setPressedIcon(null);
        }
        if (work.getSelectedIcon() instanceof UIResource) {
            work.setSelectedIcon(null);
        }
        if (work.getRolloverIcon() instanceof UIResource) {
            work.setRolloverIcon(null);
        }
        if (work.getRolloverSelectedIcon() instanceof UIResource) {
            work.setRolloverSelectedIcon(null);
        }
        if (work.getDisabledSelectedIcon() instanceof UIResource) {
            work.setDisabledSelectedIcon(null);
        }
    }

    public static class CezanneButtonListener extends BasicButtonListener {

        /**
         * The delegate that receives forwarded property changes; it is set once in the
         * constructor.
         */
        protected CezanneButtonUI ui;
        
        public CezanneButtonListener(CezanneButtonUI ui, AbstractButton b) {
            super(b);
            this.ui = ui;
        }
    
        @Override
        public void propertyChange(PropertyChangeEvent e) {
            // Basic button handling runs first, then the delegate's style handling.
            super.propertyChange(e);
            ui.propertyChange(e);
        }

        /** 
         * {@inheritDoc}
         */
        @Override
        protected void checkOpacity(AbstractButton b) {
            // A button with its content area not filled is made non-opaque; a filled button's
            // opacity is left as set.
            if (!b.isContentAreaFilled() && b.isOpaque())
                b.setOpaque(false);
        }
    
        /** 
         * Overrides mouseEntered() so that with the left mouse button down
         * the rollover is only set while the button is pressed.
         * 
         * {@inheritDoc}
         */
        @Override
        public void mouseEntered(MouseEvent e) {
            // With rollover enabled, a left button press only sets rollover if the model is
            // already pressed, so dragging in from outside with the button down shows no rollover;
            // any other entry sets it.
            AbstractButton b = (AbstractButton) e.getSource();
            ButtonModel m = b.getModel();
            if (b.isRolloverEnabled()) {
                if (SwingUtilities.isLeftMouseButton(e)) {
                    if (m.isPressed()) {
                        m.setRollover(true);
                        if (CezannePanelUI.controlFlag!=0) {
                            m.setRollover(true);
                        }
                    }
                } else {
                    m.setRollover(true);   
                }
            }
            // Re-entering while pressed re-arms the model, so releasing inside the button fires
            // the action.
            if (m.isPressed()) {
                m.setArmed(true);
            }
        }
    }

    /**
     * Filled once in the static block below and read by installStyle and propertyChange.
     */
    private static final String[] strings;

    // Decodes the obfuscated string constants.
    static {
        // Each character of every entry is XORed with a key picked by its position modulo 5, and
        // each result is interned.
        String[] encoded = { "", "", "", "" };
        strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 124;
                        break;
                    case 1:
                        key = 106;
                        break;
                    case 2:
                        key = 7;
                        break;
                    case 3:
                        key = 1;
                        break;
                    default:
                        key = 33;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
            }
            strings[index] = new String(chars).intern();
        }
    }
}
