/*
 * Swing UI delegate for JIDE tabbed panes, built on the Vsnet JIDE UI. On installUI it records the
 * pane, attaches a Cezanne UI to it (a border variant when CezanneCoreJideUtil requires one) and,
 * for scroll layouts, swaps in a layout that refreshes the tab area after each pass. Painting runs
 * the base code first, then hands the foreground and the backdrop to the attached UI found on the
 * component. Close buttons can be built from the inner button class, whose UI is fixed to
 * CloseButtonUI.
 */
package de.gardarix.cezanne.jide.ui;

import com.jidesoft.plaf.vsnet.VsnetJideTabbedPaneUI;
import com.jidesoft.swing.JideTabbedPane;

import de.gardarix.cezanne.attached.CezanneAttachedUI;
import de.gardarix.cezanne.jide.ui.properties.TabbedPaneProperties;
import de.gardarix.cezanne.util.CezanneCoreJideUtil;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

@ReflectionTarget
@SuppressWarnings("restriction")
public class CezanneJideTabbedPaneUI extends VsnetJideTabbedPaneUI implements TabbedPaneProperties {

    /**
     * The pane this UI was installed on, set by installUI and null before it; ContentLayout and
     * paintContentBorder read it.
     */
    protected JideTabbedPane tabbedPane;

    /**
     * Creates UI for the given component.
     * @param component <code>JComponent</code> for which to create the UI.
     * @return <code>JideTabbedPaneUI</code> for the given component.
     */
    @SuppressWarnings("unused")
    @ReflectionTarget
    public static ComponentUI createUI(final JComponent component) {
        // A fresh instance per component, since each instance keeps its own tabbedPane; the
        // argument is not used.
        return new CezanneJideTabbedPaneUI();
    }

    /**
     * Install this UI on the given <code>Component</code> and attach the Cezanne UI to it.
     * @param component <code>Component</code> for which to install the UI.
     */
    @Override
    public void installUI(final JComponent component) {
            // The base UI is installed before the cast; any component that is not a JideTabbedPane
            // fails the cast with ClassCastException.
            super.installUI(component);

            tabbedPane = (JideTabbedPane) component;

            final CezanneJideTabbedPaneAUI ui;
            // Panes accepted by requiresBorderUI get TabbedPaneBorderUI, all others the plain
            // CezanneJideTabbedPaneAUI; either is stored as the attached UI that paint and
            // paintBackground look up later.
            if (CezanneCoreJideUtil.requiresBorderUI(tabbedPane)) {
                ui = new TabbedPaneBorderUI(tabbedPane);
            } else {
                ui = new CezanneJideTabbedPaneAUI(tabbedPane);
            }
            if (ui != null) {
                CezanneUtil.setAttachedUI(tabbedPane, ui);
            }

            // Only scroll-layout panes get ContentLayout; other policies keep the layout the base
            // UI installed.
            if (tabbedPane.getTabLayoutPolicy() == JideTabbedPane.SCROLL_TAB_LAYOUT) {
                tabbedPane.setLayout(new ContentLayout());
            }
    }

    // -----------------------------------------------------------------------
    // Custom Components
    // -----------------------------------------------------------------------

    @SuppressWarnings("restriction")
    protected class ContentLayout extends TabbedPaneScrollLayout {

        protected ContentLayout() {
            super();
        }

        @Override
        public void layoutContainer(final Container parent) {
            // After the base layout positions the children, the first TabbedPaneComponent child is
            // refreshed against the new geometry; without such a child, layout ends here.
            super.layoutContainer(parent);

            TabbedPaneComponent tabArea = null;
            for (final Component c : tabbedPane.getComponents()) {
                if (c instanceof TabbedPaneComponent) {
                    tabArea = (TabbedPaneComponent) c;
                    break;
                }
            }
            if (tabArea == null) {
                return;
            }
            tabArea.refresh();
        }
    }

    // -----------------------------------------------------------------------
    // No Focus Close Button
    // -----------------------------------------------------------------------

    @SuppressWarnings("restriction")
    public class NoFocusCloseButton extends TabCloseButton {

        private static final long serialVersionUID = 1L;

        public NoFocusCloseButton(final int tabIndex) {
            super(tabIndex);
        }

        @Override
        public void updateUI() {
            // Every look-and-feel update installs a new CloseButtonUI in place of the default one,
            // so the button keeps this painting across updates.
            setUI(new CloseButtonUI());
        }

        @Override
        protected void paintComponent(final Graphics g) {
            // The UI paints into a copy of the Graphics so its state changes stay out of the
            // caller's context; the copy is disposed in finally.
            Graphics g2 = g == null ? null : g.create();
            try {
                ui.update(g2, this);
            } finally {
                g2.dispose();
            }
        }
    }

    // -----------------------------------------------------------------------

    protected void paintContentBorder(final Graphics g, final int x, final int y, final int w, final int h) {
        // Combines the pane recorded by installUI with the given bounds and passes both, plus two
        // zero arguments, to the painter.
        final Rectangle rect = new Rectangle(x, y, w, h);
        getPainter().paintTabContentBorder(tabbedPane, g, rect, 0, 0);
    }

    @Override
    public void paint(final Graphics g, final JComponent c) {
        // The Cezanne foreground is drawn after the base painting so it lies on top; components
        // without a CezanneJideTabbedPaneAUI get only the base painting.
        super.paint(g, c);

        final CezanneAttachedUI aui = CezanneUtil.getAttachedUI(c);
        if (aui instanceof CezanneJideTabbedPaneAUI) {
            final CezanneJideTabbedPaneAUI ui = (CezanneJideTabbedPaneAUI) aui;
            ui.paintForeground(g);
        }
    }

    @Override
    public void paintBackground(final Graphics g, final Component c) {
        // The backdrop lands over the default background and under everything painted later;
        // non-JComponent arguments and other attached UIs are skipped.
        super.paintBackground(g, c);
        if (c instanceof JComponent) {
            final CezanneAttachedUI aui = CezanneUtil.getAttachedUI((JComponent) c);
            if (aui instanceof CezanneJideTabbedPaneAUI) {
                ((CezanneJideTabbedPaneAUI) aui).paintBackdrop(g);
            }
        }
    }

    protected TabCloseButton createNoFocusButton(final int tabIndex) {
        // Close buttons made here are NoFocusCloseButton instances and so paint through
        // CloseButtonUI.
        final TabCloseButton button = new NoFocusCloseButton(tabIndex);
        return button;
    }
}
