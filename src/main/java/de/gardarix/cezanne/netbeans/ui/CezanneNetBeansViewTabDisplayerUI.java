/*
 * Provides the NetBeans view-tab displayer UI that paints the tab strip through Cezanne styles. A
 * TabAreaStyler paints the strip background, and one shared ViewTabRegion paints every tab in turn
 * after paintTab loads that tab's data and state bits. The TabHoverController tracks the hovered
 * tab and repaints only the tabs whose hover changed. The control-button panel is built lazily and
 * reskinned with arrow UIs. While the selected tab is painted, its bounds are set inside that tab,
 * and the label is clipped so it stays clear of the buttons.
 */
package de.gardarix.cezanne.netbeans.ui;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.CezanneRegion;
import de.gardarix.cezanne.CezanneRegionState;
import de.gardarix.cezanne.CezanneUI;
import de.gardarix.cezanne.ColorUsage;
import de.gardarix.cezanne.FixedSizeIcon;
import de.gardarix.cezanne.swing.CezanneSwingRegions;
import de.gardarix.cezanne.swing.properties.CezannePropertiesTabbedPaneTab;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.cezanne.util.ComponentStackLayout;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicPanelUI;

import org.netbeans.swing.tabcontrol.TabData;
import org.netbeans.swing.tabcontrol.TabDataModel;
import org.netbeans.swing.tabcontrol.TabDisplayer;
import org.netbeans.swing.tabcontrol.plaf.AbstractViewTabDisplayerUI;
import org.netbeans.swing.tabcontrol.plaf.TabControlButton;
import org.netbeans.swing.tabcontrol.plaf.TabLayoutModel;
import org.openide.awt.HtmlRenderer;

/**
 * A UI delegate for a view type tab displayer.
 *
 * @see AbstractViewTabDisplayerUI
 */
