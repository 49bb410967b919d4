/*
 * Swing look-and-feel delegate for a JToolBar that hands styling, painting and hit testing to a
 * CezanneContext created for each installed tool bar. installUI creates the context before calling
 * the basic installer, because the overridden installDefaults and installListeners reach the
 * component through getJComponent, which reads it from the context. uninstallUI disposes of the
 * context only after the basic uninstaller has run. installStyle copies style values into the
 * inherited docking and floating colors and chooses a layout when the current one is absent or a
 * UIResource. It also sets a ToolBarBorder unless some other border is set, and the tool bar's own
 * property changes can trigger a new style update.
 */
package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.CezanneState;
import de.gardarix.cezanne.CezanneUI;
import de.gardarix.cezanne.swing.properties.CezannePropertiesToolBar;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.ReflectionTarget;
import de.gardarix.util.integrated.UnclarifiedRequirement;

import java.awt.Component;
import java.awt.Graphics;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicToolBarUI;

/**
 * Cezanne UI implementation for JToolBars.
 */
@ReflectionTarget
public class CezanneToolBarUI extends BasicToolBarUI implements CezanneUI<JToolBar>, CezannePropertiesToolBar, PropertyChangeListener {

    /**
     * Null before installUI and after uninstallUI; each accessor dereferences it, so calling one
     * outside that window throws a NullPointerException.
     */
    protected CezanneContext<JToolBar> context;

    /**
     * Creates a new instance of CezanneToolBarUI.
     *
     * @param c the component the UI is created for
     * @return the new CezanneToolBarUI
     */
    @ReflectionTarget
    public static ComponentUI createUI(JComponent c) {
        // A new instance for each component, since every delegate holds the context of one tool
        // bar.
        return new CezanneToolBarUI();
    }

    /**
     * Installs the Cezanne context and the UI on the given tool bar.
     */
    @Override
    public void installUI(JComponent c) {
        // The context must exist before super.installUI, because the basic installer calls
        // installDefaults and installListeners, which use the context.
        context = CezanneUtil.createContext(this, (JToolBar) c);
        super.installUI(c);
        // finishInstall runs once the basic installation is done, and only then is the border
        // checked and possibly replaced.
        context.finishInstall();
        installBorder(context, (JToolBar) c);
    }

    @Override
    public void uninstallUI(JComponent c) {
        // The basic uninstaller runs first so that uninstallDefaults and uninstallListeners still
        // find the context; the context is disposed of and nulled only afterwards.
        super.uninstallUI(c);
        context.dispose();
        context = null;
    }

    @Override
    protected void installDefaults() {
        // Replaces the basic defaults installation entirely, so colors, layout and border come
        // from the style through the context.
        context.updateStyle();
    }

    @Override
    protected void uninstallDefaults() {
        getContext().uninstallStyle();
        // An overflow layout is detached by removing its overflow button and clearing the layout;
        // the second check then clears any remaining UIResource layout, and a layout of any other
        // kind stays in place.
        if (getJComponent().getLayout() instanceof ToolBarOverflowHandler) {
            ((ToolBarOverflowHandler) getJComponent().getLayout()).removeOverflowButton();
            getJComponent().setLayout(null);
        }
        if (getJComponent().getLayout() instanceof UIResource) {
            getJComponent().setLayout(null);
        }
    }

    @Override
    protected void installListeners() {
        super.installListeners();
        // Registers this delegate so that propertyChange sees the tool bar's property events.
        getJComponent().addPropertyChangeListener(this);
    }

    @Override
    protected void uninstallListeners() {
        getJComponent().removePropertyChangeListener(this);
        super.uninstallListeners();
    }

    /**
     * Re-read all design contained in the style.
     *
     * @param re true, if reinstall when style change
     */
    @Override
    public void installStyle(CezanneContext<JToolBar> context, boolean re) {
        JToolBar c = getJComponent();

        // These four fields are inherited from BasicToolBarUI, which uses them for the docking and
        // floating feedback while a tool bar is dragged.
        dockingBorderColor = DOCKING_BORDER_COLOR.getValueOrDefault(context);
        floatingBorderColor = FLOATING_BORDER_COLOR.getValueOrDefault(context);
        dockingColor = DOCKING_COLOR.getValueOrDefault(context);
        floatingColor = FLOATING_COLOR.getValueOrDefault(context);

        // Only a null or UIResource layout is replaced. With overflow enabled and no overflow
        // handler present, a ToolBarOverflowHandler is set, and if CezannePanelUI.controlFlag is
        // non-zero an AbstractToolBarHelper replaces it at once. With overflow disabled, an
        // AbstractToolBarHelper is set unless one is already there.
        if (c.getLayout() == null || c.getLayout() instanceof UIResource) {
            if (OVERFLOW_ENABLED.getValue(context).booleanValue()) {
                if (!(c.getLayout() instanceof ToolBarOverflowHandler)) {
                    c.setLayout(new ToolBarOverflowHandler(this));
                    if (CezannePanelUI.controlFlag != 0 && !(c.getLayout() instanceof AbstractToolBarHelper)) {
                        c.setLayout(new AbstractToolBarHelper(c));
                    }
                }
            } else {
                if (!(c.getLayout() instanceof AbstractToolBarHelper)) {
                    c.setLayout(new AbstractToolBarHelper(c));
                }
            }
        }

        // When re is false, the keyboard actions are uninstalled before being installed again, so
        // the old bindings are cleared before the new ones are registered.
        if (!re) {
            uninstallKeyboardActions();
            installKeyboardActions();
        }

        installBorder(context, c);
    }

