/*
 * Paints a NetBeans editor tab strip in Cezanne style on top of the scrolling tab displayer base.
 * install builds one EditorTabRegion, shared by the cell renderer and its RegionTabPainter, plus a
 * TabAreaStyler for the strip. Each tab is painted by switching the shared region's state and
 * bounds, then drawing icon and text in the colour and font the region gives for that state. A
 * property listener reloads the region's style on style changes. The control buttons get blank
 * icons, and getButtonIcon and getButtonType share the buttonType field to carry a button's type
 * from one call to the other.
 */
package de.gardarix.cezanne.netbeans.ui;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.CezanneRegion;
import de.gardarix.cezanne.CezanneRegionState;
import de.gardarix.cezanne.CezanneState;
import de.gardarix.cezanne.CezanneUI;
import de.gardarix.cezanne.ColorUsage;
import de.gardarix.cezanne.FixedSizeIcon;
import de.gardarix.cezanne.swing.CezanneSwingRegions;
import de.gardarix.cezanne.swing.properties.CezannePropertiesTabbedPaneTab;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

import org.netbeans.swing.tabcontrol.TabDisplayer;
import org.netbeans.swing.tabcontrol.plaf.AbstractTabCellRenderer;
import org.netbeans.swing.tabcontrol.plaf.BasicScrollingTabDisplayerUI;
import org.netbeans.swing.tabcontrol.plaf.TabCellRenderer;
import org.netbeans.swing.tabcontrol.plaf.TabControlButton;
import org.netbeans.swing.tabcontrol.plaf.TabPainter;

/**
 * A UI delegate for an editor type tab displayer: the editor analogue of
 * {@link CezanneNetBeansViewTabDisplayerUI}. The tab area is styled by a {@link TabAreaStyler},
 * the tabs are painted by a renderer in the style of the tab region, and the scroll, drop-down
 * and maximize buttons sit in a {@link CezanneEditorControlBox}.
 *
 * @see BasicScrollingTabDisplayerUI
 */
