/*
 * Installs a Swing delegate for a JRootPane whose look comes from a CezanneContext. The context is
 * created first in installUI, and most later calls read the component through it. installStyle
 * copies the decoration, resize, corner-size and icon values out of the context, then puts the
 * icons on an ownerless parent window. Painting checks whether the frame has been maximized or
 * restored and restyles when that changes. Property changes reinstall or refresh the decoration
 * and reapply icons, window style and client properties.
 */
package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.CezanneNativeLoader;
import de.gardarix.cezanne.CezanneState;
import de.gardarix.cezanne.CezanneUI;
import de.gardarix.cezanne.swing.properties.CezannePropertiesRootPane;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.cezanne.util.NullSafeStrings;
import de.gardarix.util.integrated.ReflectionTarget;
import de.gardarix.util.integrated.UnclarifiedRequirement;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.LayoutManager;
import java.awt.Window;
import java.beans.PropertyChangeEvent;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.ComponentUI;

@ReflectionTarget
public class CezanneRootPaneUI extends BaseRootPaneUI implements CezanneUI<JRootPane>, CezannePropertiesRootPane {

    /**
     * Created in installUI and disposed and set to null in uninstallUI, so getJComponent and
     * getContext work only while the delegate is installed.
     */
    protected CezanneContext<JRootPane> context;
    protected boolean decorated;
    /**
     * Set by onDecorationInstalled and cleared by onDecorationUninstalled; propertyChange uses it
     * to choose between tearing down, refreshing or installing the decoration.
     */
    protected boolean decorationInstalled;
    protected boolean resizable;
    protected Dimension cornerSize;
    protected List<Image> iconImages;
    /**
     * The window that installIconImages last gave icons to; uninstallIconImages only ever touches
     * this window.
     */
    protected Window iconWindow;
    /**
     * Last maximized state seen, compared against the frame in updateMaximizedState so a restyle
     * happens only on a real change.
     */
    protected boolean maximized;

    @ReflectionTarget
    public static ComponentUI createUI(JComponent c) {
        return new CezanneRootPaneUI();
    }

    @Override
    public void installUI(JComponent c) {
        // Must run before every other step, because getJComponent reads the component from the
        // context and installDefaults calls context.updateStyle.
        context = CezanneUtil.createContext(this, (JRootPane)c);
        rootPane = (JRootPane)c;
        updateTitleName();
        installDecorations(rootPane);
        installDefaults(rootPane);
        installComponents(rootPane);
        installListeners(rootPane);
        installKeyboardActions(rootPane);
        // The decoration hook and the copying of client properties onto the window run only for
        // decorated root panes.
        if (rootPane.getWindowDecorationStyle() != JRootPane.NONE) {
            onDecorationInstalled(rootPane);
            updateClientProperties();
        }
        // Seeded here so the first update() call restyles only if the frame state has changed
        // since installation.
        maximized = isMaximized();
        CezanneNativeLoader.getInstance().installUI(this);
    }

    @Override
    public void uninstallUI(JComponent c) {
        // Icons are removed while iconWindow and iconImages still describe what was set, before
        // the base class tears down the rest.
        uninstallIconImages();
        super.uninstallUI(c);
        uninstallDecorations(getJComponent());
        CezanneNativeLoader.getInstance().uninstallUI(this);
        context.dispose();
        context = null;
    }

    @Override
    protected void installDefaults(JRootPane root) {
        context.updateStyle();
    }

    @Override
    protected void uninstallDefaults(JRootPane root) {
        getContext().uninstallStyle();
    }

    @Override
    public void installStyle(CezanneContext<JRootPane> s, boolean keyboardActionsOnly) {
        if (!keyboardActionsOnly) {
            uninstallKeyboardActions(rootPane);
            installKeyboardActions(rootPane);
        }
        // The old icons come off before iconImages is replaced, so uninstallIconImages still
        // compares the window against the list it actually set.
        uninstallIconImages();
        decorated = DECORATED.getValue(s);
        resizable = RESIZABLE.getValue(s);
        cornerSize = CORNER_SIZE.getValue(s);
        Image[] images = ICON_IMAGES.getValue(getContext());
        if (images == null) {
            iconImages = null;
            if (CezannePanelUI.panelFlag != 0) {
                iconImages = Arrays.asList(images);
            }
        } else {
            iconImages = Arrays.asList(images);
        }
        installIconImages();
        // The root pane is laid out and painted again so the new decoration, resize and corner
        // values show.
        getJComponent().revalidate();
        getJComponent().repaint();
    }

    /// methods

