/*
 * Drives a JTabbedPane with its own layout state and painting. It reuses the Basic delegate's
 * rects, tabRuns, runCount, selectedRun and largest tab size fields. The layout manager chosen in
 * createLayoutManager fills these fields between beginLayout and endLayout. runsDirty marks them
 * as stale from the moment a tab is added or removed until endLayout clears it, and hit testing
 * and tab repaints do nothing while it is set. paintContent lays the pane out if needed, then
 * paints the content and tab area regions and, when there is no scroll controller, every tab. A
 * style change rereads the context and the three regions, and a change of tab layout policy
 * reinstalls the whole delegate.
 */
package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.CezanneRegionState;
import de.gardarix.cezanne.CezanneState;
import de.gardarix.cezanne.CezanneUI;
import de.gardarix.cezanne.swing.properties.CezannePropertiesTabbedPane;
import de.gardarix.cezanne.swing.tabbedpane.CezanneTabbedPaneControlBoxUI;
import de.gardarix.cezanne.swing.tabbedpane.LayoutFlags;
import de.gardarix.cezanne.swing.tabbedpane.ScrollableTabLayout;
import de.gardarix.cezanne.swing.tabbedpane.TabAreaStyle;
import de.gardarix.cezanne.swing.tabbedpane.TabComponent;
import de.gardarix.cezanne.swing.tabbedpane.TabContentStyle;
import de.gardarix.cezanne.swing.tabbedpane.TabLayout2;
import de.gardarix.cezanne.swing.tabbedpane.TabMouseHandler;
import de.gardarix.cezanne.swing.tabbedpane.TabRenderer;
import de.gardarix.cezanne.swing.tabbedpane.TabScrollController;
import de.gardarix.cezanne.swing.tabbedpane.TabbedPaneChangeListener;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.plaf.basic.BasicTabbedPaneUI;
import javax.swing.text.View;

/**
 * The Cezanne delegate for tabbed panes. It keeps the state of the tab layout (tab bounds, runs,
 * largest tab) that the layouts of {@code swing.tabbedpane} fill in, and paints the pane through
 * three regions: the tabs, the tab area and the content. The wrap tab layout is a
 * {@link ScrollableTabLayout}, the scroll tab layout a {@link TabLayout2} with a viewport run by a
 * {@link TabScrollController}; both place a control box ({@link LayoutFlags}) before and after the
 * tabs, which holds the scroll buttons. Keyboard navigation is the one of the Basic delegate.
 */