@ReflectionTarget
public class CezanneNetBeansViewTabDisplayerUI extends AbstractViewTabDisplayerUI
implements ButtonMetrics, PropertyChangeListener {

    /**
     * Created in installUI before super.installUI runs, and used for painting the background and
     * for the preferred height.
     */
    protected TabAreaStyler tabStyle;
    /**
     * A single region is reused for all tabs; it holds only the tab that is currently being
     * painted.
     */
    protected ViewTabRegion region = new ViewTabRegion(this);
    protected JPanel controlPanel;
    /**
     * Non-null only while getControlButtons builds the panel, so getButtonIcon returns a 16x16
     * icon during that build and a 0x0 icon at all other times.
     */
    protected Icon buttonIcon;
    /**
     * Last type passed to getButtonIcon; getButtonType reads it back.
     */
    protected int buttonType;
    /**
     * Reentrancy guard for getTxtFont; it is true only while the region context resolves its font.
     */
    protected boolean resolvingFont;

    public CezanneNetBeansViewTabDisplayerUI(JComponent contextComponent) {
        super((TabDisplayer) contextComponent);
        region.update();
    }

    @ReflectionTarget
    public static ComponentUI createUI(JComponent c) {
        return new CezanneNetBeansViewTabDisplayerUI(c);
    }

    @Override
    public void installUI(JComponent c) {
        // made here, not with the UI: the tab area asks the displayer for its font, which the displayer takes from its UI
        tabStyle = new TabAreaStyler(displayer);
        super.installUI(c);
        // The listener is added before the first refresh, and uninstallUI removes it again.
        displayer.addPropertyChangeListener(this);
        refreshStyle();
    }

    @Override
    public void uninstallUI(JComponent c) {
        displayer.removePropertyChangeListener(this);
        super.uninstallUI(c);
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        // Other property changes are ignored; only a style change reloads the region.
        if (CezanneUtil.isStyleChange(event)) {
            refreshStyle();
        }
    }

    protected void refreshStyle() {
        // Copies the displayer's style tag onto the control-button panel, which builds that panel
        // on first use, and then reloads the tab region's style so the tabs and the buttons follow
        // the same style.
        String file = CezanneUtil.getClientPropertiesTag(displayer);
        CezanneUtil.setClientPropertiesTag(getControlButtons(), file);
        region.reloadStyle();
    }

    @Override
    protected Controller createController() {
        return new TabHoverController();
    }

    /** Returns controller used to navigate, select and highlight tabs. */
    public TabHoverController getHoverController() {
        // createController supplies a TabHoverController, which is what this cast expects.
        return (TabHoverController) super.getController();
    }

    /** Returns the preferred size of tab area to fit tabs with.
     */
    public Dimension getPreferredSize(JComponent c) {
        // Width follows the displayer's current width. Height is the text line plus the vertical
        // insets of the tab region and of the tab area: for example a font height of 16, region
        // insets of 3 and 3 and area insets of 2 and 2 give 26.
        Dimension dim = new Dimension(displayer.getWidth(), 0);
        dim.height = getTxtFontMetrics().getHeight();

        Insets ins = region.getContext().getInsets(null);
        dim.height += ins.top + ins.bottom;

        ins = tabStyle.getContext().getInsets(null);
        dim.height += ins.top + ins.bottom;
        return dim;
    }

    /** Returns Component to added to the tab area */
    @Override
    protected Component getControlButtons() {
        // Built once; after that the same panel is returned on every call.
        if (controlPanel == null) {
            // The 16x16 icon is visible to getButtonIcon only while super.getControlButtons
            // creates the buttons; it is cleared immediately afterwards.
            buttonIcon = new FixedSizeIcon(16, 16);
            controlPanel = (JPanel)super.getControlButtons();
            // A plain panel UI replaces any styled one, and transparency lets the tab painted
            // underneath show through.
            controlPanel.setUI(new BasicPanelUI());
            controlPanel.setOpaque(false);
            buttonIcon = null;
            for(Component comp : controlPanel.getComponents()) {
                if(comp instanceof TabControlButton)
                    ((TabControlButton)comp).setUI(new ArrowButtonUI(this));
            }

            // Correct the control panel layout.
            controlPanel.setLayout(new ComponentStackLayout(true, 0, CezanneDirection.CENTER, true));

            // Preferred, minimum, maximum and current size are all pinned to the single value
            // measured here, so later layout passes do not resize the panel.
            Dimension size = controlPanel.getPreferredSize();
            controlPanel.setPreferredSize(size);
            controlPanel.setMinimumSize(size);
            controlPanel.setMaximumSize(size);
            controlPanel.setSize(size);
        }
        return controlPanel;
    }

    public Icon getButtonIcon(int type, int state) {
        // The type is recorded as a side effect so that getButtonType can report it.
        buttonType = type;
        // an empty icon for none: NetBeans' pin button layout sizes its slide-group button by the icon
        return buttonIcon != null ? buttonIcon : new FixedSizeIcon(0, 0);
    }

    @Override
    public int getButtonType(TabControlButton button) {
        // Called only for its side effect: the value returned below is whatever type getButtonIcon
        // last recorded, so it matches this button only if getIcon reaches getButtonIcon.
        button.getIcon();
        return buttonType;
    }


    /** Returns text font to use from actual look and fell. */
    @Override
    protected Font getTxtFont() {
        // prevents a StackOverflowError: the context falls back to TabDisplayer.getFont, which calls getTxtFont
        if (resolvingFont) {
            // Nested call made while the region context is resolving the font: the superclass font
            // is used to end the recursion.
            return super.getTxtFont();
        }
        // The flag is reset in finally, so a failing font lookup cannot leave the guard stuck on.
        resolvingFont = true;
        try {
            return region.getContext().getFont();
        } finally {
            resolvingFont = false;
        }
    }

    /** Paints tab area and tabs */
    @Override
    public void paint(Graphics g, JComponent c) {
        // Paint order is superclass first, then the tab area background, then the tabs on top.
        super.paint(g, c);
        paintRegion(g);
        paintTabs(g);
    }

    protected void paintRegion(Graphics g) {
        tabStyle.update(g, tabStyle.getJComponent());
    }

    protected void paintTabs(Graphics g) {
        // Unselected tabs are painted from last to first, and the selected tab is painted last so
        // it lies on top. For 3 tabs with index 1 selected, the order is 2, 0, 1.
        int selectedIndex = getSelectionModel().getSelectedIndex();

        // paint unselected tab(s)
        for (int i = getDataModel().size() -1; i >=0; i--) {
            if (i != selectedIndex) {
                paintTab(g, i);
            }
        }

        // paint selected tab
        if (selectedIndex != -1) {
            paintTab(g, selectedIndex);
        }
    }

    protected void paintTab(Graphics g, int tabIndex) {
        // -1 means no tab, so nothing is painted.
        if (tabIndex == -1) {
            return;
        }
        TabLayoutModel layout = getLayoutModel();
        TabData tab = getDataModel().getTab(tabIndex);

        // paint tab
        region.paintTab(g, tab, computeTabState(tabIndex),
                layout.getX(tabIndex), layout.getY(tabIndex),
                layout.getW(tabIndex), layout.getH(tabIndex));
    }

    /** Computes state of tab at given index in current model.
     */
    protected int computeTabState(int tabIndex) {

        // compute state of the tab
        int state = 0;
        // A disabled displayer yields exactly 1 for every tab. Otherwise bits are ORed together:
        // selection or attention sets 0x10 and hover sets 2, so a selected, hovered tab gets 0x12
        // and a plain tab gets 0.
        if (!displayer.isEnabled()) {
            // process the simplest case when the whole tabs area is disabled
            state = 1;
        } else {
            // tabs area is enabled
            if (isSelected(tabIndex)) {
                state |= 0x10;
            }
            if (isAttention(tabIndex)) {
                state |= 0x10;
            }
            if (getHoverController().getHoveredIndex() == tabIndex) {
                state |= 2;
            }
        }
        return state;
    }

    /**
     * The three paint hooks are left empty because all tab painting goes through the region in
     * paintTab.
     */
    protected void paintTabBackground(Graphics g, int tabIndex, int x, int y, int w, int h) {
    }

    protected void paintTabBorder(Graphics g, int tabIndex, int x, int y, int w, int h) {
    }

    protected void paintTabContent(Graphics g, int tabIndex, String text, int x, int y, int w, int h) {
    }

    protected TabDisplayer getTabDisplayer() {
        return getDisplayer();
    }

    protected TabDataModel getTabDataModel() {
        return getDataModel();
    }

    @Override
    public Controller getController() {
        // Every controller lookup returns the hover controller, the same object that
        // getHoverController returns.
        return getHoverController();
    }

    /**
     * Handles user input in the tabs area.
     * Processes selection and hover moves inside the tabs area.
     *
     */
    protected class TabHoverController extends Controller {

        /** Index of hovered tab. -1 if no tab is currently hovered */
        protected int hoveredIndex = -1;

        public TabHoverController() {
        }

        /** accessor method for hovered tab field */
        public int getHoveredIndex() {
            return hoveredIndex;
        }

        @Override
        public void mouseMoved(MouseEvent e) {
            super.mouseMoved(e);
            Point p = e.getPoint();
            // Events from child components such as the control buttons arrive in child coordinates
            // and are converted to displayer coordinates before the hit test.
            if (!e.getSource().equals(getTabDisplayer())) {
                p = SwingUtilities.convertPoint((Component) e.getSource(), p,
                        getTabDisplayer());
            }
            setHoveredIndex(getLayoutModel().indexOfPoint(p.x, p.y));
        }

        @Override
        public void mouseExited(MouseEvent e) {
            super.mouseExited(e);
            // Leaving the displayer for the control-buttons area keeps the current hover.
            if (inControlButtonsRect(e.getPoint())) {
                return;
            }
            // drop hover selection
            setHoveredIndex(-1);
        }

        /** Sets hovered tab index. The method handles repainting of old
         * and new hovered tab. */
        protected void setHoveredIndex(int index) {
            // An unchanged index causes no repaint.
            if (index == hoveredIndex) {
                return;
            }
            // unpaint area of old hovered tab,  paint area of new hovered tab
            TabLayoutModel layout = getLayoutModel();
            Rectangle repaintRect = null;
            // The new hovered tab's bounds are used when it exists.
            if (index != -1) {
                int x = layout.getX(index);
                int y = layout.getY(index);
                int w = layout.getW(index);
                int h = layout.getH(index);
                repaintRect = new Rectangle(x, y, w, h);
            }
            // The old index is checked against the model size because tabs may have been removed
            // since it was recorded.
            if (hoveredIndex != -1 && hoveredIndex < getTabDataModel().size()) {
                int x = layout.getX(hoveredIndex);
                int y = layout.getY(hoveredIndex);
                int w = layout.getW(hoveredIndex);
                int h = layout.getH(hoveredIndex);
                if (repaintRect != null) {
                    // Both tabs are repainted in one call: an old tab at (0,0,80,20) and a new one
                    // at (80,0,60,20) give (0,0,140,20).
                    repaintRect = repaintRect.union(new Rectangle(x, y, w, h));
                } else {
                    repaintRect = new Rectangle(x, y, w, h);
                }
            }
            if (repaintRect != null) {
                // repaint the area of the affected tabs
                getTabDisplayer().repaint(repaintRect);
            }
            // Updated after the repaint request; the hover state is read only when painting later.
            hoveredIndex = index;
        }

        @Override
        public void mouseEntered(MouseEvent e) {
            super.mouseEntered(e);
            // The hover is computed as soon as the mouse enters, without waiting for the first
            // move.
            mouseMoved(e);
        }
    }

    protected static class ViewTabRegion extends CezanneRegionState<CezanneUI<TabDisplayer>, TabDisplayer> implements CezannePropertiesTabbedPaneTab {

        protected CezanneNetBeansViewTabDisplayerUI displayerUI;
        protected int padding;
        protected TabData tabData;
        protected int regionState;

        public ViewTabRegion(CezanneNetBeansViewTabDisplayerUI displayerUI) {
            // The superclass gets no parent or context; the context is built on the next line for
            // the displayer and marked standalone, which is why createContext does nothing here.
            super(null, null);
            context = CezanneUtil.createRegionContext(this, displayerUI.getTabDisplayer(), CezanneSwingRegions.TABBED_PANE_TAB);
            context.setStandalone(true);
            this.displayerUI = displayerUI;
        }

        @Override
        public CezanneDirection getRegionDirection() {
           return CezanneDirection.NORTH;
        }

        @Override
        protected void createContext(CezanneRegion parent) {
            // This is not necessary since we already have a context.
        }

        private static final String styleBindingValue = ""; // No binding.
        @Override
        public String getCustomStyleBindingValue() {
            return styleBindingValue;
        }

        @Override
        public String getIdentifier() {
            // The identifier and the style name both come from the displayer, so every tab shares
            // them.
            return CezanneUtil.getClientPropertiesTag(displayerUI.getTabDisplayer());
        }

        @Override
        public String getStyleName() {
            return displayerUI.getTabDisplayer().getName();
        }

        @Override
        public int getRegionState() {
            // Returns the state stored by paintTab for the tab currently being painted.
            return regionState;
        }

        public void paintTab(Graphics g, TabData tabData, int state, int x, int y, int w, int h) {
            // Data and state must be stored before paintRegion, because the style lookup and
            // paintContent read them during that call.
            this.tabData = tabData;
            this.regionState = state;
            setBounds(x, y, w, h);

            paintRegion(g);
        }

        @Override
        public void paintContent(CezanneContext<TabDisplayer> styleContext, Graphics g) {
            // The content area is the region's preferred bounds minus its style insets.
            Insets ins = styleContext.getInsets(null);
            Rectangle innerRect = new Rectangle(getPreferredBounds());
            CezanneUtil.subtractInsets(innerRect, ins);

            // Protect innerRect from damage by next block of code.
            Rectangle clipRect = new Rectangle(innerRect);

            // Reserve space for tab control buttons on the selected tab (a tab asking for attention is styled as selected)
            if ((getRegionState() & 0x10) != 0 && displayerUI.isSelected(displayerUI.getDataModel().indexOf(tabData))) {
                Component controlButtons = displayerUI.getControlButtons();
                if (controlButtons != null) {
                    Rectangle controlBounds = new Rectangle(controlButtons.getPreferredSize());
                    controlBounds.x = innerRect.x + innerRect.width - controlBounds.width;
                    controlBounds.y = innerRect.y + (innerRect.height - controlBounds.height)/2;
                    // Clips the button bounds to the content area so they never reach past the
                    // tab.
                    SwingUtilities.computeIntersection(clipRect.x, clipRect.y, clipRect.width, clipRect.height, controlBounds);

                    controlButtons.setBounds(controlBounds);
                    clipRect.width -= controlBounds.width + padding;
                }
            }
            paintTabLabel(styleContext, g, clipRect);
        }

        protected void paintTabLabel(CezanneContext<TabDisplayer> styleContext, Graphics g, Rectangle clipRect) {
            // The caller's clip is restored in finally, even when rendering throws.
            Shape savedClip = g.getClip();
            try {
                g.clipRect(clipRect.x, clipRect.y, clipRect.width, clipRect.height);

                JComponent contextComponent = styleContext.getComponent();

                Icon icon = tabData.getIcon();
                // The icon is painted only if it has some size, centred vertically. The label then
                // moves right by the icon width plus padding.
                if ((icon != null) && ((icon.getIconWidth() > 0 ) || (icon.getIconHeight() > 0))) {
                    icon.paintIcon(contextComponent, g, clipRect.x,
                            clipRect.y + (clipRect.height - icon.getIconHeight())/2);
                    int w =  icon.getIconWidth() + padding;
                    clipRect.x +=  w;
                    clipRect.width -= w;
                }

                String txt = tabData.getText();
                g.setFont(styleContext.getFont());
                FontMetrics fm = styleContext.getFontMetrics();

                // Centres the line box and then adds the ascent to get the baseline: y=4, height
                // 20, line height 16 and ascent 12 give 18.
                int y = clipRect.y + (clipRect.height - fm.getHeight())/2 + fm.getAscent();

                // Renders the tab text in the style font and foreground colour, truncated to the
                // remaining clip width.
                HtmlRenderer.renderString(txt, g, clipRect.x, y,
                    clipRect.width, clipRect.height, styleContext.getFont(),
                    styleContext.getColor(ColorUsage.FOREGROUND),
                    HtmlRenderer.STYLE_TRUNCATE, true);
            } finally {
                g.setClip(savedClip);
            }
        }

        @Override
        public void installStyle(CezanneContext<TabDisplayer> styleContext, boolean doInstall) {
            super.installStyle(styleContext, doInstall);

            // TAB_GAP is used both as the icon-to-text gap and as the gap kept between the label
            // and the control buttons.
            padding = TAB_GAP.getValue(styleContext);
        }
    }
}
