/*
 * Builds and runs the title bar of a decorated window: installUI creates the context, the
 * components, the listeners and the style in that order, sets the title pane layout and finally
 * finds the window. A hierarchy listener follows the title bar from window to window; setWindow
 * moves the window listeners along, and each window change ends in updateTitlePane, which reads
 * the title, the icon and the button states again. The system menu's items are built from the same
 * actions the buttons fire, and updateButtons enables each action from the window's state and
 * decoration style. Mouse presses on the system button go through SystemButtonHandler, and
 * MenuClearedListener records when the menu was cleared so that a press which closes the menu does
 * not open it again.
 */
package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.CezanneLookAndFeel;
import de.gardarix.cezanne.CezanneState;
import de.gardarix.cezanne.CezanneUI;
import de.gardarix.cezanne.IconSizer;
import de.gardarix.cezanne.swing.properties.CezannePropertiesInternalFrameTitlePane;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.cezanne.util.NullSafeStrings;
import de.gardarix.util.integrated.ReflectionTarget;
import de.gardarix.util.integrated.UnclarifiedRequirement;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;

/**
 * The UI of the title bar of a decorated window ({@link CezanneSwingComponent}): the system button
 * with the window's icon, which opens the system menu on a press and closes the window on a
 * double click, the title, and the buttons to iconify, maximize or restore and close the window -
 * those that the window and its decoration style allow. It is laid out like the title pane of an
 * internal frame.
 */
