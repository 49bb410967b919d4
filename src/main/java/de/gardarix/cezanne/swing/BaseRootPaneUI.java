/*
 * Manages the self-drawn decorations of a root pane: a title pane in the layered pane, a line
 * border, a replacement layout, and a mouse listener on the window and the title pane.
 * installDecorations creates the parts and a hierarchy listener. When the root pane's parent or
 * displayability changes, the listener calls updateDecorations, which puts the decorations on or
 * takes them off according to the window decoration style. The decorationsOn flag makes both steps
 * idempotent, while savedLayout, savedOpaque and listenedWindow hold what must be restored or
 * detached.
 */
package de.gardarix.cezanne.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.LayoutManager;
import java.awt.SystemColor;
import java.awt.Window;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JRootPane;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicRootPaneUI;

/**
 * The base of root pane delegates that decorate their window themselves: a title pane above the
 * menu bar and the content, a border the window can be resized by, and the mouse handling that
 * moves and resizes the window. A subclass prepares the decorations with
 * {@link #installDecorations(JRootPane)} when it is installed and drops them with
 * {@link #uninstallDecorations(JRootPane)}; in between they are put on while the root pane has a
 * window decoration style ({@link #onDecorationInstalled(JRootPane)}) and taken off without one
 * ({@link #onDecorationUninstalled(JRootPane)}). The base does so by itself whenever the root pane
 * comes into a window or becomes displayable.
 */
public abstract class BaseRootPaneUI extends BasicRootPaneUI {

    /** The thickness of the border of a decorated window. */
    protected static final int BORDER_THICKNESS = 4;

    protected JRootPane rootPane;

    /** The title pane of the decorated window; null until the decorations are prepared. */
    protected JComponent titlePane;

    /** The window of the root pane. */
    protected Window window;

    protected LayoutManager layoutManager;

    protected LayoutManager savedLayout;

    protected MouseInputListener mouseInputListener;

    protected HierarchyListener hierarchyListener;

    /** The window the mouse listener is installed on. */
    protected Window listenedWindow;

    protected boolean decorationsOn;

    protected boolean savedOpaque;

    /**
     * Prepares the decorations: the title pane, the layout and the mouse handling.
     */
    protected void installDecorations(JRootPane root) {
        rootPane = root;
        // Only creates the parts and remembers the window; the hierarchy listener is the one thing
        // attached to the root pane here, so nothing shows until onDecorationInstalled runs,
        // directly or through updateDecorations.
        titlePane = createTitlePane(root);
        layoutManager = createLayoutManager();
        mouseInputListener = createMouseInputListener(root);
        window = findWindow(root);
        // The null check keeps a second installDecorations from adding a second listener.
        if (hierarchyListener == null) {
            hierarchyListener = new DecorationUpdater();
            root.addHierarchyListener(hierarchyListener);
        }
    }

    /**
     * Takes the decorations off if they are on and drops them.
     */
    protected void uninstallDecorations(JRootPane root) {
        // Taken off before the parts are nulled, since onDecorationUninstalled needs titlePane,
        // layoutManager and mouseInputListener to detach them.
        if (decorationsOn) {
            onDecorationUninstalled(root);
        }
        if (hierarchyListener != null) {
            root.removeHierarchyListener(hierarchyListener);
            hierarchyListener = null;
        }
        titlePane = null;
        layoutManager = null;
        mouseInputListener = null;
        window = null;
    }

    /**
     * Puts the decorations on: the border, the title pane, the layout that makes room for it and
     * the mouse handling of the window.
     */
    protected void onDecorationInstalled(JRootPane root) {
        if (decorationsOn) {
            return;
        }
        // Set before anything changes, so a second call returns early and the opacity and layout
        // are saved only once.
        decorationsOn = true;
        configureRootPane(root);
        installBorders(root);
        if (titlePane != null) {
            attachComponent(root, titlePane);
        }
        if (layoutManager != null) {
            // The current layout is saved for onDecorationUninstalled to restore.
            savedLayout = root.getLayout();
            root.setLayout(layoutManager);
        }
        installWindowListeners(root);
        root.revalidate();
        root.repaint();
    }

    /**
     * Takes the decorations off and gives the root pane back its layout.
     */
    protected void onDecorationUninstalled(JRootPane root) {
        if (!decorationsOn) {
            return;
        }
        decorationsOn = false;
        uninstallWindowListeners();
        if (titlePane != null && titlePane.getParent() != null) {
            Container parent = titlePane.getParent();
            parent.remove(titlePane);
        }
        uninstallBorders(root);
        // The saved layout is restored only if this delegate's layout is still installed; a layout
        // the program set in the meantime is kept.
        if (layoutManager != null && root.getLayout() == layoutManager) {
            root.setLayout(savedLayout);
        }
        // Cleared either way, so a kept program layout leaves nothing to restore later.
        savedLayout = null;
        unconfigureRootPane(root);
        root.revalidate();
        root.repaint();
    }

