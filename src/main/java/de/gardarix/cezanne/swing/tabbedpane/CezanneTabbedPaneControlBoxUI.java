/*
 * A UI delegate for a tabbed pane control box that holds a back and a forward arrow button.
 * createArrows builds both buttons, adds them to the component and wires them to one shared
 * ArrowActionListener. That listener drives the owning tabbed pane UI's scroll controller.
 * installStyle reads the box direction, gap and per-arrow visibility flags from the style context,
 * and installBoxLayout stacks the children with a ComponentStackLayout. Arrow directions follow
 * the tab placement and component orientation, and are refreshed on install and on a matching
 * property change.
 */
package de.gardarix.cezanne.swing.tabbedpane;

import de.gardarix.cezanne.CezanneComponentUI;
import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.swing.CezanneArrowButton;
import de.gardarix.cezanne.swing.CezanneTabbedPaneUI;
import de.gardarix.cezanne.swing.properties.CezannePropertiesTabbedPaneControlBox;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.cezanne.util.ComponentStackLayout;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.event.MouseInputAdapter;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;

@ReflectionTarget
public class CezanneTabbedPaneControlBoxUI extends CezanneComponentUI<LayoutFlags> implements CezannePropertiesTabbedPaneControlBox, PropertyChangeListener {

    /** Mouse handler shared across all instances */
    protected static MouseInputAdapter sharedMouseHandler;

    /** Property name at index 0, arrow button name at index 1 */
    private static final String[] strings;

    static {
        strings = decode("", "");
        // An anonymous adapter with no overridden methods; this one instance is registered on
        // every control box in addListeners and removed again in removeListeners.
        sharedMouseHandler = new MouseInputAdapter() {};
    }

