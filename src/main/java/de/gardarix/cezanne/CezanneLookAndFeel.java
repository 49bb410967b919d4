/*
 * A Swing look and feel built on BasicLookAndFeel. The constructors gather the theme extensions
 * and a theme. initialize then links the theme back to this object, builds the region registry
 * with each extension in turn, creates the image helpers, installs the extensions, configures the
 * internals and native decoration, and starts remote methods and hotkeys; uninitialize undoes the
 * installed parts. The defaults table is built once and cached. Its class entries point Swing's UI
 * class IDs at the Cezanne delegates, and FeelMap lets callers apply the current state to open
 * windows again.
 */
package de.gardarix.cezanne;

import de.gardarix.cezanne.image.CezanneImageUtil;
import de.gardarix.cezanne.service.CezanneServiceLocator;
import de.gardarix.cezanne.sun.CezanneSunInternals;
import de.gardarix.cezanne.swing.CezanneSwingRegions;
import de.gardarix.cezanne.theme.CezanneTheme;
import de.gardarix.cezanne.theme.CezanneThemeLocator;
import de.gardarix.cezanne.theme.ServiceThemeLoader;
import de.gardarix.cezanne.theme.ThemeSettings;
import de.gardarix.cezanne.util.CezanneUtil;

import java.awt.Component;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.LookAndFeel;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicLookAndFeel;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * The Cezanne look and feel: the class a Swing program installs. It loads a theme through the
 * theme loaders, registers the Cezanne UI delegates for Swing's UI class IDs and switches on the
 * theme extensions found by the service locator.
 */
public class CezanneLookAndFeel extends BasicLookAndFeel {

    private static final long serialVersionUID = 1L;

    /** The class-path location of the theme that the no-arg constructor loads. */
    public static final String DEFAULT_THEME = "de/gardarix/cezanne/theme/default.xml";