@ReflectionTarget
public class CezanneNetBeansEditorTabDisplayerUI extends BasicScrollingTabDisplayerUI
implements ButtonMetrics, PropertyChangeListener {

    /**
     * Styles and paints the strip behind the tabs; set in install and cleared in uninstall.
     */
    protected TabAreaStyler tabStyle;
    /**
     * One region serves all tabs; its state override and bounds are those of the tab painted last.
     */
    protected EditorTabRegion region;
    /**
     * Built on first demand by getControlButtons and kept for the life of the UI.
     */
    protected CezanneEditorControlBox controlBox;
    protected Icon buttonIcon;
    /**
     * Written only by getButtonIcon and read by getButtonType.
     */
    protected int buttonType;

    public CezanneNetBeansEditorTabDisplayerUI(TabDisplayer displayer) {
        super(displayer);
    }

    /**
     * Called reflectively by UIDefaults with the component whose UI class ID maps to this class;
     * the cast assumes a TabDisplayer.
     */
    @ReflectionTarget
    public static ComponentUI createUI(JComponent c) {
        return new CezanneNetBeansEditorTabDisplayerUI((TabDisplayer) c);
    }

    @Override
    protected void install() {
        // The region and styler are built before super.install, so they already exist if the base
        // installation asks for the renderer, which createDefaultRenderer builds from region.
        region = new EditorTabRegion(displayer);
        region.update();
        tabStyle = new TabAreaStyler(displayer);
        super.install();
        // Listening starts last, once everything a style change touches is in place.
        displayer.addPropertyChangeListener(this);
    }

    @Override
    protected void uninstall() {
        // The listener is removed first so no style change reaches the region while it is torn
        // down; region is disposed but left assigned.
        displayer.removePropertyChangeListener(this);
        super.uninstall();
        tabStyle.uninstallUI(displayer);
        tabStyle = null;
        region.dispose();
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        // Other property changes are ignored here.
        if (CezanneUtil.isStyleChange(event)) {
            region.reloadStyle();
            displayer.repaint();
        }
    }

    @Override
    protected TabCellRenderer createDefaultRenderer() {
        return new EditorTabCellRenderer(region);
    }

    /** Returns the box with the control buttons, which are styled as arrow buttons. */
    @Override
    protected Component getControlButtons() {
        // Runs once; later calls return the cached box.
        if (controlBox == null) {
            // blank icons of the buttons' size: the arrow button UI paints the buttons
            buttonIcon = new FixedSizeIcon(16, 16);
            // buttonIcon is set before this call, so any getButtonIcon made while the base builds
            // its buttons returns the blank icon rather than null.
            Component buttons = super.getControlButtons();
            controlBox = new CezanneEditorControlBox(this, buttons);
            Dimension size = controlBox.getPreferredSize();
            // Sized to its preferred size up front, so it has usable bounds before any layout.
            controlBox.setSize(size);
        }
        return controlBox;
    }

    @Override
    public Icon getButtonIcon(int type, int state) {
        // Records the type as a side effect for getButtonType; every type gets the same blank
        // icon.
        buttonType = type;
        return buttonIcon;
    }

    @Override
    public int getButtonType(TabControlButton button) {
        // The icon is discarded and the call is made only for its effect. The result is whatever
        // type the latest getButtonIcon call stored, so it is this button's type only if getIcon
        // leads back to getButtonIcon with that type.
        button.getIcon();
        return buttonType;
    }

    /** Paints the tab area. */
    @Override
    protected void paintBackground(Graphics g) {
        tabStyle.update(g, tabStyle.getJComponent());
    }

    /** Returns the preferred size of the tab area to fit the tabs in. */
    @Override
    public Dimension getPreferredSize(JComponent c) {
        Dimension dim = new Dimension(displayer.getWidth(), 0);
        // The height is the tab font height plus the tab region's insets and padding plus the
        // strip's insets, then raised to the buttons' height. For example, font 15, insets 2+2,
        // padding 4 and strip insets 1+1 give 25, which buttons 20 high leave unchanged. The width
        // is just the displayer's current width.
        dim.height = region.getContext().getFontMetrics().getHeight();

        Insets ins = region.getContext().getInsets(null);
        dim.height += ins.top + ins.bottom + region.getPadding().height;

        ins = tabStyle.getContext().getInsets(null);
        dim.height += ins.top + ins.bottom;
        // May create the control box on the first size query.
        Component buttons = getControlButtons();
        dim.height = Math.max(dim.height, buttons.getPreferredSize().height);
        return dim;
    }

    /**
     * The region of the editor tabs, painted under the tab texts the renderer paints.
     */
    protected static class EditorTabRegion extends CezanneRegionState<CezanneUI<TabDisplayer>, TabDisplayer>
            implements CezannePropertiesTabbedPaneTab {

        public EditorTabRegion(TabDisplayer displayer) {
            super(null, null);
            // The context is built directly from the Swing tabbed-pane tab region and the
            // displayer, not from the null arguments given to super.
            context = CezanneUtil.createRegionContext(this, displayer, CezanneSwingRegions.TABBED_PANE_TAB);
            context.setStandalone(true);
            // Starts with no state bits set until a tab is painted.
            setRegionStateOverride(0);
        }

        @Override
        protected void createContext(CezanneRegion parent) {
            // The context is made by the constructor.
        }

        @Override
        public CezanneDirection getRegionDirection() {
            // Tabs are styled as if the strip sits on top of the content.
            return CezanneDirection.NORTH;
        }

        /** Returns the room around the text of a tab. */
        public Dimension getPadding() {
            Insets padding = CONTENT_INSETS.getValueOrDefault(context);
            // Insets of left 6, right 6, top 3 and bottom 3 give 12 by 6.
            return new Dimension(padding.left + padding.right, padding.top + padding.bottom);
        }

        /** Paints the region of a tab with the given state in the given bounds. */
        public void paintTab(Graphics g, int state, int x, int y, int w, int h) {
            // State is set before bounds and painting, so the region paints with this tab's state;
            // both stay set afterwards.
            setRegionStateOverride(state);
            setBounds(x, y, w, h);
            paintRegion(g);
        }
    }

    /**
     * Renders the editor tabs: the tab region below, icon and text of the tab above in the colour
     * and font of the region.
     */
    protected static class EditorTabCellRenderer extends AbstractTabCellRenderer {

        private static final long serialVersionUID = 1L;

        protected EditorTabRegion region;

        public EditorTabCellRenderer(EditorTabRegion region) {
            // Padding is read once here, so a later style reload does not change it for this
            // renderer.
            super(new RegionTabPainter(region), region.getPadding());
            this.region = region;
            setShowCloseButton(false);
        }

        /** Returns the Cezanne state of the tab that is rendered. */
        public int getRegionState() {
            // Every tab counts as enabled, and attention shows like selection. Focus is added only
            // for the selected tab of an active displayer, so a selected, hovered tab in an active
            // displayer gets ENABLED | SELECTED | ROLLOVER | FOCUSED.
            int state = CezanneState.ENABLED;
            if (isSelected() || isAttention()) {
                state |= CezanneState.SELECTED;
            }
            if (isArmed()) {
                state |= CezanneState.ROLLOVER;
            }
            if (isPressed()) {
                state |= CezanneState.PRESSED;
            }
            if (isSelected() && isActive()) {
                state |= CezanneState.FOCUSED;
            }
            return state;
        }

        @Override
        public void paintComponent(Graphics g) {
            region.setRegionStateOverride(getRegionState());
            // The state is set before refresh, so the colour and font read are those of this tab's
            // state; null values keep the renderer's own.
            CezanneContext<TabDisplayer> context = region.getContext().refresh();
            Color foreground = context.getColor(ColorUsage.FOREGROUND);
            if (foreground != null) {
                setForeground(foreground);
            }
            Font font = context.getFont();
            if (font != null) {
                setFont(font);
            }
            super.paintComponent(g);
        }
    }

    /**
     * Paints the tab region as the interior of the tab; the tabs have no close buttons.
     */
    protected static class RegionTabPainter implements TabPainter {

        protected EditorTabRegion region;

        public RegionTabPainter(EditorTabRegion region) {
            this.region = region;
        }

        @Override
        public Insets getBorderInsets(Component c) {
            // A tab's border insets are the tab region's insets.
            return region.getContext().getInsets(null);
        }

        @Override
        public boolean isBorderOpaque() {
            return false;
        }

        /**
         * No separate border is drawn; the region painted in paintInterior covers the whole tab.
         */
        @Override
        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        }

        @Override
        public Polygon getInteriorPolygon(Component c) {
            int w = c.getWidth();
            int h = c.getHeight();
            // The full component rectangle, matching the area paintInterior fills.
            return new Polygon(new int[] { 0, w, w, 0 }, new int[] { 0, 0, h, h }, 4);
        }

        @Override
        public void paintInterior(Graphics g, Component c) {
            // Other components are painted in the plain enabled state.
            int state = c instanceof EditorTabCellRenderer ? ((EditorTabCellRenderer) c).getRegionState()
                    : CezanneState.ENABLED;
            region.paintTab(g, state, 0, 0, c.getWidth(), c.getHeight());
        }

        @Override
        public void getCloseButtonRectangle(JComponent c, Rectangle rect, Rectangle bounds) {
            // An empty rectangle outside the component, so no point falls on a close button.
            rect.setBounds(-20, -20, 0, 0);
        }

        @Override
        public boolean supportsCloseButton(JComponent c) {
            return false;
        }
    }
}