@ReflectionTarget
public class ToggleButtonPanel extends ComponentUI implements CezanneUI<CezanneSwingComponent>,
        CezannePropertiesInternalFrameTitlePane, TitlePaneSupport {

    /** How long after the system menu was cleared a press on the system button does not open it again. */
    protected static final long REOPEN_DELAY = 250;

    /**
     * Created in installUI and set to null in uninstallUI.
     */
    protected CezanneContext<CezanneSwingComponent> context;

    protected CezanneSwingComponent titleBar;

    /**
     * Changed only through setWindow, so the window listeners always sit on the window held here.
     */
    protected Window window;

    /**
     * Read only for its decoration style; null while the title bar is in no root pane.
     */
    protected JRootPane rootPane;

    protected AbstractButton systemButton;

    protected AbstractButton iconButton;

    protected AbstractButton maxButton;

    protected AbstractButton closeButton;

    protected TitleLabel titleLabel;

    protected CezanneLabel leftPanel;

    protected CezanneSecondaryLabel titlePanel;

    protected JMenuBar menuBar;

    protected JPopupMenu systemMenu;

    protected Action restoreAction;

    protected Action iconifyAction;

    protected Action maximizeAction;

    protected Action closeAction;

    /**
     * Whether the title is centred, from the CENTER_TITLE style value.
     */
    protected boolean styleFlag;

    /** When the system menu was last cleared. */
    long lastClearedTime;

    /** The button a double click on the system button clicks: the close button. */
    AbstractButton doubleClickButton;

    /**
     * The listeners are kept so uninstallListeners can remove the same objects it added.
     */
    protected WindowHandler windowHandler;

    protected PropertyChangeListener menuListener;

    protected MouseAdapter systemButtonListener;

    @ReflectionTarget
    public static ComponentUI createUI(JComponent c) {
        return new ToggleButtonPanel();
    }

    @Override
    public void installUI(JComponent c) {
        // The component must be a CezanneSwingComponent; any other type fails the cast.
        titleBar = (CezanneSwingComponent) c;
        context = CezanneUtil.createContext(this, titleBar, CezanneSwingRegions.ROOT_PANE_TITLE_PANE);
        // Components come before listeners and style: installListeners attaches to the system menu
        // and system button, and installStyle sets the title panel's minimum size.
        installComponents();
        installListeners();
        context.updateStyle();
        // The layout reads the parts through TitlePaneSupport, so it is set once they all exist.
        titleBar.setLayout(new TitlePaneUI.TitlePaneLayout(this));
        // Run last so the title, icon and buttons show the window the title bar already sits in.
        updateWindow();
    }

    @Override
    public void uninstallUI(JComponent c) {
        // Removes the window listeners through setWindow(null) before the parts and context are
        // dropped.
        uninstallListeners();
        titleBar.removeAll();
        titleBar.setLayout(null);
        context.uninstallStyle();
        context.dispose();
        context = null;
        titleBar = null;
    }

    protected void installComponents() {
        // The actions must exist first; the menu items are built from them.
        createActions();

        systemMenu = new JPopupMenu();
        systemMenu.add(restoreAction);
        systemMenu.add(iconifyAction);
        systemMenu.add(maximizeAction);
        systemMenu.addSeparator();
        systemMenu.add(closeAction);

        // The system button fires no action; presses reach it only through SystemButtonHandler.
        systemButton = createTitleButton();
        iconButton = createTitleButton();
        iconButton.addActionListener(iconifyAction);
        iconButton.setIcon(new TitleButtonIcon(TitleButtonIcon.ICONIFY));
        // The maximize button's icon is set in updateButtons, since it depends on whether the
        // window is maximized.
        maxButton = createTitleButton();
        maxButton.addActionListener(maximizeAction);
        closeButton = createTitleButton();
        closeButton.addActionListener(closeAction);
        closeButton.setIcon(new TitleButtonIcon(TitleButtonIcon.CLOSE));

        titleLabel = new TitleLabel(this);
        leftPanel = new CezanneLabel(this);
        titlePanel = new CezanneSecondaryLabel(this);

        titleBar.add(systemButton);
        titleBar.add(leftPanel);
        titleBar.add(titleLabel);
        titleBar.add(titlePanel);
        titleBar.add(iconButton);
        titleBar.add(maxButton);
        titleBar.add(closeButton);
    }

    protected void createActions() {
        // The names come from the InternalFrameTitlePane texts of the UIManager, so the system
        // menu reads like an internal frame's.
        restoreAction = new TitleAction(UIManager.getString("InternalFrameTitlePane.restoreButtonText")) {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent e) {
                Frame frame = getFrame();
                if (frame != null) {
                    // NORMAL clears both the iconified and the maximized bits.
                    frame.setExtendedState(Frame.NORMAL);
                }
            }
        };
        iconifyAction = new TitleAction(UIManager.getString("InternalFrameTitlePane.minimizeButtonText")) {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent e) {
                Frame frame = getFrame();
                if (frame != null) {
                    // OR-ing keeps the maximized bits, so a window iconified while maximized comes
                    // back maximized.
                    frame.setExtendedState(frame.getExtendedState() | Frame.ICONIFIED);
                }
            }
        };
        maximizeAction = new TitleAction(UIManager.getString("InternalFrameTitlePane.maximizeButtonText")) {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent e) {
                Frame frame = getFrame();
                if (frame != null) {
                    // XOR toggles maximizing, which lets the maximize button also restore: NORMAL
                    // (0) becomes MAXIMIZED_BOTH (6) and 6 becomes 0.
                    frame.setExtendedState(frame.getExtendedState() ^ Frame.MAXIMIZED_BOTH);
                }
            }
        };
        closeAction = new TitleAction(UIManager.getString("InternalFrameTitlePane.closeButtonText")) {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent e) {
                if (window != null) {
                    // A closing event is posted rather than the window being disposed, so the
                    // window's default close operation and its listeners decide what happens.
                    window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
                }
            }
        };
    }

    protected JButton createTitleButton() {
        JButton button = new JButton();
        // Title buttons take no focus, so clicking them leaves the focus in the window's content.
        button.setFocusable(false);
        button.setFocusPainted(false);
        return button;
    }

    protected void installListeners() {
        windowHandler = new WindowHandler();
        // The hierarchy listener notices when the title bar moves into another window or becomes
        // displayable.
        titleBar.addHierarchyListener(windowHandler);
        menuListener = new MenuClearedListener(this);
        systemMenu.addPropertyChangeListener(menuListener);
        systemButtonListener = new SystemButtonHandler(this);
        systemButton.addMouseListener(systemButtonListener);
    }

    protected void uninstallListeners() {
        titleBar.removeHierarchyListener(windowHandler);
        setWindow(null);
        systemMenu.removePropertyChangeListener(menuListener);
        systemButton.removeMouseListener(systemButtonListener);
        windowHandler = null;
    }

    /**
     * Follows the title bar into the window it is shown in.
     */
    protected void updateWindow() {
        // Both are looked up fresh; outside a root pane the decoration style counts as NONE.
        rootPane = SwingUtilities.getRootPane(titleBar);
        setWindow(SwingUtilities.getWindowAncestor(titleBar));
        updateTitlePane();
    }

    protected void setWindow(Window w) {
        // The same window again changes nothing, so listeners are never registered twice.
        if (w == window) {
            return;
        }
        if (window != null) {
            window.removeWindowListener(windowHandler);
            window.removeWindowStateListener(windowHandler);
            window.removePropertyChangeListener(windowHandler);
        }
        window = w;
        if (window != null) {
            window.addWindowListener(windowHandler);
            window.addWindowStateListener(windowHandler);
            window.addPropertyChangeListener(windowHandler);
        }
    }

    /**
     * Takes the title, the icon and the state of the window into the title bar.
     */
    protected void updateTitlePane() {
        String title = null;
        // Only frames and dialogs have a title; for any other window the label is set to null
        // text.
        if (window instanceof Frame) {
            title = ((Frame) window).getTitle();
        } else if (window instanceof Dialog) {
            title = ((Dialog) window).getTitle();
        }
        titleLabel.setText(title);
        updateSystemIcon();
        updateButtons();
        titleBar.revalidate();
        titleBar.repaint();
    }

    /**
     * Shows the window's icon - a dialog's own or its owner's - on the system button, else the
     * icon of internal frames.
     */
    protected void updateSystemIcon() {
        Window w = window;
        Image image = null;
        // Walks up the owner chain: a dialog without icon images shows the first image of its
        // owner, or of that owner's owner.
        while (w != null && image == null) {
            List<Image> images = w.getIconImages();
            if (!images.isEmpty()) {
                image = images.get(0);
            }
            w = w.getOwner();
        }
        Icon icon = image != null ? new ImageIcon(image) : UIManager.getIcon("InternalFrame.icon");
        // With Cezanne as the button's look and feel, IconSizer sets the icon on the button;
        // otherwise the icon is set as it is, possibly null.
        if (icon != null && CezanneLookAndFeel.get(systemButton) != null) {
            new IconSizer().setButtonIcon(icon, systemButton);
        } else {
            systemButton.setIcon(icon);
        }
    }

    protected void updateButtons() {
        boolean maximized = isMaximized();
        maxButton.setIcon(new TitleButtonIcon(maximized ? TitleButtonIcon.RESTORE : TitleButtonIcon.MAXIMIZE));
        // Restore applies only while maximized and maximize only while not, so the menu offers
        // just one of the two.
        restoreAction.setEnabled(maximized && isMaximizable());
        iconifyAction.setEnabled(isIconifiable());
        maximizeAction.setEnabled(!maximized && isMaximizable());
        closeAction.setEnabled(isClosable());
        // A double click on the system button closes the window only when closing applies;
        // otherwise it does nothing.
        doubleClickButton = isClosable() ? closeButton : null;
    }

    protected Frame getFrame() {
        return window instanceof Frame ? (Frame) window : null;
    }

    protected boolean isMaximized() {
        Frame frame = getFrame();
        // Both maximized bits must be set; a window maximized in one direction only does not
        // count.
        return frame != null && (frame.getExtendedState() & Frame.MAXIMIZED_BOTH) == Frame.MAXIMIZED_BOTH;
    }

    protected int getDecorationStyle() {
        // NONE without a root pane, which makes every button inapplicable.
        return rootPane != null ? rootPane.getWindowDecorationStyle() : JRootPane.NONE;
    }

    /**
     * Opens the system menu, unless it was cleared by this very press.
     */
    protected void handleSinglePress() {
        // Example: clicking the system button while its menu is open first clears the menu,
        // setting lastClearedTime, then delivers the press; if the press comes within 250 ms the
        // menu stays closed instead of opening again.
        if (System.currentTimeMillis() - lastClearedTime > REOPEN_DELAY) {
            // The menu opens just below the system button.
            systemMenu.show(systemButton, 0, systemButton.getHeight());
        }
    }

    protected void beforeDoubleClickAction() {
        // The menu is hidden before the double-click button is clicked, so it does not stay open
        // over the window.
        systemMenu.setVisible(false);
    }

    // ----- TitlePaneSupport -----

    @Override
    public boolean isEnabled() {
        return titleBar != null && titleBar.isEnabled();
    }

    @Override
    public boolean getStyleFlag() {
        return styleFlag;
    }

    @Override
    public JMenuBar getMenuBar() {
        return menuBar;
    }

    @Override
    public void setMenuBar(JMenuBar menuBar) {
        if (this.menuBar != null) {
            // A menu bar already present is taken out first, so at most one is in the title bar.
            titleBar.remove(this.menuBar);
        }
        this.menuBar = menuBar;
        if (menuBar != null) {
            titleBar.add(menuBar);
        }
        titleBar.revalidate();
    }

    @Override
    public boolean isClosable() {
        // Closing applies to any window with a decoration style other than NONE, dialogs included.
        return window != null && getDecorationStyle() != JRootPane.NONE;
    }

    @Override
    public boolean isMaximizable() {
        Frame frame = getFrame();
        // Maximizing needs a resizable frame with frame decoration and a toolkit that supports
        // maximizing in both directions.
        return frame != null && getDecorationStyle() == JRootPane.FRAME && frame.isResizable()
                && Toolkit.getDefaultToolkit().isFrameStateSupported(Frame.MAXIMIZED_BOTH);
    }

    @Override
    public boolean isIconifiable() {
        return getFrame() != null && getDecorationStyle() == JRootPane.FRAME;
    }

    @Override
    public boolean isFrameSelected() {
        return window != null && window.isActive();
    }

    @Override
    public JLabel getTitleLabel() {
        return titleLabel;
    }

    @Override
    public JComponent getTitlePanel() {
        return titlePanel;
    }

    @Override
    public JComponent getLeftPanel() {
        return leftPanel;
    }

    @Override
    public AbstractButton getSystemButton() {
        return systemButton;
    }

    @Override
    public AbstractButton getCloseButton() {
        return closeButton;
    }

    @Override
    public AbstractButton getIconButton() {
        return iconButton;
    }

    @Override
    public AbstractButton getMaxButton() {
        return maxButton;
    }

    // ----- CezanneUI -----

    @Override
    public void installStyle(CezanneContext<CezanneSwingComponent> context, boolean first) {
        // A change of the centring flag or the minimum size affects the layout, so the title bar
        // is laid out again.
        styleFlag = CENTER_TITLE.getValueOrDefault(context).booleanValue();
        titlePanel.setMinimumSize(MINIMUM_SIZE.getValueOrDefault(context));
        titleBar.revalidate();
        titleBar.repaint();
    }

    @Override
    @UnclarifiedRequirement
    public CezanneSwingComponent getJComponent() {
        // Valid only between installUI and uninstallUI; the context is null afterwards.
        return context.getComponent();
    }

    @Override
    public CezanneContext<CezanneSwingComponent> getContext() {
        return context;
    }

    /**
     * The state of the title bar, with the selected bit while its window is the active one.
     */
    @Override
    public int getRegionState() {
        // Adds the SELECTED bit while the window is active, so the style can tell active from
        // inactive title bars.
        int state = CezanneState.getComponentState(this);
        if (isFrameSelected()) {
            state |= CezanneState.SELECTED;
        }
        return state;
    }

    @Override
    public CezanneDirection getRegionDirection() {
        // The MAXIMIZED direction lets the style differ for a maximized window.
        return isMaximized() ? CezanneDirection.MAXIMIZED : null;
    }

    @Override
    public void update(Graphics g, JComponent c) {
        context.refresh().paint(g, true, false);
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        context.refresh().paint(g, false, false);
    }

    /**
     * Nothing is painted here; the parts paint themselves as children of the title bar.
     */
    @Override
    public void paintContent(CezanneContext<CezanneSwingComponent> context, Graphics g) {
    }

    @Override
    public boolean isRollover() {
        return false;
    }

    @Override
    public boolean contains(JComponent c, int x, int y) {
        return context.contains(x, y);
    }

    @Override
    public String getCustomStyleBindingValue() {
        return null;
    }

    /**
     * The sign on a button of the title bar, drawn in the foreground colour of the button.
     */
    protected static class TitleButtonIcon implements Icon, UIResource, Serializable {

        private static final long serialVersionUID = 1L;

        public static final int ICONIFY = 0;

        public static final int MAXIMIZE = 1;

        public static final int RESTORE = 2;

        public static final int CLOSE = 3;

        /**
         * Every sign is drawn in a 12x12 box at the given position.
         */
        protected static final int SIZE = 12;

        protected final int kind;

        public TitleButtonIcon(int kind) {
            this.kind = kind;
        }

        @Override
        public void paintIcon(Component c, Graphics g, int x, int y) {
            Color old = g.getColor();
            // The button's foreground colour, or black without a component; the previous colour is
            // restored at the end.
            g.setColor(c != null ? c.getForeground() : Color.BLACK);
            switch (kind) {
                case ICONIFY:
                    // Iconify: a bar 8 wide and 2 high, 9 pixels below the top.
                    g.fillRect(x + 2, y + SIZE - 3, SIZE - 4, 2);
                    break;
                case MAXIMIZE:
                    // Maximize: a 9x9 box with a doubled top edge.
                    g.drawRect(x + 1, y + 1, SIZE - 3, SIZE - 3);
                    g.drawLine(x + 1, y + 2, x + SIZE - 2, y + 2);
                    break;
                case RESTORE:
                    // Restore: two overlapping 6x6 boxes, the lower left one with a doubled top
                    // edge.
                    g.drawRect(x + 4, y + 1, SIZE - 6, SIZE - 6);
                    g.drawRect(x + 1, y + 4, SIZE - 6, SIZE - 6);
                    g.drawLine(x + 1, y + 5, x + SIZE - 6, y + 5);
                    break;
                // Close and any unknown kind draw an X of two-pixel-wide strokes.
                default:
                    g.drawLine(x + 2, y + 2, x + SIZE - 3, y + SIZE - 3);
                    g.drawLine(x + 3, y + 2, x + SIZE - 2, y + SIZE - 3);
                    g.drawLine(x + SIZE - 3, y + 2, x + 2, y + SIZE - 3);
                    g.drawLine(x + SIZE - 2, y + 2, x + 3, y + SIZE - 3);
                    break;
            }
            g.setColor(old);
        }

        @Override
        public int getIconWidth() {
            return SIZE;
        }

        @Override
        public int getIconHeight() {
            return SIZE;
        }
    }

    /**
     * An action of the title bar and its system menu.
     */
    protected abstract static class TitleAction extends AbstractAction {

        private static final long serialVersionUID = 1L;

        protected TitleAction(String name) {
            super(name);
        }
    }

    /**
     * Follows the window: its title, icon and state, and whether it is the active one.
     */
    protected class WindowHandler extends WindowAdapter implements PropertyChangeListener, HierarchyListener {

        @Override
        public void hierarchyChanged(HierarchyEvent e) {
            // A parent or displayability change may mean another window, so the window is looked
            // up again.
            if ((e.getChangeFlags() & (HierarchyEvent.PARENT_CHANGED | HierarchyEvent.DISPLAYABILITY_CHANGED)) != 0) {
                updateWindow();
            }
        }

        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            // Any property change of the window reads the title, icon and button states again.
            updateTitlePane();
        }

        @Override
        public void windowStateChanged(WindowEvent e) {
            updateTitlePane();
        }

        @Override
        public void windowActivated(WindowEvent e) {
            // Activation changes the label's enabled state and the SELECTED bit, so the title bar
            // repaints.
            titleBar.repaint();
        }

        @Override
        public void windowDeactivated(WindowEvent e) {
            titleBar.repaint();
        }
    }

    /**
     * Notes when the system menu is cleared. (Was the file ToggleButtonPanel$0.java; it moved in
     * here because the anonymous classes above compile to ToggleButtonPanel$1 and so on.)
     */
    static class MenuClearedListener implements PropertyChangeListener {
        final ToggleButtonPanel owner;
        private static final String lookupString;
        static {
            char[] chars = "".toCharArray();
            int len = chars.length;
            int index = 0;
            int end = len;
            char[] chars1 = chars;
            boolean again = len != 1;
            while (true) {
                if (!again) {
                    char[] chars2 = chars1;
                    int pos = index;
                    while (true) {
                        char ch = chars2[pos];
                        int mask;
                        switch (index % 5) {
                        case 0:
                            mask = 71;
                            break;
                        case 1:
                            mask = 33;
                            break;
                        case 2:
                            mask = 63;
                            break;
                        case 3:
                            mask = 23;
                            break;
                        default:
                            mask = 60;
                            break;
                        }
                        chars2[pos] = (char) (ch ^ mask);
                        index++;
                        if (end != 0) break;
                        chars2 = chars1;
                        pos = end;
                    }
                    again = true;
                    continue;
                }
                if (end <= index) {
                    String value = new String(chars1).intern();
                    int pos = end;
                    lookupString = value;
                    break;
                }
                again = false;
            }}

        MenuClearedListener(ToggleButtonPanel owner) {
            this.owner = owner;
        }

        @Override
        public void propertyChange(PropertyChangeEvent event) {
            // Records when the watched menu property was set to null; handleSinglePress compares
            // against this time.
            if (NullSafeStrings.equalsNullSafe(event.getPropertyName(), lookupString) && event.getNewValue() == null) owner.lastClearedTime = System.currentTimeMillis();
        }
    }

    /**
     * Opens the system menu on a press of the system button; a double click with the left button
     * clicks the double-click button. (Was the file ToggleButtonPanel$1.java.)
     */
    static class SystemButtonHandler extends MouseAdapter {
        final ToggleButtonPanel owner;

        SystemButtonHandler(ToggleButtonPanel owner) {
            super();
            this.owner = owner;
        }

        @Override
        public void mousePressed(MouseEvent event) {
            // Only the first press opens the menu; the second press of a double click does not.
            if (event.getClickCount() == 1) owner.handleSinglePress();
        }

        @Override
        public void mouseClicked(MouseEvent event) {
            // Only a double click with the left button counts; the button is null when closing
            // does not apply.
            if (SwingUtilities.isLeftMouseButton(event) && event.getClickCount() == 2) {
                AbstractButton button = owner.doubleClickButton;
                if (button != null) {
                    owner.beforeDoubleClickAction();
                    button.doClick();
                }
            }
        }
    }
}
