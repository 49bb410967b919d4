/*
 * Paints and measures the tabs of a JTabbedPane for a Cezanne-styled tabbed pane UI, using one
 * renderer instance for every tab. configure stores the current tab index and bounds in shared
 * fields and then calls paintRegion. getRegionState, isRollover and paintContent all read those
 * fields. installStyle copies style values from the context into fields and passes the tab spacing
 * values to the UI. getTabWidth, getTabHeight and getTextY give layout sizes based on those
 * values.
 */
package de.gardarix.cezanne.swing.tabbedpane;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneRegionState;
import de.gardarix.cezanne.ColorUsage;
import de.gardarix.cezanne.swing.CezanneSwingRegions;
import de.gardarix.cezanne.swing.CezanneTabbedPaneUI;
import de.gardarix.cezanne.swing.properties.CezannePropertiesTabbedPaneTab;

import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.text.View;

public class TabRenderer extends CezanneRegionState<CezanneTabbedPaneUI, JTabbedPane> implements CezannePropertiesTabbedPaneTab {

    public TabRenderer(CezanneTabbedPaneUI ui) {
        super(ui, CezanneSwingRegions.TABBED_PANE_TAB);
    }

    @Override
    public int getRegionState() {
        JTabbedPane tabbedPane = ui.getJComponent();

        // A tab index of -1 or past the last tab yields state 0, so isEnabledAt and the
        // comparisons below only ever see a valid index.
        if (tabIndex == -1 || tabIndex >= tabbedPane.getTabCount()) {
            return 0;
        }

        int state = 0;
        // A tab counts as enabled only if both the pane and the tab are enabled; a disabled tab
        // gets only the disabled bit and never rollover or focus. For example, a selected tab in a
        // focused, enabled pane gives 8 | 0x10 = 0x18, and a disabled selected tab gives 1 | 0x10
        // = 0x11.
        final boolean enabled = tabbedPane.isEnabled() && tabbedPane.isEnabledAt(tabIndex);
        final boolean selected = tabbedPane.getSelectedIndex() == tabIndex;

        if (enabled) {
            if (isRollover() && rolloverEnabled) {
                state |= 2; // rollover
            }
            // Only the selected tab shows focus, and only while the pane itself holds focus.
            if (tabbedPane.hasFocus() && selected) {
                state |= 8; // focused
            }
        } else {
            state |= 1; // disabled
        }

        if (selected) {
            state |= 0x10; // selected
        }

        return state;
    }

    @Override
    public boolean isRollover() {
        // Rollover comes from the UI's rollover tab index rather than stored state, which is why
        // setRollover below refuses to change it.
        return ui.getRolloverTab() == tabIndex;
    }

    @Override
    public void setRollover(final boolean rollover) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void installStyle(CezanneContext<JTabbedPane> context, boolean firstTime) {
        tabInsets = context.getInsets(tabInsets);
        padding = LABEL_ALIGNMENT.getValueOrDefault(context);
        tabFont = TAB_FONT.getValueOrDefault(context);
        minWidth = MINIMUM_WIDTH.getValueOrDefault(context);
        iconTextGap = ICON_TEXT_GAP.getValueOrDefault(context);
        rolloverEnabled = ROLLOVER_ENABLED.getValueOrDefault(context);
        verticalOffset = VERTICAL_OFFSET.getValueOrDefault(context);
        contentInsets = CONTENT_INSETS.getValueOrDefault(context);
        ui.setTabSpacing(TAB_SPACING.getValueOrDefault(context));
        ui.setTabRunSpacing(TAB_RUN_SPACING.getValueOrDefault(context));

        // The offset is negated for bottom tabs and zeroed for side tabs, which sets the direction
        // paintContent shifts the selected tab. With a style offset of 2, a top tab is drawn 2
        // pixels higher and a bottom tab 2 pixels lower.
        switch (ui.getJComponent().getTabPlacement()) {
            case SwingConstants.BOTTOM:
                verticalOffset = -verticalOffset;
                break;
            case SwingConstants.LEFT:
            case SwingConstants.RIGHT:
                verticalOffset = 0;
                break;
            default:
                break;
        }
    }

    public void configure(Graphics g, int x, Rectangle bounds, int idx) {
        // These fields are shared by every tab and must be set before paintRegion so that the
        // state and content painting refer to this tab.
        tabIndex = idx;
        tabRect = bounds;
        
        setBounds(bounds);
        paintRegion(g);
    }