    /** Reverses the XOR cipher applied to the stored names. */
    private static String[] decode(String... encoded) {
        // XORs each character with a key that repeats every five positions, chosen by j % 5, so
        // index 6 uses the same key as index 1.
        String[] str = new String[encoded.length];
        for (int i = 0; i < str.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                chars[j] = (char) (chars[j] ^ ((j % 5 == 0) ? 0x21 : (j % 5 == 1) ? 0x2A : (j % 5 == 2) ? 0x0D : (j % 5 == 3) ? 0x1E : 0x5E));
            }
            // Interning lets propertyChange compare the result with == against event property
            // names, which matches only when those names are interned as well, as string literals
            // are.
            str[i] = new String(chars).intern();
        }
        return str;
    }

    @ReflectionTarget
    public static ComponentUI createUI(JComponent c) {
        // A new delegate per component, because each one holds its own buttons, listener and style
        // values.
        return new CezanneTabbedPaneControlBoxUI();
    }

    @Override
    public void installUI(JComponent c) {
        super.installUI(c);

        installBoxLayout();

        // updateArrowDirections returns early when the component has no tabbed pane UI; otherwise
        // it dereferences both arrow buttons without null checks.
        updateArrowDirections();
    }

    @Override
    public void uninstallUI(JComponent c) {
        // The layout is cleared before the superclass uninstall runs.
        uninstallBoxLayout();

        super.uninstallUI(c);
    }

    protected void installBoxLayout() {
        JComponent component = getJComponent();
        // A layout set by application code (non-null and not a UIResource) is kept; only a missing
        // or UIResource layout is replaced.
        if (component.getLayout() == null || component.getLayout() instanceof UIResource) {
            CezanneContext<LayoutFlags> cc = getContext();
            // The first argument is true only for HORIZONTAL orientation; gap, alignment and the
            // ignore-content-offset flag come straight from the context.
            component.setLayout(new ComponentStackLayout(
                    LAYOUT_ORIENTATION.getValue(cc) ==
                    CezanneDirection.HORIZONTAL, 
                    LAYOUT_GAP.getValue(cc),
                    LAYOUT_ALIGNMENT.getValue(cc), LAYOUT_IGNORE_CONTENT_OFFSET.getValue(cc)));
        }
    }

    protected void uninstallBoxLayout() {
        JComponent component = getJComponent();
        // Only a UIResource layout is cleared, matching the rule in installBoxLayout that leaves
        // application layouts in place.
        if (component.getLayout() instanceof UIResource) {
            component.setLayout(null);
        }
    }

    @Override
    protected void installDefaults() {

        createArrows();

    }

    @Override
    protected void uninstallDefaults() {

        destroyArrows();
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        LayoutFlags component = getJComponent();
        component.addPropertyChangeListener(this);
        // The same shared adapter receives both button and motion events.
        component.addMouseListener(sharedMouseHandler);
        component.addMouseMotionListener(sharedMouseHandler);
    }

    @Override
    protected void removeListeners() {
        // Listeners are removed in reverse order of addListeners, with the superclass step last.
        LayoutFlags component = getJComponent();
        component.removePropertyChangeListener(this);
        component.removeMouseListener(sharedMouseHandler);
        component.removeMouseMotionListener(sharedMouseHandler);
        super.removeListeners();
    }

    @Override
    public void installStyle(CezanneContext<LayoutFlags> cc, boolean paint) {
        super.installStyle(cc, paint);
        direction = BOX_DIRECTION.getValue(cc);
        gap = BOX_GAP.getValue(cc);
        showForward = SHOW_FORWARD.getValue(cc);
        showBack = SHOW_BACK.getValue(cc);
        // doLayout runs before installBoxLayout, so this pass uses whatever layout is already
        // installed; installBoxLayout then builds a new layout from the current context only if
        // the existing one is missing or a UIResource.
        cc.getComponent().doLayout();
        installBoxLayout();
    }

    @Override
    public CezanneDirection getRegionDirection() {
        CezanneTabbedPaneUI ui = getJComponent().getTabbedPaneUI();
        // Returns null while no tabbed pane UI is attached.
        return (ui == null) ? null : ui.getRegionDirection();
    }

    @Override
    public void propertyChange(PropertyChangeEvent e) {
        super.propertyChange(e);

        if (strings[0] == e.getPropertyName()) {
            updateArrowDirections();
        }
    }

    protected CezanneArrowButton forwardButton;

    protected CezanneArrowButton backButton;

    protected CezanneDirection direction;

    protected int gap;

    protected boolean showForward;

    protected boolean showBack;

    public CezanneDirection getDirection() {
        return direction;
    }

    public int getGap() {
        return gap;
    }

    public boolean hasEnabledArrow() {
        // A button that was never created counts as false, so this is true only if at least one
        // existing arrow is both visible and enabled.
        return (forwardButton != null && forwardButton.isVisible() && forwardButton.isEnabled()) || (backButton != null && backButton.isVisible() && backButton.isEnabled());
    }

    public void setArrowsVisible(boolean visible) {
        if (forwardButton != null) {
            // Visibility needs both the argument and the style flag, so setArrowsVisible(true)
            // with showBack false still hides the back button.
            forwardButton.setVisible(visible && showForward);
        }
        if (backButton != null) {
            backButton.setVisible(visible && showBack);
        }
    }

    public void setForwardEnabled(boolean enabled) {
        if (forwardButton != null) {
            forwardButton.setEnabled(enabled);
        }
    }

    public void setBackEnabled(boolean enabled) {
        if (backButton != null) {
            backButton.setEnabled(enabled);
        }
    }

    /**
     * One instance serves both buttons and tells them apart by comparing the event source with
     * owner.forwardButton by identity.
     */
    protected static class ArrowActionListener implements ActionListener {

        protected CezanneTabbedPaneControlBoxUI owner;

        protected ArrowActionListener(CezanneTabbedPaneControlBoxUI owner) {
            this.owner = owner;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            CezanneTabbedPaneUI ui = owner.getJComponent().getTabbedPaneUI();
            if (ui == null) {
                return;
            }

            // Scrolling happens only when the tabbed pane's action map is non-null.
            if (ui.getJComponent().getActionMap() != null) {
                if (e.getSource() == owner.forwardButton) {
                    ui.getScrollController().showNextTab();
                    // only with continueFlow set does a forward click also scroll back
                    if (!LayoutFlags.continueFlow) {
                        return;
                    }
                }
                // A back-button click, or any source other than forwardButton, reaches only this
                // call.
                ui.getScrollController().showPreviousTab();
            }
        }
    }

    /** Listener shared by both arrow buttons */
    protected ArrowActionListener arrowListener;

    protected void createArrows() {
        // The listener is created before the buttons so both register the same instance, which
        // destroyArrows later removes from each.
        arrowListener = new ArrowActionListener(this);
        backButton = createArrowButton();
        backButton.addActionListener(arrowListener);
        // The back button is added first, so it becomes the earlier child of the box.
        getJComponent().add(backButton);

        forwardButton = createArrowButton();
        forwardButton.addActionListener(arrowListener);
        getJComponent().add(forwardButton);
    }

    protected void destroyArrows() {
        // The null checks let destroyArrows run when the buttons were never created or have
        // already been removed.
        if (forwardButton != null) {
            getJComponent().remove(forwardButton);
            forwardButton.removeActionListener(arrowListener);
            forwardButton = null;
        }
        if (backButton != null) {
            getJComponent().remove(backButton);
            backButton.removeActionListener(arrowListener);
            backButton = null;
        }
        arrowListener = null;
    }

    protected CezanneArrowButton createArrowButton() {
        // Every button starts pointing WEST; updateArrowDirections assigns the real direction
        // afterwards.
        CezanneArrowButton button = new CezanneArrowButton(CezanneDirection.WEST);
        button.setName(strings[1]);
        // Sized to its preferred size up front rather than left for the layout.
        button.setSize(button.getPreferredSize());
        return button;
    }

    public void updateArrowDirections() {
        if (getJComponent().tabbedPaneUI == null) {
            return;
        }

        // LEFT and RIGHT placements get vertical arrows, with forward SOUTH and back NORTH; TOP,
        // BOTTOM and any other value go to the horizontal branch.
        switch (getJComponent().tabbedPaneUI.getJComponent().getTabPlacement()) {
            case JTabbedPane.LEFT:
            case JTabbedPane.RIGHT:
                forwardButton.setDirection(CezanneDirection.SOUTH);
                backButton.setDirection(CezanneDirection.NORTH);
                // unless continueFlow is set, the vertical directions above stay
                if (LayoutFlags.continueFlow) {
                    // Breaking here falls through to the horizontal branch, which overwrites the
                    // vertical directions just set.
                    break;
                }
                return;
            default:
                break;
        }
        boolean leftToRight = CezanneUtil.isLeftToRight(getJComponent());
        // Left to right gives forward EAST and back WEST; right to left swaps them.
        forwardButton.setDirection(leftToRight ? CezanneDirection.EAST : CezanneDirection.WEST);
        backButton.setDirection(leftToRight ? CezanneDirection.WEST : CezanneDirection.EAST);
    }

}
