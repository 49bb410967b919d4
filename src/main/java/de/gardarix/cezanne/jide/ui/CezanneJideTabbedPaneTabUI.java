/*
 * Paints one tab of a JIDE tabbed pane through the Cezanne region machinery. installStyle reads
 * both paddings from the style context. paintTab then uses them to trim the tab bounds, hit-tests
 * the centre of the trimmed rectangle to find which tab is being drawn, and folds selection and
 * hover into a state value. It paints the region under that state as a temporary override.
 * installStyle must run before paintTab, otherwise both paddings are still zero.
 */
package de.gardarix.cezanne.jide.ui;

import com.jidesoft.plaf.basic.BasicJideTabbedPaneUI;
import com.jidesoft.swing.JideTabbedPane;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneProperty;
import de.gardarix.cezanne.CezanneRegion;
import de.gardarix.cezanne.CezanneRegionState;
import de.gardarix.cezanne.swing.properties.CezannePropertiesTabbedPaneTab;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.SwingConstants;

/**
 * Region wrapper for an individual Tab in the Cezanne GUI.
 */
@ReflectionTarget
public class CezanneJideTabbedPaneTabUI extends CezanneRegionState<CezanneJideTabbedPaneAUI, JideTabbedPane> implements CezannePropertiesTabbedPaneTab {

    /**
     * Padding in pixels, read from the style context by installStyle and zero until then; paintTab
     * subtracts it from the bounds.
     */
    protected int horizontalPadding;
    protected int verticalPadding;

    /**
     * @param ui        <code>TabbedPane</code> that provides this Tab.
     * @param region    Style region.
     */
    public CezanneJideTabbedPaneTabUI(final CezanneJideTabbedPaneAUI ui, final CezanneRegion region) {
        super(ui, region);
    }

    @Override
    public void installStyle(final CezanneContext<JideTabbedPane> context, final boolean basic) {
        super.installStyle(context, basic);

        horizontalPadding = HORIZONTAL_PADDING.getValue(context).intValue();
        verticalPadding = VERTICAL_PADDING.getValue(context).intValue();
    }

    /**
     * Paint this tab.
     */
    public void paintTab(final Graphics g, final Rectangle bounds, final int layoutDirection) {
        final boolean debug = CezanneJideTabbedPaneAUI.debug;
        final int x0 = bounds.x;
        final int y0 = bounds.y;
        int w = bounds.width;
        int h = bounds.height;

        final JideTabbedPane tabbedPane = ui.getJComponent();
        final BasicJideTabbedPaneUI basicPane = (BasicJideTabbedPaneUI) tabbedPane.getUI();

        final boolean isHorizontal = tabbedPane.getTabPlacement() == SwingConstants.TOP ||
                tabbedPane.getTabPlacement() == SwingConstants.BOTTOM;

        final boolean ltr = CezanneUtil.isLeftToRight(tabbedPane);

        // Horizontal placements trim the width and vertical ones trim the height, each by the
        // padding minus 2; a width of 80 with a horizontal padding of 6 becomes 76.
        if (isHorizontal) {
            w -= horizontalPadding - 2;
            if (debug) {
                CezanneProperty.debugMode = !CezanneProperty.debugMode;
                h -= verticalPadding - 2;
            }
        } else {
            h -= verticalPadding - 2;
        }
        int x = x0;

        // Right-to-left horizontal tabs are also moved right by the padding minus 1, so a padding
        // of 6 shifts x by 5.
        if (isHorizontal && !ltr) {
            x += horizontalPadding - 1;
        }
        int y = y0;

        int state = layoutDirection | getRegionState();
        final boolean selected;
        int tabIndex;

        // The centre of the trimmed bounds identifies the tab. In right-to-left panes the scroll
        // viewport's x offset is subtracted first, so x 10, w 76 and an offset of 20 probe at 28
        // instead of 48.
        int xCenter = x + w / 2;
        int yCenter = y + h / 2;
        if (!ltr) {
            xCenter -= basicPane._tabScroller.viewport.getViewPosition().x;
        }
        tabIndex = basicPane.getTabAtLocation(xCenter, yCenter);
        // A tabIndex of -1 is treated as no tab: it never receives the hover bit below.
        selected = tabIndex == tabbedPane.getSelectedIndex();

        if (selected) {
            state |= 0x10;
            if (debug) {
                state &= ~8;
            }
        } else {
            state &= ~8;
        }

        // The hover bit 2 is added only for an enabled tab that the attached UI reports as the
        // hover tab.
        if ((tabIndex != -1) && tabbedPane.isEnabledAt(tabIndex) && (tabIndex == ui.getHoverTab())) {
            state |= 2;
        }

        // The override holds only while this one region is painted; clearing it afterwards lets
        // later paints start again from getRegionState.
        setRegionStateOverride(state);
        setBounds(x, y, w, h);
        paintRegion(g);
        clearRegionStateOverride();
    }

}
