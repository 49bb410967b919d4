/*
 * Pairs the basic menu item delegate with two contexts: the item's own and the accelerator
 * region's, which installUI builds before the basic install runs. installDefaults updates the
 * style, and installStyle copies the item's selection colours and the accelerator's font, colours
 * and delimiter into the inherited basic fields that paintMenuItem reads. A style change on the
 * item reloads the accelerator style before the item's, so the copied values are current. Painting
 * refreshes the context, which paints the background and then calls paintContent for the basic
 * layout.
 */
package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.CezanneState;
import de.gardarix.cezanne.ColorUsage;
import de.gardarix.cezanne.swing.properties.CezannePropertiesMenuItem;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.ReflectionTarget;
import de.gardarix.util.integrated.UnclarifiedRequirement;

import java.awt.Color;
import java.awt.Graphics;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicMenuItemUI;

/**
 * A Cezanne Laf implementation of a menu item. The context paints the background of the item,
 * the basic menu item layout paints its check icon, icon, text, accelerator and arrow. The
 * accelerator is a region of its own, see {@link CezanneMenuElementAcceleratorUI}.
 * <br>
 * Implements the properties defined by {@link CezannePropertiesMenuItem}.
 */
@ReflectionTarget
public class CezanneMenuItemUI
    extends BasicMenuItemUI
    implements MenuItemAcceleratorUI<JMenuItem>, CezannePropertiesMenuItem, PropertyChangeListener {

    /**
     * Reference to the associated Cezanne context implementation.
     */
    protected CezanneContext<JMenuItem> context;

    /**
     * The region of the accelerator.
     */
    protected CezanneMenuElementAcceleratorUI<JMenuItem> acceleratorUI;

    /**
     * The factory method, as used by the Swing LaF API to construct a user
     * interface.
     *
     * @param c The JComponent to create the ui from.
     */
    @ReflectionTarget
    public static ComponentUI createUI(JComponent c) {
        return new CezanneMenuItemUI();
    }

    @Override
    public void installUI(JComponent c) {
        context = CezanneUtil.createContext(this, (JMenuItem) c);
        // The accelerator region must exist before super.installUI. The style update in
        // installDefaults can reach installStyle, which reads acceleratorUI.
        acceleratorUI = new CezanneMenuElementAcceleratorUI<JMenuItem>(this);
        acceleratorUI.install();
        super.installUI(c);
    }

    @Override
    public void uninstallUI(JComponent c) {
        // The basic uninstall runs first, since uninstallDefaults uses the context. Only then are
        // the accelerator region and the context released and their fields cleared.
        super.uninstallUI(c);
        acceleratorUI.uninstall();
        acceleratorUI = null;
        context.dispose();
        context = null;
    }

    @Override
    protected void installDefaults() {
        super.installDefaults();
        context.updateStyle();
    }

    @Override
    protected void uninstallDefaults() {
        getContext().uninstallStyle();
        super.uninstallDefaults();
    }

    @Override
    protected void installListeners() {
        super.installListeners();
        // The item reports its own property changes here, and propertyChange keeps only the style
        // changes.
        getJComponent().addPropertyChangeListener(this);
    }

    @Override
    protected void uninstallListeners() {
        getJComponent().removePropertyChangeListener(this);
        super.uninstallListeners();
    }

    /**
     * Puts the font and colours of the style into the item, and takes the selection colours and
     * the accelerator font and delimiter from the styles where they give them.
     */
    @Override
    public void installStyle(CezanneContext<JMenuItem> context, boolean first) {
        context.apply();

        // A selection colour replaces the basic default only where the style defines it. A null
        // colour keeps the value the basic installDefaults put in.
        Color color = context.getUsageColor(ColorUsage.SELECTION_BACKGROUND);
        if (color != null) {
            selectionBackground = color;
        }
        color = context.getUsageColor(ColorUsage.SELECTION_FOREGROUND);
        if (color != null) {
            selectionForeground = color;
        }

        CezanneContext<JMenuItem> accelerator = acceleratorUI.getContext();
        // The font is copied unconditionally, while the accelerator colours keep their basic
        // values when the region gives none.
        acceleratorFont = accelerator.getFont();
        color = accelerator.getUsageColor(ColorUsage.FOREGROUND);
        if (color != null) {
            acceleratorForeground = color;
        }
        color = accelerator.getUsageColor(ColorUsage.SELECTION_FOREGROUND);
        if (color != null) {
            acceleratorSelectionForeground = color;
        }
        // The basic layout draws this delimiter between the modifiers and the key of the
        // accelerator text.
        acceleratorDelimiter = acceleratorUI.getDelimiter();
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if (CezanneUtil.isStyleChange(evt)) {
            // The accelerator is reloaded first because the item's update may run installStyle,
            // which copies values out of the accelerator context.
            acceleratorUI.reloadStyle();
            context.updateStyle();
        }
    }

    @Override
    @UnclarifiedRequirement
    public JMenuItem getJComponent() {
        return context.getComponent();
    }

    @Override
    public CezanneContext<JMenuItem> getContext() {
        return context;
    }

    @Override
    public CezanneMenuElementAcceleratorUI<JMenuItem> getAcceleratorUI() {
        return acceleratorUI;
    }

    /**
     * {@inheritDoc}
     *
     * Adds the pressed and selected states of the item's model; an armed item is in rollover.
     */
    @Override
    public int getRegionState() {
        int state = CezanneState.getComponentState(this);

        ButtonModel model = getJComponent().getModel();
        // For example, a checked check-box item that is being clicked gets both PRESSED and
        // SELECTED on top of the component bits.
        if (model.isPressed()) {
            state |= CezanneState.PRESSED;
        }
        if (model.isSelected()) {
            state |= CezanneState.SELECTED;
        }
        return state;
    }

    @Override
    public CezanneDirection getRegionDirection() {
        return null;
    }

    @Override
    public boolean isRollover() {
        // Swing arms a menu item while it is the current selection in an open menu, so that state
        // stands for rollover here.
        return getJComponent().getModel().isArmed();
    }

    @Override
    public void update(Graphics g, JComponent c) {
        getContext().refresh().paint(g, true, false);
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        getContext().refresh().paint(g, false, false);
    }

    /**
     * Paints check icon, icon, text, accelerator and arrow of the item in the colour of the
     * context.
     */
    @Override
    public void paintContent(CezanneContext<JMenuItem> context, Graphics g) {
        g.setColor(context.getColor(ColorUsage.FOREGROUND));

        // The basic paintMenuItem calls paintBackground below and then draws the parts. For an
        // armed item it uses the selection colours passed here.
        paintMenuItem(g, context.getComponent(), checkIcon, arrowIcon,
                selectionBackground, selectionForeground, defaultTextIconGap);
    }

    /**
     * The context has painted the background; an armed item is highlighted with the selection
     * background.
     */
    @Override
    protected void paintBackground(Graphics g, JMenuItem menuItem, Color bgColor) {
        // Only the armed highlight is filled over the background the context painted. The graphics
        // colour is restored so later drawing is unaffected.
        if (menuItem.getModel().isArmed()) {
            Color oldColor = g.getColor();
            g.setColor(bgColor);
            g.fillRect(0, 0, menuItem.getWidth(), menuItem.getHeight());
            g.setColor(oldColor);
        }
    }

    @Override
    public boolean contains(JComponent c, int x, int y) {
        return getContext().contains(x, y);
    }

    @Override
    public String getCustomStyleBindingValue() {
        return null;
    }
}