    /**
     * {@inheritDoc}
     */
    @Override
    @UnclarifiedRequirement
    public JRootPane getJComponent() {
        return context.getComponent();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public CezanneContext<JRootPane> getContext() {
        return context;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getRegionState() {
        // Starts from the common component state and ORs in bit 0x10 for a decorated root pane
        // whose window is active; for example a base state of 0x01 becomes 0x11.
        int state = CezanneState.getComponentState(this);
        if (rootPane.getWindowDecorationStyle() != JRootPane.NONE) {
            Window parent = SwingUtilities.getWindowAncestor(rootPane);
            if (parent != null) {
                if (parent.isActive()) {
                    state |= 0x10;
                }
            }
        }
        return state;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public CezanneDirection getRegionDirection() {
        // Reports MAXIMIZED only while the ancestor frame is maximized; dialogs and other windows
        // always give null.
        return isMaximized() ? CezanneDirection.MAXIMIZED : null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void update(Graphics g, JComponent c) {
        // The maximized check runs on every update, so a restyle follows a frame being maximized
        // or restored without a separate window listener.
        updateMaximizedState();
        getContext().refresh().paint(g, true, false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void paint(Graphics g, JComponent c) {
        getContext().refresh().paint(g, false, false);
    }

    /** {@inheritDoc} */
    @Override
    public void paintContent(CezanneContext<JRootPane> c, Graphics g) {
    }

    /** {@inheritDoc} */
    @Override
    public void propertyChange(PropertyChangeEvent e) {
        // Read once so every branch below sees the same value.
        final int flag = CezannePanelUI.panelFlag;
        final String property = e.getPropertyName();
        // When panelFlag is 0, the first matching property branch leaves this block; the
        // style-change and client-property checks after the block run for every event.
        handled: {
            // For a change of decoration style: a switch to NONE tears down an installed
            // decoration and clears the name; otherwise an already-installed decoration gets its
            // window restyled, and a missing one is installed.
            if (lookupStrings[9].equals(property)) {
                if (getJComponent().getWindowDecorationStyle() == JRootPane.NONE) {
                    if (decorationInstalled) {
                        onDecorationUninstalled(getJComponent());
                    }
                    updateTitleName();
                    if (flag == 0) {
                        break handled;
                    }
                }
                updateTitleName();
                if (decorationInstalled) {
                    CezanneUtil.refreshStyle((Component)getWindow());
                    if (flag == 0) {
                        break handled;
                    }
                }
                onDecorationInstalled(getJComponent());
                if (flag == 0) {
                    break handled;
                }
            }
            // The base handler runs first, then icons are taken off and put back so the new window
            // gets them, and the window style is applied again.
            if (NullSafeStrings.equalsNullSafe(property, lookupStrings[10])) {
                super.propertyChange(e);
                uninstallIconImages();
                installIconImages();
                updateWindowStyle();
                if (flag == 0) {
                    break handled;
                }
            }
            if (property.equals(lookupStrings[12])) {
                super.propertyChange(e);
                if (flag == 0) {
                    break handled;
                }
            }
            if (NullSafeStrings.equalsNullSafe(property, lookupStrings[8])) {
            }
        }
        // These two checks sit outside the labeled block, so they also run after a branch inside
        // it has matched.
        if (CezanneUtil.isStyleChange(e)) {
            context.updateStyle();
        }
        if (lookupStrings[11].equals(property)) {
            updateClientProperties();
        }
    }

    /** {@inheritDoc} */
    @Override
    public boolean isRollover() {
        return false;
    }

    /** {@inheritDoc} */
    @Override
    public boolean contains(JComponent c, int x, int y) {
        return getContext().contains(x, y);
    }

    /** {@inheritDoc} */
    @Override
    public String getCustomStyleBindingValue() {
        return null;
    }

    /// custom overrides

    @Override
    protected void installDecorations(final JRootPane root) {
        // Creates the title pane only if none exists, so a second call leaves the existing one in
        // place.
        if (titlePane == null) {
            super.installDecorations(root);
        }
    }

    /// custom methods

    protected void updateWindowStyle() {
        // Root panes whose parent is not a Window, such as one nested in another container, are
        // left alone.
        if (!(getJComponent().getParent() instanceof Window)) {
            return;
        }
        CezanneUtil.applyWindowStyle((Window)getJComponent().getParent(), getContext().getWindowStyle());
    }

    /**
     * Icons are applied only when a list is configured, the parent is a top-level window with no
     * owner, and that window has no icons yet, so icons an application has already set are never
     * overwritten.
     */
    protected void installIconImages() {
        if (iconImages == null) {
            return;
        }
        if (!(getJComponent().getParent() instanceof Window)) {
            return;
        }
        final Window window = (Window)getJComponent().getParent();
        if (window.getOwner() != null) {
            return;
        }
        if (window.getIconImages().size() > 0) {
            return;
        }
        window.setIconImages(iconImages);
        iconWindow = window;
    }

    protected void uninstallIconImages() {
        if (iconWindow == null) {
            return;
        }
        // Clears the window's icons only if they still equal the list set here, so icons the
        // application replaced afterwards stay.
        if (CezanneUtil.equals(iconWindow.getIconImages(), iconImages)) {
            iconWindow.setIconImages(null);
        }
        iconWindow = null;
    }

    public boolean isDecorated() {
        return decorated;
    }

    @Override
    protected void attachComponent(JRootPane root, Component title) {
        super.attachComponent(root, title);
    }

    @Override
    protected void installBorders(JRootPane root) {
        super.installBorders(root);
    }

    public boolean isResizable() {
        return resizable;
    }

    public Dimension getCornerSize() {
        return cornerSize;
    }

    @Override
    protected MouseInputListener createMouseInputListener(JRootPane root) {
        return new WindowMouseHandler(this);
    }

    @Override
    protected void onDecorationInstalled(JRootPane root) {
        super.onDecorationInstalled(root);
        decorationInstalled = true;
    }

    @Override
    protected void onDecorationUninstalled(JRootPane root) {
        super.onDecorationUninstalled(root);
        decorationInstalled = false;
    }

    @Override
    public void configureRootPane(JRootPane root) {
    }

    @Override
    protected void unconfigureRootPane(JRootPane root) {
    }

    /**
     * Maps each decoration style to an entry of lookupStrings and stores it as the component name;
     * NONE or any other value sets the name to null.
     */
    protected void updateTitleName() {
        String titleName = null;
        switch (getJComponent().getWindowDecorationStyle()) {
            case JRootPane.NONE:
                break;
            case JRootPane.FRAME:
                titleName = lookupStrings[3];
                break;
            case JRootPane.PLAIN_DIALOG:
                titleName = lookupStrings[1];
                break;
            case JRootPane.INFORMATION_DIALOG:
                titleName = lookupStrings[7];
                break;
            case JRootPane.ERROR_DIALOG:
                titleName = lookupStrings[4];
                break;
            case JRootPane.COLOR_CHOOSER_DIALOG:
                titleName = lookupStrings[5];
                break;
            case JRootPane.FILE_CHOOSER_DIALOG:
                titleName = lookupStrings[2];
                break;
            case JRootPane.QUESTION_DIALOG:
                titleName = lookupStrings[0];
                break;
            case JRootPane.WARNING_DIALOG:
                titleName = lookupStrings[6];
                break;
        }
        getJComponent().setName(titleName);
    }

    protected Frame getFrame() {
        // Uses the window held by the base class; for a dialog or any other non-Frame window this
        // returns null.
        if (window instanceof Frame) {
            return (Frame)window;
        }
        return null;
    }

    protected boolean isMaximized() {
        Frame frame = getFrame();
        // Any bit of MAXIMIZED_BOTH counts, so a frame maximized in one direction also counts as
        // maximized: MAXIMIZED_HORIZ (2) & MAXIMIZED_BOTH (6) = 2, which is not 0.
        return frame != null && ((frame.getExtendedState() & Frame.MAXIMIZED_BOTH) != 0);
    }

    protected void updateMaximizedState() {
        final boolean m = isMaximized();
        // On a change, both the root pane's style and the window's style are refreshed so
        // decorations match the new state.
        if (m != maximized) {
            maximized = m;
            CezanneUtil.updateStyle(getJComponent());
            CezanneUtil.refreshStyle((Component)getWindow());
        }
    }

    protected void updateClientProperties() {
        // Copies the client-properties tag from the root pane onto its window.
        CezanneUtil.applyClientProperties((Component)getWindow(), CezanneUtil.getClientPropertiesTag(getJComponent()));
    }

    @Override
    protected JComponent createTitlePane(JRootPane root) {
        return new CezanneSwingComponent();
    }

    @Override
    protected LayoutManager createLayoutManager() {
        return new RootLayout();
    }

    /// BELOW HERE FOLLOW LOOKUP STRINGS

    private static final String[] lookupStrings;

    static {
        // Fills 13 slots of the lookup table, one for each pass of the loop.
        final String[] decoded = new String[13];
        // Starting at state -1 makes the first pass fill slot 0 and take the default branch below.
        int current = 0, state = -1; String latest = "";
        decode: while (true) {
            final int step = state;
            final char[] chars = latest.toCharArray();
            final int len = chars.length;
            int i = 0;
            while (i < len) {
                final int key;
                // Each char is XORed with a key that cycles through five values by position; for
                // example the char at index 7 uses key 10, because 7 % 5 = 2.
                switch (i % 5) {
                    case 0: key = 20; break;
                    case 1: key = 35; break;
                    case 2: key = 10; break;
                    case 3: key = 21; break;
                    default: key = 107; break;
                }
                chars[i] = (char)(chars[i] ^ key);
                ++i;
            }
            decoded[current] = new String(chars).intern();
            // Each state points the next pass at the next slot: state 0 fills slot 1, and so on
            // until state 11 exits after slot 12, so every slot is written exactly once.
            switch (step) {
                case 0: latest = ""; state = 1; current = 2; continue decode;
                case 1: latest = ""; state = 2; current = 3; continue decode;
                case 2: latest = ""; state = 3; current = 4; continue decode;
                case 3: latest = ""; state = 4; current = 5; continue decode;
                case 4: latest = ""; state = 5; current = 6; continue decode;
                case 5: latest = ""; state = 6; current = 7; continue decode;
                case 6: latest = ""; state = 7; current = 8; continue decode;
                case 7: latest = ""; state = 8; current = 9; continue decode;
                case 8: latest = ""; state = 9; current = 10; continue decode;
                case 9: latest = ""; state = 10; current = 11; continue decode;
                case 10: latest = ""; state = 11; current = 12; continue decode;
                case 11: break decode;
                default: latest = ""; state = 0; current = 1; continue decode;
            }
        }
        lookupStrings = decoded;
    }

}