    /** The Cezanne delegates by the UI class ID they serve. */
    private static final String[][] DELEGATES = {
            { "PanelUI", "de.gardarix.cezanne.swing.CezannePanelUI" },
            { "ButtonUI", "de.gardarix.cezanne.swing.CezanneButtonUI" },
            { "ToggleButtonUI", "de.gardarix.cezanne.swing.CezanneToggleButtonUI" },
            { "CheckBoxUI", "de.gardarix.cezanne.swing.CezanneCheckBoxUI" },
            { "RadioButtonUI", "de.gardarix.cezanne.swing.CezanneRadioButtonUI" },
            { "MenuItemUI", "de.gardarix.cezanne.swing.CezanneMenuItemUI" },
            { "CheckBoxMenuItemUI", "de.gardarix.cezanne.swing.CezanneCheckBoxMenuItemUI" },
            { "RadioButtonMenuItemUI", "de.gardarix.cezanne.swing.CezanneRadioButtonMenuItemUI" },
            { "PopupMenuUI", "de.gardarix.cezanne.swing.CezannePopupMenuUI" },
            { "PopupMenuSeparatorUI", "de.gardarix.cezanne.swing.CezannePopupMenuSeparatorUI" },
            { "SeparatorUI", "de.gardarix.cezanne.swing.CezanneSeparatorUI" },
            { "ToolBarSeparatorUI", "de.gardarix.cezanne.swing.CezanneToolBarSeparatorUI" },
            { "ToolTipUI", "de.gardarix.cezanne.swing.CezanneToolTipUI" },
            // [delegates:buttons]
            { "TextFieldUI", "de.gardarix.cezanne.swing.CezanneTextFieldUI" },
            { "FormattedTextFieldUI", "de.gardarix.cezanne.swing.CezanneFormattedTextFieldUI" },
            { "PasswordFieldUI", "de.gardarix.cezanne.swing.CezannePasswordFieldUI" },
            { "TextAreaUI", "de.gardarix.cezanne.swing.CezanneTextAreaUI" },
            { "EditorPaneUI", "de.gardarix.cezanne.swing.CezanneEditorPaneUI" },
            { "TextPaneUI", "de.gardarix.cezanne.swing.CezanneTextPaneUI" },
            { "SpinnerUI", "de.gardarix.cezanne.swing.CezanneSpinnerUI" },
            // [delegates:text]
            { "RootPaneUI", "de.gardarix.cezanne.swing.CezanneRootPaneUI" },
            { "ScrollPaneUI", "de.gardarix.cezanne.swing.CezanneScrollPaneUI" },
            { "ScrollBarUI", "de.gardarix.cezanne.swing.CezanneScrollBarUI" },
            { "SplitPaneUI", "de.gardarix.cezanne.swing.CezanneSplitPaneUI" },
            { "ToolBarUI", "de.gardarix.cezanne.swing.CezanneToolBarUI" },
            { "DesktopPaneUI", "de.gardarix.cezanne.swing.CezanneDesktopPaneUI" },
            { "InternalFrameUI", "de.gardarix.cezanne.swing.CezanneInternalFrameUI" },
            // [delegates:containers]
            { "OptionPaneUI", "de.gardarix.cezanne.swing.CezanneOptionPaneUI" },
            { "ColorChooserUI", "de.gardarix.cezanne.swing.CezanneColorChooserUI" },
            { "FileChooserUI", "de.gardarix.cezanne.swing.CezanneFileChooserUI" },
            // [delegates:dialogs]
            { "TabbedPaneUI", "de.gardarix.cezanne.swing.CezanneTabbedPaneUI" },
            { "TabbedPaneControlBoxUI", "de.gardarix.cezanne.swing.tabbedpane.CezanneTabbedPaneControlBoxUI" },
            // [delegates:tabbedpane]
            { "TableUI", "de.gardarix.cezanne.swing.CezanneTableUI" },
            { "TableHeaderUI", "de.gardarix.cezanne.swing.CezanneTableHeaderUI" },
            { "ListUI", "de.gardarix.cezanne.swing.CezanneListUI" },
            { "ComboBoxUI", "de.gardarix.cezanne.swing.CezanneComboBoxUI" },
            { "SliderUI", "de.gardarix.cezanne.swing.CezanneSliderUI" },
            { "ProgressBarUI", "de.gardarix.cezanne.swing.CezanneProgressBarUI" },
            // [delegates:tables]
            // [delegates:platform]
            // [delegates:jide]
            // [delegates:addons]
    };

    /** The key bindings that Basic's defaults lack or keep short, taken from the cross-platform look and feel. */
    private static final String[] INPUT_MAPS = { "TextField.focusInputMap", "PasswordField.focusInputMap",
            "FormattedTextField.focusInputMap", "TextArea.focusInputMap", "TextPane.focusInputMap",
            "EditorPane.focusInputMap", "ComboBox.ancestorInputMap" };

    /**
     * Never null in the theme constructor, which checks its argument; the no-arg constructor keeps
     * whatever the loader returns.
     */
    protected CezanneTheme theme;

    /**
     * Every loop over this list runs in list order: state format creation, region registry,
     * install, uninstall and refresh.
     */
    protected List<CezanneThemeExtension> extensions;

    /**
     * Null until initialize runs.
     */
    protected RegionRegistry regionRegistry;

    protected CezanneImageUtil imageUtil;

    protected VolatileImagePool volatileImagePool;

    /**
     * Null until the first getDefaults call, then reused for the life of this object.
     */
    protected UIDefaults defaults;

    /** Calls methods of components on request through the defaults, while installed. */
    protected CezanneRemoteMethods remoteMethods;

    /** The cache for rendered theme images. */
    protected ImageCache imageCache = new ImageCache(1000, 32L * 1024 * 1024);

    /**
     * An inner class instance, so its refresh reaches this look and feel's extensions.
     */
    protected final FeelMap feelMap = new FeelMap();