@ReflectionTarget
public class CezanneTabbedPaneUI extends BasicTabbedPaneUI implements CezanneUI<JTabbedPane>,
        CezannePropertiesTabbedPane, PropertyChangeListener {

    /**
     * Created by installContext before the Basic installation; set to null in uninstallUI, which
     * checks it for null first.
     */
    protected CezanneContext<JTabbedPane> context;

    /** Region of the tabs; one renderer paints every tab. */
    protected TabRenderer tabRenderer;

    protected TabAreaStyle tabAreaStyle;

    protected TabContentStyle contentStyle;

    /** Runs the viewport of the scroll tab layout; null in the wrap tab layout. */
    protected TabScrollController scrollController;

    /**
     * A control box placed before the tabs; it becomes a child of the pane in installComponents
     * and is removed in uninstallComponents, in both layouts.
     */
    protected LayoutFlags leadingScrollPanel;

    protected LayoutFlags trailingScrollPanel;

    /** Holds the custom tab components; null as long as no tab has one. */
    protected TabComponent tabContainer;

    /** The views of the HTML tab titles, a null entry for a plain title; null if no title is HTML. */
    protected List<View> htmlViews;

    /**
     * The tab drawn as focused, -1 for none; TabListener moves it back to the selected tab when
     * removals leave it past the last tab.
     */
    protected int focusIndex = -1;

    /**
     * The gap between neighbouring tabs within a run; which axis it applies to depends on the
     * placement, see getHorizontalTabGap.
     */
    protected int tabSpacing;

    protected int tabRunSpacing;

    /**
     * Read from the style in installStyle and cached until the next style install, like
     * pageScrolling and tabOverflow.
     */
    protected int tabAlignment;

    protected boolean pageScrolling;

    protected boolean tabOverflow;

    /** Whether tabs were added or removed since the last layout, so the tab bounds are stale. */
    protected boolean runsDirty;

    /**
     * Kept in a field so uninstallListeners removes the same instance that installListeners added.
     */
    protected MouseMotionListener rolloverHandler;

    protected ContainerListener tabListener;

    @ReflectionTarget
    public static ComponentUI createUI(JComponent c) {
        return new CezanneTabbedPaneUI();
    }

    // ----- installation -----

    @Override
    public void installUI(JComponent c) {
        // The context must exist before the Basic installation runs installComponents and
        // installListeners. updateStyle comes last because it reloads the tab, tab area and
        // content regions, which installComponents creates.
        installContext((JTabbedPane) c);
        super.installUI(c);
        updateStyle();
    }

    @Override
    public void uninstallUI(JComponent c) {
        // The Basic uninstall runs uninstallComponents and uninstallListeners first, while the
        // context still exists; the context's style is removed and the context disposed
        // afterwards.
        super.uninstallUI(c);
        if (context != null) {
            context.uninstallStyle();
            context.dispose();
            context = null;
        }
    }

    public void installContext(JTabbedPane c) {
        context = CezanneUtil.createContext(this, c);
    }

    /**
     * The scroll tab policy gets the single-run layout with a viewport, the wrap policy the layout
     * with runs.
     */
    @Override
    protected LayoutManager createLayoutManager() {
        if (tabPane.getTabLayoutPolicy() == JTabbedPane.SCROLL_TAB_LAYOUT) {
            return new TabLayout2(this);
        }
        return new ScrollableTabLayout(this);
    }

    protected boolean isScrollTabLayout() {
        // Reads the installed layout manager, so it tells the layouts apart only after
        // createLayoutManager's result is set; the Basic installUI sets the layout before it calls
        // installComponents.
        return tabPane.getLayout() instanceof TabLayout2;
    }

    @Override
    protected void installComponents() {
        tabRenderer = new TabRenderer(this);
        tabAreaStyle = new TabAreaStyle(this, tabRenderer);
        contentStyle = new TabContentStyle(this);
        // The directions are set right after the regions exist, before any style is read.
        updateRegionDirections();

        leadingScrollPanel = new LayoutFlags(this, true);
        trailingScrollPanel = new LayoutFlags(this, false);
        tabPane.add(leadingScrollPanel);
        tabPane.add(trailingScrollPanel);

        // Only the scroll tab layout gets a controller, and every later null check of
        // scrollController tells the two layouts apart.
        if (isScrollTabLayout()) {
            scrollController = new TabScrollController(this);
            scrollController.installViewport();
        }
        // Picks up tab components that were set on the pane before the delegate was installed.
        updateTabComponents();
    }

    @Override
    protected void uninstallComponents() {
        // The tab container and its children are removed first, from wherever updateTabComponents
        // put them: the controller's viewport or the pane itself.
        if (tabContainer != null) {
            tabContainer.removeAll();
            if (scrollController != null) {
                scrollController.removeTabComponent(tabContainer);
            } else {
                tabPane.remove(tabContainer);
            }
            tabContainer = null;
        }
        if (scrollController != null) {
            scrollController.uninstallViewport();
            scrollController = null;
        }
        tabPane.remove(leadingScrollPanel);
        tabPane.remove(trailingScrollPanel);
        leadingScrollPanel = null;
        trailingScrollPanel = null;
        // The regions are disposed, but their fields keep the instances until installComponents
        // replaces them on the next install.
        tabRenderer.dispose();
        tabAreaStyle.dispose();
        contentStyle.dispose();
    }

    /**
     * Installs the listeners of this delegate instead of those of the Basic delegate, whose
     * mouse and container handling works on its own layout state.
     */
    @Override
    protected void installListeners() {
        tabPane.addPropertyChangeListener(this);
        // The change, mouse and focus listeners go into the Basic fields, so
        // super.uninstallListeners removes them; the others are removed by hand before it.
        tabChangeListener = createChangeListener();
        tabPane.addChangeListener(tabChangeListener);
        mouseListener = createMouseListener();
        tabPane.addMouseListener(mouseListener);
        focusListener = createFocusListener();
        tabPane.addFocusListener(focusListener);
        // Rollover follows the mouse through findTab, which returns -1 while the runs are stale.
        rolloverHandler = new MouseMotionAdapter() {
            @Override
            public void mouseMoved(MouseEvent e) {
                updateRolloverAt(e.getX(), e.getY());
            }
        };
        tabPane.addMouseMotionListener(rolloverHandler);
        tabListener = new TabListener();
        tabPane.addContainerListener(tabListener);
        // Only the scroll layout's viewport needs a change listener.
        if (scrollController != null) {
            scrollController.installChangeListener();
        }
        // Builds the views for the titles present at installation; later changes reach
        // updateHtmlViews through propertyChange and TabListener.
        updateHtmlViews();
    }

    @Override
    protected void uninstallListeners() {
        if (scrollController != null) {
            scrollController.uninstallChangeListener();
        }
        tabPane.removeContainerListener(tabListener);
        tabListener = null;
        tabPane.removeMouseMotionListener(rolloverHandler);
        rolloverHandler = null;
        tabPane.removePropertyChangeListener(this);
        super.uninstallListeners();
        // Cleared after the Basic uninstall, so getTextViewForTab returns null until the next
        // installListeners.
        htmlViews = null;
    }

    @Override
    protected MouseListener createMouseListener() {
        return new TabMouseHandler(this);
    }

    @Override
    protected ChangeListener createChangeListener() {
        return new TabbedPaneChangeListener(this);
    }

    @Override
    protected FocusListener createFocusListener() {
        return new FocusListener() {
            @Override
            public void focusGained(FocusEvent e) {
                // Gaining focus makes the selected tab the focused one and repaints both it and
                // the tab that had focus before.
                updateSelection(tabPane.getSelectedIndex(), true);
            }

            @Override
            public void focusLost(FocusEvent e) {
                // Losing focus keeps focusIndex unchanged and only repaints that tab.
                repaintTab(focusIndex);
            }
        };
    }

    /**
     * Reads the style of the tabbed pane and of its regions again.
     */
    protected void updateStyle() {
        // When the context's update returns false, installStyle is called here, so the cached
        // alignment and scrolling values are still read.
        if (!context.updateStyle()) {
            installStyle(context, false);
        }
        context.apply();
        updateRegionStyles();
        tabPane.revalidate();
        tabPane.repaint();
    }

    protected void updateRegionStyles() {
        // The same rule holds for each region: a reload that returns false is followed by
        // installing the region's style directly.
        for (CezanneRegionState<?, ?> region : new CezanneRegionState<?, ?>[] { tabRenderer, tabAreaStyle, contentStyle }) {
            if (!region.reloadStyle()) {
                reinstallStyle(region);
            }
        }
    }

    /**
     * A generic helper, so that one captured type ties the region to its own context; with two
     * independent wildcards the call to installStyle would not compile.
     */
    private static <C extends JComponent> void reinstallStyle(CezanneRegionState<?, C> region) {
        region.installStyle(region.getContext(), false);
    }

    /**
     * The tab, tab area and content regions point in the direction of the tab placement.
     */
    protected void updateRegionDirections() {
        CezanneDirection direction = getRegionDirection();
        tabRenderer.setRegionDirectionOverride(direction);
        tabAreaStyle.setRegionDirectionOverride(direction);
        contentStyle.setRegionDirectionOverride(direction);
    }

    @Override
    public void installStyle(CezanneContext<JTabbedPane> cc, boolean bind) {
        tabAlignment = TAB_ALIGNMENT.getValueOrDefault(cc).intValue();
        pageScrolling = PAGE_SCROLLING.getValueOrDefault(cc).booleanValue();
        tabOverflow = TAB_OVERFLOW.getValueOrDefault(cc).booleanValue();
        if (scrollController != null) {
            scrollController.applyClientPropertiesTag(CezanneUtil.getClientPropertiesTag(cc.getComponent()));
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent e) {
        String name = e.getPropertyName();
        JTabbedPane pane = tabPane;
        // A policy change swaps the layout manager, so the whole delegate is uninstalled and
        // installed again; the return skips the other checks, because the reinstall covers them.
        if ("tabLayoutPolicy".equals(name)) {
            uninstallUI(pane);
            installUI(pane);
            return;
        }
        // Style changes are checked before the named properties and do not end the method.
        if (CezanneUtil.isStyleChange(e)) {
            updateStyle();
        }
        // A placement change turns every region and the arrows of the control boxes; the pane is
        // revalidated because the tab area moves to another side.
        if ("tabPlacement".equals(name)) {
            updateRegionDirections();
            updateRegionStyles();
            updateArrowDirections();
            pane.revalidate();
            pane.repaint();
        } else if ("componentOrientation".equals(name)) {
            updateArrowDirections();
            if (scrollController != null) {
                scrollController.resetViewOffset();
            }
        } else if ("enabled".equals(name)) {
            if (scrollController != null) {
                scrollController.setEnabledState(true);
            }
        } else if ("mnemonicAt".equals(name)) {
            updateMnemonics();
            pane.repaint();
        } else if ("displayedMnemonicIndexAt".equals(name)) {
            pane.repaint();
        } else if ("indexForTitle".equals(name) || "indexForNullComponent".equals(name)) {
            // A tab without a component adds no child to the pane, so TabListener never sees it;
            // this property is what marks the runs as stale in that case.
            if ("indexForNullComponent".equals(name)) {
                runsDirty = true;
            }
            updateHtmlViews();
        } else if ("indexForTabComponent".equals(name)) {
            updateTabComponents();
            pane.revalidate();
            pane.repaint();
        }
    }

    protected void updateArrowDirections() {
        for (LayoutFlags box : getScrollers()) {
            // Only control boxes whose UI is the Cezanne control box delegate get their arrows
            // updated; any other UI is left alone.
            if (box.getUI() instanceof CezanneTabbedPaneControlBoxUI) {
                ((CezanneTabbedPaneControlBoxUI) box.getUI()).updateArrowDirections();
            }
        }
    }

    /**
     * The keyboard installation of the Basic delegate registers the tab mnemonics.
     */
    protected void updateMnemonics() {
        uninstallKeyboardActions();
        installKeyboardActions();
    }

    /**
     * Makes a view for each HTML tab title, unless the tabbed pane disables HTML.
     */
    protected void updateHtmlViews() {
        // The list is rebuilt from scratch each time and stays null when no title is HTML.
        htmlViews = null;
        // Only Boolean.TRUE disables HTML; any other value, including the string true, leaves HTML
        // titles enabled.
        if (Boolean.TRUE.equals(tabPane.getClientProperty("html.disable"))) {
            return;
        }
        int count = tabPane.getTabCount();
        for (int i = 0; i < count; i++) {
            String title = tabPane.getTitleAt(i);
            if (BasicHTML.isHTMLString(title)) {
                // The list is created at the first HTML title and padded with nulls for the plain
                // titles before it, so index i always belongs to tab i; for example, plain, plain,
                // HTML gives [null, null, view].
                if (htmlViews == null) {
                    htmlViews = new ArrayList<View>();
                    for (int j = 0; j < i; j++) {
                        htmlViews.add(null);
                    }
                }
                htmlViews.add(BasicHTML.createHTMLView(tabPane, title));
            } else if (htmlViews != null) {
                htmlViews.add(null);
            }
        }
    }

    /**
     * Puts the custom tab components into the tab container, which is made when the first tab
     * gets one.
     */
    protected void updateTabComponents() {
        // Components that are no longer the tab component of any tab are removed from the
        // container first.
        if (tabContainer != null) {
            for (Component c : tabContainer.getComponents()) {
                if (tabPane.indexOfTabComponent(c) == -1) {
                    tabContainer.remove(c);
                }
            }
        }
        for (int i = 0; i < tabPane.getTabCount(); i++) {
            Component c = tabPane.getTabComponentAt(i);
            // Skips tabs without a component and components already in the container. The
            // tabContainer check matters: with no container yet, a component without a parent
            // would otherwise match the null and be skipped.
            if (c == null || c.getParent() == tabContainer && tabContainer != null) {
                continue;
            }
            // The container is created at the first tab component. In the scroll layout it goes
            // into the controller's viewport, otherwise directly into the pane.
            if (tabContainer == null) {
                tabContainer = new TabComponent();
                if (scrollController != null) {
                    scrollController.addTabComponent(tabContainer);
                } else {
                    tabPane.add(tabContainer);
                }
            }
            tabContainer.add(c);
        }
    }

    /**
     * Keeps the HTML views, the mnemonics and the focused tab in step with the tabs.
     */
    protected class TabListener implements ContainerListener {

        @Override
        public void componentAdded(ContainerEvent e) {
            // Children marked UIResource are skipped; only other children count as tabs and make
            // the runs stale.
            if (e.getChild() instanceof UIResource) {
                return;
            }
            runsDirty = true;
            updateHtmlViews();
        }

        @Override
        public void componentRemoved(ContainerEvent e) {
            if (e.getChild() instanceof UIResource) {
                return;
            }
            runsDirty = true;
            updateHtmlViews();
            // The mnemonics are registered again because the indexes of the tabs after the removed
            // one shift.
            updateMnemonics();
            // A focus index past the last tab falls back to the selected index, which is -1 once
            // no tab is left.
            if (focusIndex >= tabPane.getTabCount()) {
                focusIndex = tabPane.getSelectedIndex();
            }
        }
    }

    // ----- CezanneUI -----

    @Override
    public JTabbedPane getJComponent() {
        return tabPane;
    }

    @Override
    public CezanneContext<JTabbedPane> getContext() {
        return context;
    }

    @Override
    public int getRegionState() {
        return CezanneState.getComponentState(this);
    }

    /**
     * The tabbed pane points in the direction of its tab placement.
     */
    @Override
    public CezanneDirection getRegionDirection() {
        return CezanneDirection.forAltIndex(tabPane.getTabPlacement());
    }

    /**
     * The tabbed pane is in rollover while the mouse is over one of its tabs.
     */
    @Override
    public boolean isRollover() {
        return getRolloverTab() != -1;
    }

    @Override
    public boolean contains(JComponent c, int x, int y) {
        return context.contains(x, y);
    }

    @Override
    public String getCustomStyleBindingValue() {
        return null;
    }

    // ----- painting -----

    @Override
    public void update(Graphics g, JComponent c) {
        context.refresh().paint(g, true, false);
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        context.refresh().paint(g, false, false);
    }

    /**
     * Paints the content region, the tab area region and, in the wrap tab layout, the tabs; in
     * the scroll tab layout the view of the viewport paints the tabs.
     */
    @Override
    public void paintContent(CezanneContext<JTabbedPane> cc, Graphics g) {
        // The tab bounds must be current before the areas are measured, because getTabAreaBounds
        // uses runCount and the largest tab size from the last layout.
        ensureLayout();
        int placement = tabPane.getTabPlacement();
        Rectangle area = getTabAreaBounds(placement);
        contentStyle.setBounds(getContentBounds(placement, area));
        // Content first, then the tab area, then the tabs, each painted over the one before.
        contentStyle.paintRegion(g);
        tabAreaStyle.setBounds(area);
        tabAreaStyle.paintRegion(g);
        if (scrollController == null) {
            paintTabArea(g, placement, tabPane.getSelectedIndex());
        }
    }

    /**
     * Paints the tabs, the selected one last, in the coordinates of the tab bounds.
     */
    @Override
    public void paintTabArea(Graphics g, int tabPlacement, int selectedIndex) {
        // Also bounded by rects.length, because rects can be shorter than the tab count until the
        // next layout calls beginLayout.
        int count = Math.min(tabPane.getTabCount(), rects.length);
        Rectangle clip = g.getClipBounds();
        for (int i = 0; i < count; i++) {
            if (i != selectedIndex) {
                paintTab(g, i, clip);
            }
        }
        // The selected tab is painted last so it lies over its neighbours; -1 or an index past the
        // rects paints nothing more.
        if (selectedIndex >= 0 && selectedIndex < count) {
            paintTab(g, selectedIndex, clip);
        }
    }

    protected void paintTab(Graphics g, int index, Rectangle clip) {
        Rectangle r = rects[index];
        // A null clip counts as everything visible, so every tab is painted.
        if (clip == null || clip.intersects(r)) {
            tabRenderer.configure(g, r.x, r, index);
        }
    }

    /**
     * Returns the bounds of the tab area: the side of the pane the tabs are placed on, as deep as
     * the runs of tabs.
     */
    protected Rectangle getTabAreaBounds(int placement) {
        Insets insets = tabPane.getInsets();
        Rectangle r = new Rectangle(insets.left, insets.top, tabPane.getWidth() - insets.left - insets.right,
                tabPane.getHeight() - insets.top - insets.bottom);
        switch (placement) {
        case LEFT:
            // Example: a 300 x 200 pane with no insets, one run of tabs 24 high, zero tab area
            // insets and no style size gives (0, 0, 300, 24) for TOP; BOTTOM moves it to y = 0 +
            // 200 - 24 = 176.
            r.width = calculateTabAreaWidth(runCount, maxTabWidth);
            break;
        case RIGHT:
            int width = calculateTabAreaWidth(runCount, maxTabWidth);
            // The area keeps its width measured from the right edge: x moves by the inner width
            // minus the area width.
            r.x += r.width - width;
            r.width = width;
            break;
        case BOTTOM:
            int height = calculateTabAreaHeight(runCount, maxTabHeight);
            r.y += r.height - height;
            r.height = height;
            break;
        // TOP and any other placement value put the area at the top.
        default:
            r.height = calculateTabAreaHeight(runCount, maxTabHeight);
            break;
        }
        return r;
    }

    /**
     * Returns the bounds of the content: the pane within its insets without the tab area.
     */
    protected Rectangle getContentBounds(int placement, Rectangle area) {
        // Whatever the area does not cover; continuing the example, TOP gives (0, 24, 300, 176)
        // and BOTTOM gives (0, 0, 300, 176).
        Insets insets = tabPane.getInsets();
        Rectangle r = new Rectangle(insets.left, insets.top, tabPane.getWidth() - insets.left - insets.right,
                tabPane.getHeight() - insets.top - insets.bottom);
        switch (placement) {
        case LEFT:
            r.x += area.width;
            r.width -= area.width;
            break;
        case RIGHT:
            r.width -= area.width;
            break;
        case BOTTOM:
            r.height -= area.height;
            break;
        default:
            r.y += area.height;
            r.height -= area.height;
            break;
        }
        return r;
    }

    protected void repaintTab(int index) {
        // Nothing is repainted for -1, for an index without bounds or while the runs are stale,
        // since rects would then not match the tabs.
        if (index >= 0 && index < tabPane.getTabCount() && index < rects.length && !runsDirty) {
            tabPane.repaint(getTabBounds(index, new Rectangle()));
        }
    }

    // ----- TabbedPaneUI -----

    /**
     * Lays the pane out if it is not valid, so the tab bounds are current.
     */
    protected void ensureLayout() {
        // validate runs the tab layout through the pane's layout manager; a pane that is already
        // valid is left alone.
        if (!tabPane.isValid()) {
            tabPane.validate();
        }
    }

    @Override
    public Rectangle getTabBounds(JTabbedPane pane, int i) {
        // The public queries lay the pane out first; findTab itself does not lay out.
        ensureLayout();
        return getTabBounds(i, new Rectangle());
    }

    @Override
    public int getTabRunCount(JTabbedPane pane) {
        ensureLayout();
        return runCount;
    }

    @Override
    public int tabForCoordinate(JTabbedPane pane, int x, int y) {
        ensureLayout();
        return findTab(x, y);
    }

    /**
     * Returns the tab at a point of the tabbed pane without laying it out, or -1.
     */
    protected int findTab(int x, int y) {
        // Stale runs give -1 rather than a tab found from old bounds.
        if (runsDirty) {
            return -1;
        }
        if (scrollController != null) {
            // In the scroll layout only points inside the viewport can hit a tab, and they are
            // converted into the view's coordinates, which the rects use.
            if (!scrollController.isPointInViewport(x, y)) {
                return -1;
            }
            Point p = scrollController.convertPointToView(x, y, new Point());
            return getTabIndexAt(p.x, p.y);
        }
        return getTabIndexAt(x, y);
    }

    /**
     * Returns the tab whose bounds contain the point, in the coordinates of the tab bounds, or -1.
     */
    public int getTabIndexAt(int x, int y) {
        // The first match in index order wins, so where tab rects overlap the lower index is
        // returned.
        int count = Math.min(tabPane.getTabCount(), rects.length);
        for (int i = 0; i < count; i++) {
            if (rects[i].contains(x, y)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the bounds of a tab in the coordinates of the tabbed pane.
     */
    @Override
    public Rectangle getTabBounds(int tabIndex, Rectangle dest) {
        // tabIndex must lie within rects. In the scroll layout the rects are in view coordinates
        // and are converted into the pane's; otherwise they are copied unchanged into dest, which
        // is filled and returned.
        Rectangle r = rects[tabIndex];
        dest.width = r.width;
        dest.height = r.height;
        if (scrollController != null) {
            scrollController.convertRectToView(r.x, r.y, dest);
        } else {
            dest.x = r.x;
            dest.y = r.y;
        }
        return dest;
    }

    // ----- rollover, selection and focus -----

    public void updateRolloverAt(int x, int y) {
        // Called on every mouse move; setRolloverTab repaints only when the tab under the mouse
        // changes.
        setRolloverTab(findTab(x, y));
    }

    @Override
    public int getRolloverTab() {
        // Only forwards to the Basic value, but is public here.
        return super.getRolloverTab();
    }

    /**
     * Sets the tab under the mouse and repaints the tab that had the rollover and the new one.
     */
    @Override
    public void setRolloverTab(int index) {
        int old = getRolloverTab();
        // The old value is read before super stores the new one, so both tabs can be repainted.
        super.setRolloverTab(index);
        if (old != index) {
            repaintTab(old);
            repaintTab(index);
        }
    }

    /**
     * Makes a tab the focused one; the old and new one are repainted if asked.
     */
    public void updateSelection(int index, boolean repaint) {
        // Only focusIndex changes; the pane's selection is not touched.
        int old = focusIndex;
        focusIndex = index;
        if (repaint) {
            repaintTab(old);
            repaintTab(index);
        }
    }

    @Override
    protected int getFocusIndex() {
        return focusIndex;
    }

    /**
     * Scrolls the selected tab into view in the scroll tab layout.
     */
    public void refreshTabs() {
        if (scrollController != null) {
            // Lays out first so the selected tab's bounds are current before scrolling to them;
            // does nothing in the wrap layout.
            ensureLayout();
            scrollController.scrollSelectedTabIntoView(tabPane);
        }
    }

    /**
     * Repaints the tabs of the scroll tab layout and updates its scroll buttons.
     */
    public void updateTabbedPane(JTabbedPane pane) {
        if (scrollController != null) {
            scrollController.refresh();
        }
    }

    @Override
    public Component getVisibleComponent() {
        return super.getVisibleComponent();
    }

    @Override
    public void setVisibleComponent(Component component) {
        super.setVisibleComponent(component);
    }

    public boolean isTabFocusDisabled() {
        return !tabPane.isFocusable();
    }

    // ----- layout state -----

    /**
     * Prepares a layout of the tabs: there is a bounds rectangle for each tab.
     */
    public void beginLayout() {
        // assureRectsCreated from the Basic delegate sizes rects to the tab count, so every index
        // below it has a rectangle.
        assureRectsCreated(tabPane.getTabCount());
    }

    /**
     * Ends a layout of the tabs: the tab bounds are current; the view of the scroll tab layout is
     * laid out again for its new size.
     */
    public void endLayout() {
        // Clearing runsDirty here makes findTab and repaintTab work again.
        runsDirty = false;
        if (scrollController != null) {
            scrollController.getView().invalidate();
        }
    }

    public Rectangle[] getTabRects() {
        // Returns the live array, not a copy, so writes through it change the bounds used for
        // painting and hit testing.
        return rects;
    }

    public int[] getTabRuns() {
        return tabRuns;
    }

    public int getRunCount() {
        return runCount;
    }

    public void setRunCount(int runCount) {
        this.runCount = runCount;
    }

    public int getSelectedRun() {
        return selectedRun;
    }

    public void setSelectedRun(int selectedRun) {
        this.selectedRun = selectedRun;
    }

    public int getMaxTabWidth() {
        return maxTabWidth;
    }

    public void setMaxTabWidth(int maxTabWidth) {
        this.maxTabWidth = maxTabWidth;
    }

    public int getMaxTabHeight() {
        return maxTabHeight;
    }

    public void setMaxTabHeight(int maxTabHeight) {
        this.maxTabHeight = maxTabHeight;
    }

    @Override
    public void expandTabRunsArray() {
        // These overrides only forward to the Basic methods, but make them public.
        super.expandTabRunsArray();
    }

    @Override
    public int getRunForTab(int tabCount, int tabIndex) {
        return super.getRunForTab(tabCount, tabIndex);
    }

    @Override
    public int lastTabInRun(int tabCount, int run) {
        return super.lastTabInRun(tabCount, run);
    }

    @Override
    public boolean shouldPadTabRun(int tabPlacement, int run) {
        return super.shouldPadTabRun(tabPlacement, run);
    }

    @Override
    public boolean shouldRotateTabRuns(int tabPlacement) {
        return super.shouldRotateTabRuns(tabPlacement);
    }

    @Override
    public int getTabRunIndent(int tabPlacement, int run) {
        return super.getTabRunIndent(tabPlacement, run);
    }

    /**
     * Runs overlap by the negative run spacing of the tabs.
     */
    public int getTabRunOverlay() {
        // A run spacing of 4 gives an overlay of -4, which calculateTabAreaHeight turns into 4
        // extra pixels between runs instead of an overlap.
        return -tabRunSpacing;
    }

    @Override
    protected int getTabRunOverlay(int tabPlacement) {
        return getTabRunOverlay();
    }

    // ----- tab sizes -----

    /**
     * Returns the width of a tab: that of its content and padding, at least the minimum width.
     */
    public int calculateTabWidth(int tabIndex) {
        // The renderer's width is raised to its minimum; for example, 40 becomes 60 when the
        // minimum is 60.
        return Math.max(tabRenderer.getTabWidth(tabIndex), tabRenderer.getMinWidth());
    }

    public int calculateTabHeight(int tabIndex) {
        return tabRenderer.getTabHeight(tabIndex);
    }

    @Override
    protected int calculateTabWidth(int tabPlacement, int tabIndex, FontMetrics metrics) {
        // Placement and font metrics are ignored; the renderer measures the tab itself.
        return calculateTabWidth(tabIndex);
    }

    @Override
    protected int calculateTabHeight(int tabPlacement, int tabIndex, int fontHeight) {
        return calculateTabHeight(tabIndex);
    }

    public int calculateMaxTabWidth() {
        // Zero when there are no tabs; every tab is measured again on each call.
        int max = 0;
        for (int i = 0; i < tabPane.getTabCount(); i++) {
            max = Math.max(max, calculateTabWidth(i));
        }
        return max;
    }

    public int calculateMaxTabHeight() {
        int max = 0;
        for (int i = 0; i < tabPane.getTabCount(); i++) {
            max = Math.max(max, calculateTabHeight(i));
        }
        return max;
    }

    @Override
    protected int calculateMaxTabWidth(int tabPlacement) {
        return calculateMaxTabWidth();
    }

    @Override
    protected int calculateMaxTabHeight(int tabPlacement) {
        return calculateMaxTabHeight();
    }

    /**
     * Returns the height of a tab area with the given runs of tabs of the given height, with the
     * tab area insets; at least the size of the tab area style.
     */
    public int calculateTabAreaHeight(int runs, int tabHeight) {
        Insets insets = getTabAreaInsets();
        int height = insets.top + insets.bottom;
        if (runs > 0) {
            // Example: 3 runs of height 24 with a run spacing of 4 give an overlay of -4, so 72 +
            // 2 * 4 = 80; tab area insets of 2 top and bottom make 84. With no runs only the
            // insets count.
            height += runs * tabHeight - (runs - 1) * getTabRunOverlay();
        }
        // A style size can raise the height but never lower it.
        if (tabAreaStyle.getTabAreaSize() != null) {
            height = Math.max(height, tabAreaStyle.getTabAreaSize().height);
        }
        return height;
    }

    public int calculateTabAreaWidth(int runs, int tabWidth) {
        Insets insets = getTabAreaInsets();
        int width = insets.left + insets.right;
        if (runs > 0) {
            // Same rule across the width: the runs' widths plus the gaps between runs, at least
            // the style width.
            width += runs * tabWidth - (runs - 1) * getTabRunOverlay();
        }
        if (tabAreaStyle.getTabAreaSize() != null) {
            width = Math.max(width, tabAreaStyle.getTabAreaSize().width);
        }
        return width;
    }

    @Override
    protected int calculateTabAreaHeight(int tabPlacement, int horizRunCount, int maxTabHeight) {
        return calculateTabAreaHeight(horizRunCount, maxTabHeight);
    }

    @Override
    protected int calculateTabAreaWidth(int tabPlacement, int vertRunCount, int maxTabWidth) {
        return calculateTabAreaWidth(vertRunCount, maxTabWidth);
    }

    // ----- spacing and insets -----

    /**
     * Returns the space inside a tab around its icon and title: the insets of the tab region and
     * the content insets of the tab style.
     */
    public Insets getTabPadding() {
        // Starts from zero, so a missing tab or content inset counts as none; tab insets of 2 on
        // every side plus content insets of 4 left and right give 2, 6, 2, 6.
        Insets padding = new Insets(0, 0, 0, 0);
        Insets tab = tabRenderer.getTabInsets();
        if (tab != null) {
            padding.set(tab.top, tab.left, tab.bottom, tab.right);
        }
        Insets content = tabRenderer.getContentInsets();
        if (content != null) {
            padding.top += content.top;
            padding.left += content.left;
            padding.bottom += content.bottom;
            padding.right += content.right;
        }
        return padding;
    }

    /**
     * Returns the insets of the tab area region.
     */
    public Insets getTabAreaInsets() {
        Insets insets = tabAreaStyle.getTabAreaInsets();
        // Only the fallback for a missing value is a new object; otherwise the region's own
        // instance is returned.
        return insets != null ? insets : new Insets(0, 0, 0, 0);
    }

    @Override
    protected Insets getTabAreaInsets(int tabPlacement) {
        return getTabAreaInsets();
    }

    /**
     * Returns the insets of the content region, between tab area and content component.
     */
    public Insets getContentBorderInsets() {
        Insets insets = contentStyle.getContentInsets();
        return insets != null ? insets : new Insets(0, 0, 0, 0);
    }

    @Override
    protected Insets getContentBorderInsets(int tabPlacement) {
        return getContentBorderInsets();
    }

    public Insets getSelectedTabPadInsets() {
        return getSelectedTabPadInsets(tabPane.getTabPlacement());
    }

    /**
     * The gap between neighbouring tabs along x: the tab spacing for tabs on top or bottom, else
     * the run spacing.
     */
    public int getHorizontalTabGap() {
        int placement = tabPane.getTabPlacement();
        // With tabs on top, neighbours in a run sit side by side along x, so the x gap is
        // tabSpacing; with tabs on the left, the x gap lies between runs.
        return placement == LEFT || placement == RIGHT ? tabRunSpacing : tabSpacing;
    }

    /**
     * The gap between neighbouring tabs along y: the tab spacing for tabs on the left or right,
     * else the run spacing.
     */
    public int getVerticalTabGap() {
        int placement = tabPane.getTabPlacement();
        return placement == LEFT || placement == RIGHT ? tabSpacing : tabRunSpacing;
    }

    public void setTabSpacing(int tabSpacing) {
        this.tabSpacing = tabSpacing;
    }

    public void setTabRunSpacing(int tabRunSpacing) {
        this.tabRunSpacing = tabRunSpacing;
    }

    public int getTabAlignment() {
        return tabAlignment;
    }

    public boolean isPageScrolling() {
        return pageScrolling;
    }

    public boolean isTabOverflowAllowed() {
        return tabOverflow;
    }

    // ----- tab content -----

    @Override
    public Icon getIconForTab(int tabIndex) {
        return super.getIconForTab(tabIndex);
    }

    @Override
    public View getTextViewForTab(int tabIndex) {
        // An index out of range or no HTML titles give null, which stands for a plain title.
        if (htmlViews != null && tabIndex >= 0 && tabIndex < htmlViews.size()) {
            return htmlViews.get(tabIndex);
        }
        return null;
    }

    /**
     * Icon, title and tab component of the selected tab are moved by the vertical offset of the
     * tab style, away from the content.
     */
    @Override
    public int getTabLabelShiftX(int tabPlacement, int tabIndex, boolean isSelected) {
        return 0;
    }

    @Override
    public int getTabLabelShiftY(int tabPlacement, int tabIndex, boolean isSelected) {
        // A selected tab shifts by the negative of the renderer's offset, so an offset of 2 gives
        // -2; unselected tabs and the x axis never shift.
        return isSelected ? -tabRenderer.getVerticalOffset() : 0;
    }

    @Override
    public int getBaselineOffset() {
        return super.getBaselineOffset();
    }

    // ----- parts -----

    public TabScrollController getScrollController() {
        return scrollController;
    }

    public LayoutFlags getLeadingScrollPanel() {
        return leadingScrollPanel;
    }

    public LayoutFlags getTrailingScrollPanel() {
        return trailingScrollPanel;
    }

    /**
     * Returns the control boxes before and after the tabs.
     */
    public LayoutFlags[] getScrollers() {
        // Returns a new two-element array on each call; both entries are null after
        // uninstallComponents.
        return new LayoutFlags[] { leadingScrollPanel, trailingScrollPanel };
    }

    public TabComponent getTabContainer() {
        return tabContainer;
    }
}