    protected void installBorder(CezanneContext<JToolBar> context, JToolBar toolbar) {
        Border oldBorder = toolbar.getBorder();
        // A null border, or one that is a UIResource, counts as replaceable; any other border is
        // kept.
        if (oldBorder == null || oldBorder instanceof UIResource) {
            toolbar.setBorder(new ToolBarBorder(context));
        }
    }

    @Override
    @UnclarifiedRequirement
    public JToolBar getJComponent() {
        // Reads the component from the context, so this throws a NullPointerException while the
        // context is null.
        return context.getComponent();
    }

    @Override
    public CezanneContext<JToolBar> getContext() {
        return context;
    }

    @Override
    public int getRegionState() {
        return CezanneState.getComponentState(this);
    }

    @Override
    public CezanneDirection getRegionDirection() {
        // Orientation HORIZONTAL maps to HORIZONTAL; any other value maps to VERTICAL.
        return (getJComponent().getOrientation() == SwingConstants.HORIZONTAL) ? CezanneDirection.HORIZONTAL : CezanneDirection.VERTICAL;
    }

    @Override
    public void update(Graphics g, JComponent c) {
        // update passes true as the first paint flag and paint passes false; both refresh the
        // context before painting.
        getContext().refresh().paint(g, true, false);
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        getContext().refresh().paint(g, false, false);
    }

    /**
     * Paints additional content of the component; the tool bar paints none.
     *
     * @param g the graphics context
     */
    @Override
    public void paintContent(CezanneContext<JToolBar> context, Graphics g) {
    }

    /**
     * Name of a property whose change triggers a style update.
     */
    private static final String updateProperty;

    static {
        // Each character is XORed with a mask chosen by its position modulo 5 ('j', 'm', 'a', '+'
        // and 127 for positions 0 to 4), and the resulting string is interned.
        char[] chars = "".toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 'j';
                    break;
                case 1:
                    mask = 'm';
                    break;
                case 2:
                    mask = 'a';
                    break;
                case 3:
                    mask = '+';
                    break;
                default:
                    mask = 127;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        updateProperty = new String(chars).intern();
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // A style change event, or a change of the property named by updateProperty, makes the
        // context update the style.
        if (CezanneUtil.isStyleChange(evt) || updateProperty.equals(evt.getPropertyName())) {
            context.updateStyle();
        }
    }

    @Override
    public boolean isRollover() {
        // Reports rollover as off whatever the tool bar's own rollover property says.
        return false;
    }

    @Override
    public boolean contains(JComponent c, int x, int y) {
        // Hit testing uses the context's shape rather than the component's rectangular bounds.
        return getContext().contains(x, y);
    }

    @Override
    public String getCustomStyleBindingValue() {
        return null;
    }

    /**
     * This and the two setters below are empty, so the basic UI never changes the borders of the
     * tool bar's child components.
     */
    @Override
    protected void setBorderToNonRollover(Component component) {
        // never any border...
    }

    @Override
    protected void setBorderToRollover(Component component) {
        // never any border...
    }

    @Override
    protected void setBorderToNormal(Component component) {
        // never any border...
    }

    @Override
    protected void navigateFocusedComp(int nextKey) {
        // NORTH and SOUTH step by -1 and +1. WEST and EAST depend on orientation: in
        // right-to-left, WEST gives +1 and EAST gives -1. Any other key returns without moving
        // focus.
        int flag = CezannePanelUI.controlFlag;
        boolean leftToRight = getJComponent().getComponentOrientation().isLeftToRight();
        int step;
        switch (nextKey) {
            case NORTH:
                step = -1;
                break;
            case SOUTH:
                step = 1;
                break;
            case WEST:
                step = leftToRight ? -1 : 1;
                break;
            case EAST:
                step = leftToRight ? 1 : -1;
                break;
            default:
                return;
        }
        // a non-zero flag disables keyboard navigation
        if (flag != 0) {
            return;
        }

        // Scans from the focused index in the step direction and stops at either end without
        // wrapping. For example, with 5 components, focused index 4 and step +1, the loop starts
        // at 5 and does nothing. Otherwise the first focusable, visible and enabled component with
        // positive width and height receives focus.
        int start = focusedCompIndex;
        int last = getJComponent().getComponentCount();

        for (int index = start + step; index >= 0 && index < last; index += step) {
            Component next = getJComponent().getComponentAtIndex(index);
            if (next != null && next.isFocusable() && ((next.getWidth() > 0) && (next.getHeight() > 0)) && next.isVisible() && next.isEnabled()) {
                next.requestFocus();
                break;
            }
        }
    }
}