    /**
     * Creates the look and feel with the default theme.
     */
    public CezanneLookAndFeel() {
        // The extensions must be loaded first: createStateFormat, called in the next statement's
        // argument list, iterates over them and would fail on null.
        extensions = CezanneServiceLocator.getServices(CezanneThemeExtension.class);
        theme = ServiceThemeLoader.INSTANCE.load(new CezanneThemeLocator(DEFAULT_THEME),
                new ThemeSettings(extensions, createStateFormat()));
    }

    /**
     * Creates the look and feel with a loaded theme.
     *
     * @param theme the theme, not null
     */
    public CezanneLookAndFeel(CezanneTheme theme) {
        CezanneUtil.checkNotNull("theme", theme);
        ThemeSettings settings = theme.getSettings();
        // A theme without settings gets an empty list, so the loops over extensions never meet
        // null.
        extensions = settings != null ? settings.getEntries() : new ArrayList<CezanneThemeExtension>();
        this.theme = theme;
    }

    /**
     * Returns the Cezanne look and feel that serves the component, or null if another look and
     * feel does.
     */
    public static CezanneLookAndFeel get(Component c) {
        // A JComponent is asked which look and feel serves it, which can differ from the one
        // UIManager currently holds; other components fall back to UIManager.
        LookAndFeel laf = c instanceof JComponent ? CezanneUIFactory.lookAndFeelOf((JComponent) c)
                : UIManager.getLookAndFeel();
        // instanceof is false for null, so a missing look and feel also returns null.
        return laf instanceof CezanneLookAndFeel ? (CezanneLookAndFeel) laf : null;
    }

    protected CezanneStateFormat createStateFormat() {
        // Each extension receives the format built so far and returns the next one. With no
        // extensions the result is STANDARD; with extensions A then B it is whatever B returns for
        // A's result.
        CezanneStateFormat format = CezanneStateFormat.STANDARD;
        for (CezanneThemeExtension extension : extensions) {
            format = extension.createStateFormat(this, format);
        }
        return format;
    }

    @Override
    public String getName() {
        return "Cezanne";
    }

    @Override
    public String getID() {
        return "Cezanne";
    }

    @Override
    public String getDescription() {
        return "The Cezanne look and feel";
    }

    @Override
    public boolean isNativeLookAndFeel() {
        return false;
    }

    @Override
    public boolean isSupportedLookAndFeel() {
        return true;
    }

    /**
     * The root pane delegate decorates frames and dialogs itself.
     */
    @Override
    public boolean getSupportsWindowDecorations() {
        // With this true, Swing lets frames and dialogs that ask for look-and-feel decoration use
        // the root pane delegate instead of native title bars.
        return true;
    }

    @Override
    public void initialize() {
        super.initialize();
        // Registration comes before the theme setup, so the installed list names this class even
        // if a later step fails.
        installInUIManager();
        // The theme and its layouts get their link back before the registry and the extensions are
        // set up, so those later steps find them already linked.
        theme.setLookAndFeel(this);
        theme.getLayouts().setLookAndFeel(this);
        RegionRegistry registry = new RegionRegistry();
        // The registry starts from the Swing regions. Each extension receives the current registry
        // and returns the one to continue with, which may be a different object.
        registry.registerAll(CezanneUtil.getRegions(CezanneSwingRegions.class));
        for (CezanneThemeExtension extension : extensions) {
            registry = extension.createStyle(this, registry);
        }
        // Stored only after every extension has run, so getRegionRegistry does not see the partly
        // built registry during that loop.
        regionRegistry = registry;
        imageUtil = new CezanneImageUtil();
        volatileImagePool = new VolatileImagePool();
        // Install runs after the image helper and the pool exist, so getImageUtil and
        // getVolatileImagePool already return them during install.
        for (CezanneThemeExtension extension : extensions) {
            extension.install(this);
        }
        // getDefaults returns the cached table, so the internals configure the same table Swing
        // uses.
        CezanneSunInternals.get().configureLookAndFeel(this, getDefaults());
        CezanneNativeLoader nativeLoader = CezanneNativeLoader.getInstance();
        // Window decoration is switched on only when the native loader reports that it supports
        // it.
        nativeLoader.setLookAndFeelDecorated(nativeLoader.supportsDecoration());
        remoteMethods = new CezanneRemoteMethods();
        // A new instance is made on each initialize and dropped again by uninitialize.
        remoteMethods.initialize(this);
        HotkeyManager.install(this);
        // [hooks:platform:initialize]
    }

