/*
 * A component for one control box of a tabbed pane, before or after the tabs, whose UI is looked
 * up under the class ID TabbedPaneControlBoxUI. Its queries and setters forward to that UI when it
 * is a CezanneTabbedPaneControlBoxUI; with any other UI they return 0 or false, or do nothing. The
 * visibility of the scroll buttons is kept in a field so that updateUI can push it into each newly
 * installed UI.
 */
package de.gardarix.cezanne.swing.tabbedpane;

import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.swing.CezanneTabbedPaneUI;
import de.gardarix.cezanne.util.CezanneUtil;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;

/**
 * A control box of a tabbed pane: the box before (leading) or after (trailing) the tabs that holds
 * the buttons scrolling the tabs. Its UI is the {@link CezanneTabbedPaneControlBoxUI}.
 */
public class LayoutFlags extends JComponent implements UIResource {

    /** Switches of the tab layouts; they stay false. */
    public static boolean oracleLAF, alternateFlow, SERIOUS_TEST_CODE, continueFlow;

    /**
     * May be null; getAlignment then assumes tabs on TOP and reads the orientation of this
     * component.
     */
    protected CezanneTabbedPaneUI tabbedPaneUI;

    /** Whether the box sits before the tabs. */
    protected boolean leading;

    /** Whether the scroll buttons are shown; a new UI of the box shows them so. */
    protected boolean scrollButtonsVisible;

    public LayoutFlags(CezanneTabbedPaneUI tabbedPaneUI, boolean leading) {
        this.tabbedPaneUI = tabbedPaneUI;
        this.leading = leading;
        // Not opaque, so whatever lies behind the box shows through where its UI paints nothing.
        setOpaque(false);
        updateUI();
    }

    @Override
    public void updateUI() {
        setUI(UIManager.getUI(this));
        // During construction the field is still false, so the first UI starts with its arrows
        // hidden.
        setScrollButtonsVisible(scrollButtonsVisible);
    }

    @Override
    public String getUIClassID() {
        // UIManager.getUI looks up the UI delegate under this key in the current defaults.
        return "TabbedPaneControlBoxUI";
    }

    public CezanneTabbedPaneUI getTabbedPaneUI() {
        return tabbedPaneUI;
    }

    public boolean isLeading() {
        return leading;
    }

    protected CezanneTabbedPaneControlBoxUI getBoxUI() {
        // Any other UI gives null, which sends every forwarding method below to its fallback.
        return ui instanceof CezanneTabbedPaneControlBoxUI ? (CezanneTabbedPaneControlBoxUI) ui : null;
    }

    /**
     * Returns how far the box may reach over the tabs.
     */
    public int getGap() {
        CezanneTabbedPaneControlBoxUI boxUI = getBoxUI();
        return boxUI != null ? boxUI.getGap() : 0;
    }

    /**
     * Returns where the box sits in the room the layout gives it: the direction of the theme, else
     * the end of the room that is farther from the tabs.
     */
    public CezanneDirection getAlignment() {
        CezanneTabbedPaneControlBoxUI boxUI = getBoxUI();
        // A direction set by the theme always wins over the computed one.
        if (boxUI != null && boxUI.getDirection() != null) {
            return boxUI.getDirection();
        }
        int placement = tabbedPaneUI != null ? tabbedPaneUI.getJComponent().getTabPlacement() : SwingConstants.TOP;
        if (placement == SwingConstants.LEFT || placement == SwingConstants.RIGHT) {
            // With tabs on the left or right the tabs run vertically, so the leading box goes to
            // the top and the trailing one to the bottom.
            return leading ? CezanneDirection.NORTH : CezanneDirection.SOUTH;
        }
        // For a leading box left to right, true == true gives WEST; for the same box right to
        // left, true == false gives EAST; a trailing box right to left gives WEST.
        boolean start = leading == CezanneUtil.isLeftToRight(tabbedPaneUI != null ? tabbedPaneUI.getJComponent() : this);
        return start ? CezanneDirection.WEST : CezanneDirection.EAST;
    }

    /**
     * Returns the length of the box along the tabs.
     *
     * @param overlapped whether the part that may reach over the tabs is left out
     * @param horizontal whether the tabs run horizontally
     */
    public int getExtent(boolean overlapped, boolean horizontal) {
        Dimension d = getPreferredSize();
        int extent = horizontal ? d.width : d.height;
        // Example: preferred width 40 and gap 6 give 34 when overlapped; a zero extent is left
        // alone.
        if (overlapped && extent > 0) {
            extent -= getGap();
        }
        // Keeps the result from going negative when the gap is larger than the box.
        return Math.max(0, extent);
    }

    /**
     * Returns the length the tab layout has set aside for the box before it distributes the
     * remaining room; the layouts here set none aside.
     */
    public int getReservedSize() {
        return 0;
    }

    public void setScrollButtonsVisible(boolean visible) {
        // Stored before forwarding so the value is kept even while no Cezanne UI is installed.
        scrollButtonsVisible = visible;
        CezanneTabbedPaneControlBoxUI boxUI = getBoxUI();
        if (boxUI != null) {
            boxUI.setArrowsVisible(visible);
        }
    }

    /**
     * Returns whether a button of the box can scroll the tabs.
     */
    public boolean isScrollable() {
        CezanneTabbedPaneControlBoxUI boxUI = getBoxUI();
        // Without a Cezanne UI nothing can scroll, so this is false.
        return boxUI != null && boxUI.hasEnabledArrow();
    }

    /**
     * Enables the button that scrolls back to the start of the tabs.
     */
    public void setStartEnabled(boolean enabled) {
        CezanneTabbedPaneControlBoxUI boxUI = getBoxUI();
        if (boxUI != null) {
            // The start of the tabs maps to the back button of the UI.
            boxUI.setBackEnabled(enabled);
        }
    }

    /**
     * Enables the button that scrolls forward to the end of the tabs.
     */
    public void setEndEnabled(boolean enabled) {
        CezanneTabbedPaneControlBoxUI boxUI = getBoxUI();
        if (boxUI != null) {
            // The end of the tabs maps to the forward button of the UI.
            boxUI.setForwardEnabled(enabled);
        }
    }

    private static final long serialVersionUID = 1L;
}