    /**
     * Puts or takes the decorations on or off as the window decoration style asks, and follows
     * the root pane into another window.
     */
    protected void updateDecorations(JRootPane root) {
        // Refreshes window first, since a reparented root pane may now sit in another window or in
        // none.
        window = findWindow(root);
        boolean decorate = root.getWindowDecorationStyle() != JRootPane.NONE;
        if (decorate && !decorationsOn) {
            onDecorationInstalled(root);
        } else if (!decorate && decorationsOn) {
            onDecorationUninstalled(root);
        } else if (decorationsOn) {
            // Already decorated and meant to stay so: only the mouse listener follows the window,
            // and installWindowListeners does nothing when the window is unchanged.
            installWindowListeners(root);
        }
    }

    /**
     * Puts the title pane into the layered pane, on the layer of the content.
     */
    protected void attachComponent(JRootPane root, Component title) {
        JLayeredPane layeredPane = root.getLayeredPane();
        // Skips the add when the title is already in this layered pane, so repeated calls don't
        // add it again; FRAME_CONTENT_LAYER puts it on the layer of the content pane and menu bar.
        if (layeredPane != null && title.getParent() != layeredPane) {
            layeredPane.add(title, JLayeredPane.FRAME_CONTENT_LAYER);
        }
        title.setVisible(true);
    }

    /**
     * Gives the root pane the border of a decorated window, unless the program has set one.
     */
    protected void installBorders(JRootPane root) {
        Border border = root.getBorder();
        // A null border or one installed by a UI is replaced; a border the program set, which is
        // not a UIResource, stays.
        if (border == null || border instanceof UIResource) {
            root.setBorder(new BorderUIResource.LineBorderUIResource(SystemColor.activeCaptionBorder, BORDER_THICKNESS));
        }
    }

    protected void uninstallBorders(JRootPane root) {
        // Removes only UI-installed borders, so a program border kept by installBorders survives
        // taking the decorations off.
        if (root.getBorder() instanceof UIResource) {
            root.setBorder(null);
        }
    }

    /**
     * Makes the root pane of a decorated window opaque, so that it paints the whole window.
     */
    public void configureRootPane(JRootPane root) {
        // The prior opacity is stored so unconfigureRootPane can restore it; installProperty
        // leaves the flag alone if the program set opaque itself.
        savedOpaque = root.isOpaque();
        LookAndFeel.installProperty(root, "opaque", Boolean.TRUE);
    }

    protected void unconfigureRootPane(JRootPane root) {
        LookAndFeel.installProperty(root, "opaque", Boolean.valueOf(savedOpaque));
    }

    /**
     * Installs the mouse handling on the window of the root pane and on the title pane; a window
     * it was installed on before is let go.
     */
    protected void installWindowListeners(JRootPane root) {
        Window w = findWindow(root);
        window = w;
        // Same window, including both null: the listeners stay as they are.
        if (w == listenedWindow) {
            return;
        }
        uninstallWindowListeners();
        if (w != null && mouseInputListener != null) {
            w.addMouseListener(mouseInputListener);
            w.addMouseMotionListener(mouseInputListener);
            if (titlePane != null) {
                titlePane.addMouseListener(mouseInputListener);
                titlePane.addMouseMotionListener(mouseInputListener);
            }
            // listenedWindow is set only when listeners were actually added, so a missing window
            // or listener leaves it null and the next call tries again.
            listenedWindow = w;
        }
    }

    protected void uninstallWindowListeners() {
        if (listenedWindow != null && mouseInputListener != null) {
            listenedWindow.removeMouseListener(mouseInputListener);
            listenedWindow.removeMouseMotionListener(mouseInputListener);
            if (titlePane != null) {
                titlePane.removeMouseListener(mouseInputListener);
                titlePane.removeMouseMotionListener(mouseInputListener);
            }
        }
        // Cleared even when nothing was removed, so the next installWindowListeners always
        // attaches afresh.
        listenedWindow = null;
    }

    protected Window findWindow(JRootPane root) {
        return SwingUtilities.getWindowAncestor(root);
    }

    /**
     * Creates the mouse handling that moves and resizes the window.
     */
    protected abstract MouseInputListener createMouseInputListener(JRootPane root);

    /**
     * Creates the title pane.
     */
    protected abstract JComponent createTitlePane(JRootPane root);

    /**
     * Creates the layout of a decorated root pane.
     */
    protected LayoutManager createLayoutManager() {
        return new RootLayout();
    }

    public JComponent getTitlePane() {
        return titlePane;
    }

    public JRootPane getRootPane() {
        return rootPane;
    }

    public Window getWindow() {
        return window;
    }

    /**
     * Updates the decorations when the root pane comes into a window or becomes displayable.
     */
    protected class DecorationUpdater implements HierarchyListener {

        @Override
        public void hierarchyChanged(HierarchyEvent e) {
            // Events also arrive for changes to ancestors; only changes to the root pane itself
            // are acted on.
            if (e.getChanged() != rootPane) {
                return;
            }
            if ((e.getChangeFlags() & (HierarchyEvent.PARENT_CHANGED | HierarchyEvent.DISPLAYABILITY_CHANGED)) == 0) {
                return;
            }
            // titlePane is null before installDecorations and after uninstallDecorations, so the
            // decorations never change outside that span.
            if (rootPane != null && titlePane != null) {
                updateDecorations(rootPane);
            }
        }
    }
}