    /**
     * Lists this look and feel among the installed ones, so that programs that pick their look
     * and feel from that list find the one in use.
     */
    protected void installInUIManager() {
        // Matching is by class name, so a subclass gets its own entry, listed under the name
        // "Cezanne".
        for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
            if (info.getClassName().equals(getClass().getName())) {
                return;
            }
        }
        UIManager.installLookAndFeel(getName(), getClass().getName());
    }

    @Override
    public void uninitialize() {
        // Extensions are uninstalled in the same order they were installed, not in reverse.
        for (CezanneThemeExtension extension : extensions) {
            extension.uninstall(this);
        }
        HotkeyManager.uninstall(this);
        // The null check covers uninitialize running without a preceding initialize, and clearing
        // the field keeps a second call harmless.
        if (remoteMethods != null) {
            remoteMethods.uninitialize(this);
            remoteMethods = null;
        }
        // Decoration is turned off whether or not initialize turned it on.
        CezanneNativeLoader.getInstance().setLookAndFeelDecorated(false);
        // [hooks:platform:uninitialize]
        super.uninitialize();
    }

    /**
     * Returns the one defaults table of this look and feel; Swing's basic defaults with the
     * Cezanne delegates.
     */
    @Override
    public UIDefaults getDefaults() {
        // BasicLookAndFeel.getDefaults builds a new table on each call. Caching the first one
        // keeps a single table, so entries added later by the internals or extensions stay in it.
        if (defaults == null) {
            defaults = super.getDefaults();
        }
        return defaults;
    }

    @Override
    protected void initClassDefaults(UIDefaults table) {
        // Basic's entries go in first, so the Cezanne classes overwrite them for the same IDs. IDs
        // not in the list keep Basic's delegates.
        super.initClassDefaults(table);
        for (String[] delegate : DELEGATES) {
            table.put(delegate[0], delegate[1]);
        }
    }

    @Override
    protected void initComponentDefaults(UIDefaults table) {
        super.initComponentDefaults(table);
        // A whole Metal defaults table is built only to read the listed input maps. If Metal has
        // no value for a key, putting null into UIDefaults removes that key from this table.
        UIDefaults crossPlatform = new MetalLookAndFeel().getDefaults();
        for (String key : INPUT_MAPS) {
            table.put(key, crossPlatform.get(key));
        }
    }

    public CezanneTheme getTheme() {
        return theme;
    }

    public RegionRegistry getRegionRegistry() {
        return regionRegistry;
    }

    public CezanneImageUtil getImageUtil() {
        return imageUtil;
    }

    public VolatileImagePool getVolatileImagePool() {
        return volatileImagePool;
    }

    /**
     * @return the cache for rendered theme images
     */
    public ImageCache getResourceManager() {
        // Despite the method's name, this returns the image cache created with the look and feel.
        return imageCache;
    }

    public FeelMap getFeelMap() {
        return feelMap;
    }

    public List<CezanneThemeExtension> getExtensions() {
        return extensions;
    }

    /**
     * Applies the look and feel's state again: the extensions refresh, and every window's
     * components re-read their style.
     */
    public class FeelMap {

        public void refresh() {
            // Extensions refresh before any window does, so components that re-read their style
            // see the refreshed state.
            for (CezanneThemeExtension extension : extensions) {
                extension.refresh(CezanneLookAndFeel.this);
            }
            // Window.getWindows also returns hidden windows, so they are refreshed too; repaint
            // follows the style refresh so each window is drawn with its new style.
            for (Window window : Window.getWindows()) {
                CezanneUtil.refreshStyle(window);
                window.repaint();
            }
        }
    }
}
