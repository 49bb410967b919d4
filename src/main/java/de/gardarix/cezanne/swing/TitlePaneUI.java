/*
 * Gives a JInternalFrame title pane its Cezanne look on top of BasicInternalFrameTitlePane: a
 * system button that opens a popup menu, a title label, a panel on the left and one beside the
 * title, the three frame buttons, and an optional menu bar, all placed by TitlePaneLayout. The
 * Basic superclass constructor runs installDefaults, which creates the CezanneContext, then
 * installListeners, assembleSystemMenu, createButtons and addSubComponents in that order, so each
 * step relies on the parts built by the steps before it. Painting and hit testing go through the
 * shared context. FramePropertyListener keeps the title text, the system icon and the style in
 * step with the frame. release undoes the listeners and defaults.
 */
package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.ButtonIconSetter;
import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.CezanneProperty;
import de.gardarix.cezanne.CezanneState;
import de.gardarix.cezanne.CezanneUI;
import de.gardarix.cezanne.IconSizer;
import de.gardarix.cezanne.swing.properties.CezannePropertiesInternalFrameTitlePane;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.UnclarifiedRequirement;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Locale;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicInternalFrameTitlePane;

/**
 * Cezanne UI for internal frame title panes.
 */
public class TitlePaneUI extends BasicInternalFrameTitlePane implements CezanneUI<TitlePaneUI>,
        CezannePropertiesInternalFrameTitlePane,
        TitlePaneSupport {
    private static final long serialVersionUID = 1L;

    /** Cezanne UI context for this CezanneUI element */
    protected CezanneContext<TitlePaneUI> context;
    /**
     * Built in assembleSystemMenu and also installed as the component popup of the frame and its
     * desktop icon, unless either already has a popup that is not a UIResource.
     */
    protected JPopupMenu systemMenu;
    protected AbstractButton systemButton;
    /**
     * The title label and both panels are created in assembleSystemMenu and stay null until then.
     */
    protected TitleLabel titleLabel;
    protected CezanneLabel leftPanel;
    protected CezanneSecondaryLabel titlePanel;
    /**
     * Created lazily by getIconPainter; read it through that method, not directly.
     */
    protected ButtonIconSetter iconPainter;
    /**
     * Set by installStyle and applied to the title panel in assembleSystemMenu; TitlePaneLayout
     * reads it back as the panel's minimum size.
     */
    protected Dimension minimumSize;
    /**
     * CENTER_TITLE from the style; when true, TitlePaneLayout centres the title instead of placing
     * it right after the leading parts.
     */
    protected boolean styleFlag;

    /**
     * Optional menu bar shown between the left panel and the title; null when there is none.
     */
    protected JMenuBar menuBar;

    /**
     * Created in installListeners and set back to null in uninstallListeners, so it is non-null
     * only while installed.
     */
    protected FramePropertyListener frameListener;

    /**
     * Static, so one value is shared by every title pane; several methods copy it into a local on
     * entry.
     */
    public static boolean pendingFlag;

    /**
     * Strings are stored XOR-encoded and decoded once at class load.
     */
    private final static String[] strings = {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode("")
    };

    /**
     * XORs each char with a key chosen by its index modulo 5, so the key sequence repeats every
     * five chars; for example, index 7 uses the same key as index 2. Running the result through
     * decode again gives back the input.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 29;
                    break;
                case 1:
                    key = 86;
                    break;
                case 2:
                    key = 63;
                    break;
                case 3:
                    key = 30;
                    break;
                default:
                    key = 48;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        // Interning makes equal decoded strings the same instance.
        return new String(chars).intern();
    }

    public TitlePaneUI(JInternalFrame frame) {
        // The superclass constructor already installs defaults, listeners, the menu and the
        // buttons, so the rollover listener is added only after all four buttons exist.
        super(frame);
        addAncestorListener(new RolloverResetListener(this));
    }


    @Override
    public boolean getStyleFlag() {
        return this.styleFlag;
    }


    @Override
    public JMenuBar getMenuBar() {
        return this.menuBar;
    }

    /**
     * Takes the old bar out of the pane before storing the new one, so at most one bar is a child;
     * passing null just removes the current bar.
     */
    @Override
    public void setMenuBar(JMenuBar menuBar) {
        if (this.menuBar != null) {
            this.remove(this.menuBar);
        }
        this.menuBar = menuBar;
        if (this.menuBar != null) {
            this.add(menuBar);
        }

    }

    /**
     * These three checks read the frame directly; TitlePaneLayout uses them to decide which
     * buttons get room.
     */
    @Override
    public boolean isClosable() {
        return frame.isClosable();
    }

    @Override
    public boolean isMaximizable() {
        return frame.isMaximizable();
    }

    @Override
    public boolean isIconifiable() {
        return frame.isIconifiable();
    }

    @Override
    public boolean isFrameSelected() {
        // Looks up the enclosing frame in the hierarchy instead of using the frame field, so a
        // pane that is not inside a JInternalFrame reports false.
        JInternalFrame ancestorFrame = (JInternalFrame) SwingUtilities.getAncestorOfClass(JInternalFrame.class, this);
        if (ancestorFrame != null) {
            return ancestorFrame.isSelected();
        }
        return false;
    }

    /**
     * IconSizer is the default when no painter has been set; updateSystemIcon uses it to put the
     * frame icon on the system button.
     */
    protected ButtonIconSetter getIconPainter() {
        if (this.iconPainter == null) {
            this.iconPainter = new IconSizer();
        }
        return this.iconPainter;
    }

    public JInternalFrame getFrame() {
        return this.frame;
    }

    @Override
    public JLabel getTitleLabel() {
        return this.titleLabel;
    }

    @Override
    public JComponent getTitlePanel() {
        return this.titlePanel;
    }

    @Override
    public JComponent getLeftPanel() {
        return this.leftPanel;
    }

    @Override
    public AbstractButton getSystemButton() {
        return this.systemButton;
    }

    @Override
    public AbstractButton getCloseButton() {
        return this.closeButton;
    }

    @Override
    public AbstractButton getIconButton() {
        return this.iconButton;
    }

    @Override
    public AbstractButton getMaxButton() {
        return this.maxButton;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getUIClassID() {
        // The UI class id is one entry of the decoded string table.
        return strings[4];
    }

    @Override
    public boolean isRollover() {
        // The pane itself never reports a rollover; the rollover state lives on the button models
        // that RolloverResetListener clears.
        return false;
    }

    /** {@inheritDoc} */
    @Override
    protected void addSubComponents() {
        // Needs assembleSystemMenu and createButtons to have run first: every part named and added
        // here is created by one of them, and a null part would fail at setName or add.
        systemButton.setName(strings[9]);
        titleLabel.setName(strings[12]);
        leftPanel.setName(strings[11]);
        titlePanel.setName(strings[10]);

        add(systemButton);
        add(iconButton);
        add(maxButton);
        add(closeButton);
        add(titleLabel);
        add(leftPanel);
        add(titlePanel);
    }

    @Override
    protected void createButtons() {
        // Each button is wired to the action the superclass created for it; setButtonIcons then
        // sets icons, tooltips and names for the frame's current state.
        iconButton = createTitleButton();
        iconButton.addActionListener(iconifyAction);
        maxButton = createTitleButton();
        maxButton.addActionListener(maximizeAction);
        closeButton = createTitleButton();
        closeButton.addActionListener(closeAction);
        setButtonIcons();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void setButtonIcons() {
        // The superclass chooses the icons first, then the tooltips and names are set for the same
        // state. In the iconified case the iconify button is named with strings[1]; in the
        // maximized case the maximize button gets that name; otherwise the two buttons get
        // strings[0] and strings[3].
        boolean pending = pendingFlag;
        super.setButtonIcons();
        updateToolTipTexts();

        if (frame.isIcon()) {
            iconButton.setName(strings[1]);
            maxButton.setName(strings[3]);
            closeButton.setName(strings[2]);
                if (!pending) {
                    return;
                }
        }
        if (frame.isMaximum()) {
            iconButton.setName(strings[0]);
            maxButton.setName(strings[1]);
            closeButton.setName(strings[2]);
            if (!pending) {
                return;
            }
        }

        iconButton.setName(strings[0]);
        maxButton.setName(strings[3]);
        closeButton.setName(strings[2]);
    }


    /**
     * Texts come from UIManager for the frame's locale; a null or empty text leaves that button's
     * current tooltip unchanged.
     */
    protected void updateToolTipTexts() {
        boolean pending = pendingFlag;
        Locale locale = frame.getLocale();

        String closeToolTip = UIManager.getString(strings[7], locale);

        String iconifyToolTip = UIManager.getString(strings[6], locale);

        String restoreToolTip = UIManager.getString(strings[5], locale);

        String maximizeToolTip = UIManager.getString(strings[8], locale);

        // Runs once only: each continue jumps to the false condition and leaves the block. An
        // iconified frame shows restore on the iconify button and maximize on the maximize button,
        // a maximized frame shows iconify and restore, and any other frame shows iconify and
        // maximize.
        do {
            if (frame.isIcon()) {
                if ((restoreToolTip != null) && (restoreToolTip.length() != 0)) {
                    iconButton.setToolTipText(restoreToolTip);
                }
                if ((maximizeToolTip == null) || (maximizeToolTip.length() == 0)) {
                    continue;
                }
                maxButton.setToolTipText(maximizeToolTip);
                if (!pending) {
                    continue;
                }
            }
            if (frame.isMaximum()) {
                if ((iconifyToolTip != null) && (iconifyToolTip.length() != 0)) {
                    iconButton.setToolTipText(iconifyToolTip);
                }
                if ((restoreToolTip == null) || (restoreToolTip.length() == 0)) {
                    continue;
                }
                maxButton.setToolTipText(restoreToolTip);
                if (!pending) {
                    continue;
                }
            }
            if ((iconifyToolTip != null) && (iconifyToolTip.length() != 0)) {
                iconButton.setToolTipText(iconifyToolTip);
            }

            if ((maximizeToolTip != null) && (maximizeToolTip.length() != 0)) {
                maxButton.setToolTipText(maximizeToolTip);
            }
        } while (false);
        // The close tooltip does not depend on the frame state, so it is set after the state block
        // in every case.
        if ((closeToolTip != null) && (closeToolTip.length() != 0)) {
            closeButton.setToolTipText(closeToolTip);
        }

    }

    @Override
    protected void assembleSystemMenu() {
        boolean pending = pendingFlag;
        // Builds the title parts before the system button, because updateSystemIcon and the mouse
        // listener below work on parts that must already exist.
        titleLabel = new TitleLabel(this);
        titleLabel.setText(frame.getTitle());

        titlePanel = new CezanneSecondaryLabel(this);
        titlePanel.setMinimumSize(minimumSize);

        leftPanel = new CezanneLabel(this);

        systemMenu = new SystemPopupMenu();
        populateSystemMenu(systemMenu);
        // Runs after the menu is filled, so the state of each action is set before the menu is
        // first shown.
        enableActions();

        systemButton = createTitleButton();

        updateSystemIcon();

        // Single clicks open the system menu, and a left double click closes the frame through the
        // close button, as long as the frame is closable.
        systemButton.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent event) {
                // The click count goes 1, 2, 3 within one burst, so the menu opens on the first
                // and third press but not the second; that second click is the one mouseClicked
                // treats as a close.
                if (event.getClickCount() % 2 == 1) {
                    showSystemMenu();
                }
            }

            @Override
            public void mouseClicked(MouseEvent event) {
                if (SwingUtilities.isLeftMouseButton(event)
                        && (event.getClickCount() == 2)) {
                    if (isClosable()) {
                        AbstractButton button = getCloseButton();
                        if (button != null) {
                            // The menu opened by the first click of the double click is hidden
                            // before the close runs.
                            hideSystemMenu();
                            button.doClick();
                        }
                    }
                }
            }
        });

        JPopupMenu popupMenu = frame.getComponentPopupMenu();
        // A popup set by the application is kept; only a missing popup or one marked UIResource,
        // such as an earlier SystemPopupMenu, is replaced.
        if ((popupMenu == null) || (popupMenu instanceof UIResource)) {
            frame.setComponentPopupMenu(systemMenu);
        }

        // DesktopIcon has to have a popup too!
        if (frame.getDesktopIcon() != null) {
            popupMenu = frame.getDesktopIcon().getComponentPopupMenu();
            if ((popupMenu == null) || (popupMenu instanceof UIResource)) {
                frame.getDesktopIcon().setComponentPopupMenu(systemMenu);
            }
        }
        // Lets right clicks on the pane fall through to the frame's component popup, which is
        // normally the system menu.
        setInheritsPopupMenu(true);
        if (CezanneProperty.debugMode) {
            TitlePaneUI.pendingFlag = !pending;
        }

    }

    /**
     * Update icon on the system-button
     */
    protected void updateSystemIcon() {
        // Called again by FramePropertyListener when the frame icon changes.
        Icon frameIcon = frame.getFrameIcon();
        getIconPainter().setButtonIcon(frameIcon, systemButton);
    }

    /**
     * Adds six items in the order restore, move, size, minimize, maximize, separator, close; each
     * item follows the enabled state of its action. Texts and mnemonics are looked up for the
     * frame's locale.
     */
    protected void populateSystemMenu(JPopupMenu menu) {
        boolean pending = pendingFlag;
        Locale locale = frame.getLocale();

        // Restore
        JMenuItem item = menu.add(restoreAction);
        item.setText(UIManager.getString(strings[22], locale));
        item.setMnemonic(CezanneUtil.getMnemonic(strings[19], locale));

        // Move
        item = menu.add(moveAction);
        item.setText(UIManager.getString(strings[16], locale));
        item.setMnemonic(CezanneUtil.getMnemonic(strings[15], locale));

        // Size
        item = menu.add(sizeAction);
        item.setText(UIManager.getString(strings[13], locale));
        item.setMnemonic(CezanneUtil.getMnemonic(strings[14], locale));

        // Minimized
        item = menu.add(iconifyAction);
        item.setText(UIManager.getString(strings[24], locale));
        item.setMnemonic(CezanneUtil.getMnemonic(strings[21], locale));

        // Maximize
        item = menu.add(maximizeAction);
        item.setText(UIManager.getString(strings[17], locale));
        item.setMnemonic(CezanneUtil.getMnemonic(strings[20], locale));

        menu.addSeparator();

        // Close
        item = menu.add(closeAction);
        item.setText(UIManager.getString(strings[18], locale));
        item.setMnemonic(CezanneUtil.getMnemonic(strings[23], locale));
        if (pending) {
            CezanneProperty.debugMode = !CezanneProperty.debugMode;
        }

    }

    /**
     * Hides whatever popup the frame has, which is the system menu when assembleSystemMenu
     * installed it.
     */
    protected void hideSystemMenu() {
        JPopupMenu popupMenu = frame.getComponentPopupMenu();
        if (popupMenu != null) {
            popupMenu.setVisible(false);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void showSystemMenu() {
        boolean pending = pendingFlag;
        // Starts from this pane's own position. For a frame that is not iconified, left to right
        // adds the frame's left inset; right to left moves the menu so that its right edge meets
        // the right inset.
        Insets insets = frame.getInsets();
        int x = getX();
        int y = getY();

        boolean rightToLeft = !getComponentOrientation().isLeftToRight();
        position: {
            if (!frame.isIcon()) {
                if (rightToLeft) {
                    x += (getWidth() - systemMenu.getPreferredSize().width)
                            - insets.right;
                    if (!pending) {
                        break position;
                    }
                }
                x += insets.left;
                if (!pending) {
                    break position;
                }
            }
            // An iconified frame in right-to-left orientation aligns the menu's right edge with
            // the pane's preferred width.
            Dimension menuSize = systemMenu.getPreferredSize();
            if (rightToLeft) {
                x += getPreferredSize().width - menuSize.width;
            }
        }
        // Places the menu just below the pane. A visible menu bar's height is taken off again, so
        // the menu sits as high as the bar.
        y += getPreferredSize().height;

        JMenuBar bar = getMenuBar();
        if ((bar != null) && bar.isVisible()) {
            y -= bar.getHeight();
        }

        systemMenu.show(this, x, y);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected LayoutManager createLayout() {
        // The layout reads every part through the TitlePaneSupport methods of this pane.
        return new TitlePaneLayout(this);
    }

    protected JButton createTitleButton() {
        // Not focusable, so clicking a title button leaves keyboard focus in the frame's content.
        JButton button = new JButton();
        button.setFocusable(false);
        return button;
    }

    @Override
    protected void installDefaults() {
        // The context has to exist before super.installDefaults, and updateStyle runs only after
        // it, so the style can override the Basic defaults.
        context = CezanneUtil.createContext((CezanneUI) this, (JComponent) this, CezanneSwingRegions.INTERNAL_FRAME_TITLE_PANE);
        super.installDefaults();
        context.updateStyle();
    }

    @Override
    protected void uninstallDefaults() {
        // The context is disposed first and recreated by the next installDefaults.
        getContext().dispose();

        JInternalFrame.JDesktopIcon desktopIcon = frame.getDesktopIcon();
        // Only a popup that is still this pane's system menu is removed, so one the application
        // set on the icon is left alone.
        if ((desktopIcon != null) && (desktopIcon.getComponentPopupMenu() == systemMenu)) {
            desktopIcon.setComponentPopupMenu(null);
        }
        super.uninstallDefaults();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void installListeners() {
        super.installListeners();
        // Added after the superclass listeners; uninstallListeners removes it before calling up.
        frameListener = new FramePropertyListener();
        frame.addPropertyChangeListener(frameListener);
    }

    public void release() {
        // Removes the parts and the layout first, then tears down in the reverse order of
        // installation: listeners, then defaults.
        removeAll();
        setLayout(null);
        uninstallListeners();
        uninstallDefaults();
    }


    /**
     * {@inheritDoc}
     */
    @Override
    protected void uninstallListeners() {
        frame.removePropertyChangeListener(frameListener);
        frameListener = null;
        super.uninstallListeners();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void installStyle(CezanneContext<TitlePaneUI> context, boolean styleChanged) {
        // Clearing the four inherited icons leaves the choice of button icons to the style instead
        // of values kept from an earlier install.
        maxIcon = minIcon = iconIcon = closeIcon = null;
        minimumSize = MINIMUM_SIZE.getValueOrDefault(context);
        styleFlag = CENTER_TITLE.getValueOrDefault(context).booleanValue();
    }



    @Override
    @UnclarifiedRequirement
    public TitlePaneUI getJComponent() {
        // Returns the component the context was created for, which installDefaults sets to this
        // pane.
        return context.getComponent();
    }

    /** {@inheritDoc} */
    @Override
    public CezanneContext<TitlePaneUI> getContext() {
        return context;
    }

    /** {@inheritDoc} */
    @Override
    public int getRegionState() {
        // Adds 0x10 as the selected bit when the frame is selected; for example, a state of 0x01
        // becomes 0x11.
        int state = CezanneState.getComponentState(this);
        if ((frame != null) && frame.isSelected()) {
            // selected state bit
            state |= 0x10;
        }
        return state;
    }

    /** {@inheritDoc} */
    @Override
    public CezanneDirection getRegionDirection() {
        // The title pane reports no direction.
        return null;
    }

    @Override
    public void paintComponent(Graphics graphics) {
        // The context is refreshed before each paint, so it uses the current state; paintContent
        // adds nothing of its own.
        getContext().refresh().paint(graphics, true, false);
    }

    @Override
    public void paintContent(CezanneContext<TitlePaneUI> context, Graphics graphics) {
    }

    @Override
    public boolean contains(JComponent component, int x, int y) {
        // Hit testing depends only on the context's shape; the component argument is not used.
        return getContext().contains(x, y);
    }

    @Override
    public String getCustomStyleBindingValue() {
        return null;
    }


    /**
     * Helper to support automatic resetting of rollover states, if the titlePane is removed from hierarchy.
     */
    protected static class RolloverResetListener implements AncestorListener
    {

        protected TitlePaneUI titlePane;

        /**
         * Holds the pane whose four button models are reset.
         */
        public RolloverResetListener(TitlePaneUI titlePane) {
            this.titlePane = titlePane;
        }

        @Override
        public void ancestorAdded(AncestorEvent event) {
            // ignored
        }

        @Override
        public void ancestorRemoved(AncestorEvent event) {
            // Clears rollover on all four buttons so that none stays highlighted when the pane is
            // shown again; all four buttons must exist at this point.
            titlePane.getSystemButton().getModel().setRollover(false);
            titlePane.getCloseButton().getModel().setRollover(false);
            titlePane.getIconButton().getModel().setRollover(false);
            titlePane.getMaxButton().getModel().setRollover(false);
        }

        @Override
        public void ancestorMoved(AncestorEvent event) {
            // ignored
        }
    }


    /**
     * Inner class, so it reads the enclosing pane's title label, flag and context directly.
     */
    protected class FramePropertyListener implements PropertyChangeListener
    {
        /**
         * Strings are stored XOR-encoded and decoded once at class load.
         */
        private final static String[] strings = {
                decode(""), decode("")
        };

        /**
         * Same scheme as the outer decode, with its own five keys.
         */
        private static String decode(String encoded) {
            char[] chars = encoded.toCharArray();
            for (int index = 0; index < chars.length; index++) {
                int key;
                switch (index % 5) {
                    case 0:
                        key = 97;
                        break;
                    case 1:
                        key = 89;
                        break;
                    case 2:
                        key = 21;
                        break;
                    case 3:
                        key = 55;
                        break;
                    default:
                        key = 50;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
            }
            return new String(chars).intern();
        }

        @Override
        public void propertyChange(PropertyChangeEvent event) {
            check: {
                // For the property named by strings[1], the title text is copied from the frame,
                // which is skipped while the label does not exist yet. For the one named by
                // strings[0], the system icon is refreshed.
                if (strings[1].equals(event.getPropertyName())) {
                    if (titleLabel == null) {
                        break check;
                    }
                    titleLabel.setText(getFrame().getTitle());
                    if (!pendingFlag) {
                        break check;
                    }
                }
                if (strings[0].equals(event.getPropertyName())) {
                    updateSystemIcon();
                }
            }
            // Runs for every event, whichever branch matched above, so a style change is never
            // missed.
            if (CezanneUtil.isStyleChange(event)) {
                context.updateStyle();
            }
        }
    }


    /**
     * The UIResource marker is what lets assembleSystemMenu tell its own menu apart from a popup
     * the application set.
     */
    protected static class SystemPopupMenu extends JPopupMenu implements UIResource
    {
        private static final long serialVersionUID = 1L;
    }


    /**
     * Lays out a title pane: the system button at the leading edge, then the left panel, the menu
     * bar and the title, the panel beside the title taking the room that is left, and the
     * buttons to iconify, maximize and close at the trailing edge - those that apply. The buttons
     * are square, as high as the title pane inside its insets. With the style flag set the title
     * is centred in the title pane, as far as the parts beside it leave room.
     */
    public static class TitlePaneLayout implements LayoutManager
    {
        /** The gap between the buttons at the trailing edge. */
        protected static final int BUTTON_GAP = 2;

        /**
         * Every size comes from here, so the same layout works for any TitlePaneSupport.
         */
        protected TitlePaneSupport titlePane;

        public TitlePaneLayout(TitlePaneSupport titlePane) {
            this.titlePane = titlePane;
        }

        @Override
        public void addLayoutComponent(String name, Component c) {
        }

        @Override
        public void removeLayoutComponent(Component c) {
        }

        @Override
        public Dimension preferredLayoutSize(Container parent) {
            // The preferred width is the sum of every visible part. The system button counts as a
            // square of the content height, and the title parts count at their preferred widths.
            int height = getContentHeight();
            int width = 0;
            width += width(titlePane.getSystemButton(), height);
            width += width(titlePane.getLeftPanel(), -1);
            width += width(titlePane.getMenuBar(), -1);
            width += width(titlePane.getTitleLabel(), -1);
            width += width(titlePane.getTitlePanel(), -1);
            width += getButtonsWidth(height);
            Insets insets = parent.getInsets();
            return new Dimension(width + insets.left + insets.right, height + insets.top + insets.bottom);
        }

        @Override
        public Dimension minimumLayoutSize(Container parent) {
            // The minimum keeps room only for the square system button and the frame buttons; the
            // title and the panels may shrink to zero.
            int height = getContentHeight();
            int width = width(titlePane.getSystemButton(), height) + getButtonsWidth(height);
            Insets insets = parent.getInsets();
            return new Dimension(width + insets.left + insets.right, height + insets.top + insets.bottom);
        }

        @Override
        public void layoutContainer(Container parent) {
            Insets insets = parent.getInsets();
            // From here on x runs from the leading edge inside the insets, and place mirrors it
            // for right-to-left.
            int width = parent.getWidth() - insets.left - insets.right;
            int height = parent.getHeight() - insets.top - insets.bottom;
            boolean leftToRight = parent.getComponentOrientation().isLeftToRight();
            int x = 0;
            int end = width;

            // the buttons, from the trailing edge
            end = placeButton(titlePane.getCloseButton(), titlePane.isClosable(), end, height, parent, insets, leftToRight);
            // Each call takes a square of the content height plus BUTTON_GAP off end. With width
            // 300, height 20 and all three buttons, close sits at 280, maximize at 258 and iconify
            // at 236, and end becomes 234.
            end = placeButton(titlePane.getMaxButton(), titlePane.isMaximizable(), end, height, parent, insets, leftToRight);
            end = placeButton(titlePane.getIconButton(), titlePane.isIconifiable(), end, height, parent, insets, leftToRight);

            // the parts from the leading edge
            x = place(titlePane.getSystemButton(), x, width(titlePane.getSystemButton(), height), height, parent, insets, leftToRight);
            // Parts on the leading side are clamped to the room before end, so they never overlap
            // the buttons; the clamp stops at zero.
            x = place(titlePane.getLeftPanel(), x, Math.min(width(titlePane.getLeftPanel(), -1), Math.max(end - x, 0)), height, parent, insets, leftToRight);
            x = place(titlePane.getMenuBar(), x, Math.min(width(titlePane.getMenuBar(), -1), Math.max(end - x, 0)), height, parent, insets, leftToRight);

            // the title and the panel beside it
            Component panel = titlePane.getTitlePanel();
            // The title only takes what remains after the panel's minimum width, so the panel
            // always gets at least that much.
            int panelMinimum = panel != null && panel.isVisible() ? panel.getMinimumSize().width : 0;
            int titleWidth = Math.min(width(titlePane.getTitleLabel(), -1), Math.max(end - x - panelMinimum, 0));
            int titleX = x;
            if (titlePane.getStyleFlag()) {
                // Centres the title in the whole pane, but not past the panel's reserved room and
                // not left of the leading parts. With width 300, title 100, end 234, panel minimum
                // 0 and x 20: min(100, 134) is 100, and max(20, 100) is 100.
                titleX = Math.max(x, Math.min((width - titleWidth) / 2, end - panelMinimum - titleWidth));
            }
            place(titlePane.getTitleLabel(), titleX, titleWidth, height, parent, insets, leftToRight);
            // The panel fills from the end of the title to the first button.
            int panelX = titleX + titleWidth;
            place(panel, panelX, Math.max(end - panelX, 0), height, parent, insets, leftToRight);
        }

        /**
         * Returns the height of the title pane inside its insets: that of the highest part, and at
         * least that of the button icons.
         */
        protected int getContentHeight() {
            // With no visible parts and no icons the height is 0, so the pane's height is then
            // made up only of its insets.
            int height = 0;
            height = Math.max(height, height(titlePane.getTitleLabel()));
            height = Math.max(height, height(titlePane.getLeftPanel()));
            height = Math.max(height, height(titlePane.getTitlePanel()));
            height = Math.max(height, height(titlePane.getMenuBar()));
            // The title panel's minimum height only counts when a minimum size was set on it, as
            // assembleSystemMenu does from minimumSize.
            if (titlePane.getTitlePanel() != null && titlePane.getTitlePanel().isMinimumSizeSet()) {
                height = Math.max(height, titlePane.getTitlePanel().getMinimumSize().height);
            }
            // Icon heights include a 2-pixel margin, so a 16-pixel icon needs 18 pixels.
            height = Math.max(height, iconHeight(titlePane.getSystemButton()));
            height = Math.max(height, iconHeight(titlePane.getCloseButton()));
            height = Math.max(height, iconHeight(titlePane.getMaxButton()));
            height = Math.max(height, iconHeight(titlePane.getIconButton()));
            return height;
        }

        protected int getButtonsWidth(int height) {
            int width = 0;
            // Each button that applies and is visible takes height + BUTTON_GAP; at height 20 with
            // all three buttons that is 66.
            if (titlePane.isClosable() && visible(titlePane.getCloseButton())) {
                width += height + BUTTON_GAP;
            }
            if (titlePane.isMaximizable() && visible(titlePane.getMaxButton())) {
                width += height + BUTTON_GAP;
            }
            if (titlePane.isIconifiable() && visible(titlePane.getIconButton())) {
                width += height + BUTTON_GAP;
            }
            return width;
        }

        protected static boolean visible(Component c) {
            return c != null && c.isVisible();
        }

        /**
         * Returns the preferred width of a part, or the given width for a square button; 0 for a
         * missing or hidden one.
         */
        protected static int width(Component c, int squareSize) {
            if (!visible(c)) {
                return 0;
            }
            // A negative squareSize means that the preferred width should be used.
            return squareSize >= 0 ? squareSize : c.getPreferredSize().width;
        }

        protected static int height(Component c) {
            return visible(c) ? c.getPreferredSize().height : 0;
        }

        protected static int iconHeight(AbstractButton button) {
            if (!visible(button) || button.getIcon() == null) {
                return 0;
            }
            // A button without an icon contributes nothing to the height.
            return button.getIcon().getIconHeight() + 2;
        }

        protected int placeButton(AbstractButton button, boolean applies, int end, int height,
                Container parent, Insets insets, boolean leftToRight) {
            // A button that does not apply, or is hidden, gets empty bounds so that it takes no
            // space or clicks, and end stays where it is.
            if (button == null) {
                return end;
            }
            if (!applies || !button.isVisible()) {
                button.setBounds(0, 0, 0, 0);
                return end;
            }
            // The button's right edge sits at end; the gap is taken off only to the left of it.
            int x = end - height;
            place(button, x, height, height, parent, insets, leftToRight);
            return x - BUTTON_GAP;
        }

        /**
         * Gives a part its bounds, x counted from the leading edge inside the insets, and returns
         * where the next part starts.
         */
        protected int place(Component c, int x, int width, int height, Container parent,
                Insets insets, boolean leftToRight) {
            if (!visible(c)) {
                return x;
            }
            // A menu bar keeps its preferred height, capped at the content height, and is centred
            // vertically: with height 20 and preferred height 16, it gets y = top inset + 2. Every
            // other part fills the full height.
            int h = height;
            int y = insets.top;
            if (c instanceof JMenuBar) {
                h = Math.min(height, c.getPreferredSize().height);
                y += (height - h) / 2;
            }
            // In right-to-left orientation the part is mirrored. With parent width 300, no insets,
            // x 0 and width 20, left is 280.
            int left = leftToRight ? insets.left + x : parent.getWidth() - insets.right - x - width;
            c.setBounds(left, y, width, h);
            return x + width;
        }
    }


}