    @Override
    public void paintContent(CezanneContext<JTabbedPane> context, Graphics g) {

        JTabbedPane tabbedPane = ui.getJComponent();
        Rectangle rect = tabRect;

        if (tabInsets != null) {
            // The rectangle is cloned because tabRect is the caller's bounds object. For example,
            // bounds (0, 0, 80, 24) with insets top 2, left 4, bottom 2, right 4 become (4, 2, 72,
            // 20).
            rect = (Rectangle) rect.clone();
            rect.x += tabInsets.left;
            rect.y += tabInsets.top;
            rect.width -= tabInsets.left + tabInsets.right;
            rect.height -= tabInsets.top + tabInsets.bottom;
        }

        int tabPlacement = tabbedPane.getTabPlacement();
        // the selected tab is shifted by the vertical offset
        final boolean translate = (getContext().getRegionState() & 0x10) != 0;
        final int index = tabIndex;
        String title = tabbedPane.getTitleAt(index);
        Font font = getContext().getFont();
        FontMetrics metrics = fontMetricsFor(font);
        Icon icon = ui.getIconForTab(index);
        // layoutTab overwrites the shared iconRect and textRect fields, and the paint calls below
        // read them.
        String clippedTitle = layoutTab(tabPlacement, metrics, index, title, icon, rect, iconRect, textRect, translate);

        if (translate) {
            g.translate(0, -verticalOffset);
        }

        // A tab with its own tab component paints nothing here; the component draws itself.
        if (tabbedPane.getTabComponentAt(index) == null) {
            paintText(g, tabPlacement, font, index, clippedTitle, textRect, translate);
            paintIcon(g, tabPlacement, index, icon, iconRect, translate);
        }

        if (translate) {
            // The translation is undone so that painting after this method is not shifted.
            g.translate(0, verticalOffset);
        }
    }

    /**
     * Lays out icon and title of the tab and returns the possibly clipped title.
     */
    protected String layoutTab(int tabPlacement, FontMetrics metrics, int tabIndex, String title, Icon icon,
            Rectangle rect, Rectangle iconRect, Rectangle textRect, boolean selected) {

        final View v = ui.getTextViewForTab(tabIndex);
        // The text view is put on the component under VIEW_CLIENT_KEY only while layoutText runs,
        // and is removed again just after.
        if (v != null) {
            ui.getJComponent().putClientProperty(VIEW_CLIENT_KEY, v);
        }

        // The shared rectangles still hold the previous tab's positions, so their origins are
        // reset first.
        textRect.y = textRect.x = iconRect.y = iconRect.x = 0;

        // An icon combined with a non-empty title uses one set of alignment constants; an icon
        // alone, a title alone, or neither uses the other.
        if ((icon != null) && (title != null) && !title.equals("")) {
            title = getContext().getGraphicsUtils().layoutText(getContext(), metrics, title, icon, padding,
                    SwingConstants.CENTER, SwingConstants.TRAILING, SwingConstants.CENTER,
                    rect, iconRect, textRect, iconTextGap);
        } else {
            title = getContext().getGraphicsUtils().layoutText(getContext(), metrics, title, icon, padding,
                    SwingConstants.CENTER, SwingConstants.LEADING, SwingConstants.TRAILING,
                    rect, iconRect, textRect, iconTextGap);
        }

        ui.getJComponent().putClientProperty(VIEW_CLIENT_KEY, null);

        return title;
    }

    protected void paintIcon(Graphics g, int tabPlacement, int tabIndex, Icon icon, Rectangle iconRect, boolean selected) {
        if (icon != null) {
            icon.paintIcon(ui.getJComponent(), g, iconRect.x, iconRect.y);
        }
    }

    protected void paintText(Graphics g, int tabPlacement, Font font, int tabIndex, String title, Rectangle textRect, boolean selected) {
        g.setFont(font);

        View v = ui.getTextViewForTab(tabIndex);
        if (v != null) {
            // html
            v.paint(g, textRect);
        } else {
            // plain text
            int mnemIndex = ui.getJComponent().getDisplayedMnemonicIndexAt(tabIndex);
            // Plain titles are drawn in the context's foreground color, and the mnemonic index (-1
            // when there is none) is passed on to the text painter.
            g.setColor(getContext().getColor(ColorUsage.FOREGROUND));

            getContext().getGraphicsUtils().paintTextInRect(getContext(), g, title, textRect, mnemIndex);
        }
    }

    public Insets getTabInsets() {
        return tabInsets;
    }

    /**
     * defaultTabHeight adds up the width here. For example, icon 16 + gap 4 + text 50 + padding 6
     * + 6 = 82. With no text the gap is left out: 16 + 12 = 28.
     */
    public int getTabWidth(int idx) {

        int defaultTabHeight = 0;

        JTabbedPane tabbedPane = ui.getJComponent();
        Component tabComponent = tabbedPane.getTabComponentAt(idx);
        if (tabComponent != null) {
            defaultTabHeight = tabComponent.getPreferredSize().width;
        } else {

            Icon icon = ui.getIconForTab(idx);
            if (icon != null) {
                defaultTabHeight += icon.getIconWidth();
            }

            int defaultTabTextWidth = 0;
            String title = tabbedPane.getTitleAt(idx);
            View v = ui.getTextViewForTab(idx);
            if (v != null) {
                defaultTabTextWidth = (int) v.getPreferredSpan(View.X_AXIS);
            } else {
                defaultTabTextWidth = getContext().getGraphicsUtils().stringWidth(tabbedPane, fontMetricsFor(getTabFont()), title);
            }
            // The width of an HTML view or a plain string is only added when positive, so an empty
            // title adds neither text nor gap.
            if (defaultTabTextWidth > 0) {
                // gap is only required if text is present
                if (defaultTabHeight > 0) {
                    defaultTabHeight += iconTextGap;
                }

                defaultTabHeight += defaultTabTextWidth;
            }
        }

        defaultTabHeight += ui.getTabPadding().left + ui.getTabPadding().right;
        return defaultTabHeight;
    }

    /**
     * The height is the larger of the text height and the icon height, plus top and bottom
     * padding. For example, font height 15, icon 16, padding 3 + 3 give 22.
     */
    public int getTabHeight(int idx) {

        int defaultTabHeight = 0;

        JTabbedPane tabbedPane = ui.getJComponent();
        Component tabComponent = tabbedPane.getTabComponentAt(idx);
        if (tabComponent != null) {
            defaultTabHeight = tabComponent.getPreferredSize().height;
        } else {
            View v = ui.getTextViewForTab(idx);
            if (v != null) {
                defaultTabHeight = (int) v.getPreferredSpan(View.Y_AXIS);
            } else {
                defaultTabHeight = fontMetricsFor(getTabFont()).getHeight();
            }

            Icon icon = ui.getIconForTab(idx);
            if (icon != null) {
                defaultTabHeight = Math.max(defaultTabHeight, icon.getIconHeight());
            }
        }

        defaultTabHeight += ui.getTabPadding().top + ui.getTabPadding().bottom;
        return defaultTabHeight;
    }

    /**
     * If the style sets no tab font, the context font is used, so measuring always has a font.
     */
    public Font getTabFont() {
        Font f = tabFont;
        if (f == null) {
            f = getContext().getFont();
        }
        return f;
    }

    protected FontMetrics fontMetricsFor(Font f) {
        return getContext().getGraphicsUtils().getFontMetricsFor(getJComponent(), f);
    }

    public int getVerticalOffset() {
        return verticalOffset;
    }

    public int getMinWidth() {
        return minWidth;
    }

    public Insets getContentInsets() {
        return contentInsets;
    }

    /**
     * Gives the baseline y for text centered vertically between the tab insets of the tallest tab.
     * For example, max height 30, insets 2 and 2, font height 16, ascent 12, baseline offset 0: 26
     * / 2 - 8 + 12 + 0 + 2 = 19. It expects installStyle to have set tabInsets.
     */
    public int getTextY() {
        FontMetrics metrics = fontMetricsFor(getTabFont());
        final int metricsHeight = metrics.getHeight();
        final int textAscent = metrics.getAscent();
        return (ui.getMaxTabHeight() - tabInsets.top - tabInsets.bottom) / 2
                - (metricsHeight / 2)
                + textAscent
                + ui.getBaselineOffset() + tabInsets.top;
    }
    protected int iconTextGap;
    protected Insets tabInsets;
    /**
     * Holds the LABEL_ALIGNMENT style value and is passed to layoutText as its padding argument.
     */
    protected int padding = 0;
    protected Font tabFont;
    protected int verticalOffset;
    protected boolean rolloverEnabled;
    /**
     * The icon and text rectangles are reused for each tab painted, so they are only valid during
     * the current paintContent call.
     */
    protected Rectangle iconRect = new Rectangle();
    protected Rectangle textRect = new Rectangle();
    /**
     * The index of the tab being painted, set by configure.
     */
    protected int tabIndex;
    protected Rectangle tabRect;
    protected int minWidth;
    protected Insets contentInsets;
    private static final String VIEW_CLIENT_KEY = "";
}
