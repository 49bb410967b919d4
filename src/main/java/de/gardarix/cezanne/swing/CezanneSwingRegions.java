/*
 * Declares every Cezanne region of the Swing components and their parts as a static constant built
 * by two helpers. region makes a component region below the root CEZANNE, with an optional
 * fallback region name. part makes a non-container region whose parent is its component's region.
 * Each region's properties class name is PROPERTIES plus the region name. Static fields initialize
 * in textual order and region reads CEZANNE, so CEZANNE must stay declared above every call to
 * region. If it were moved below them, it would still be null and class initialization would fail
 * with a NullPointerException.
 */
package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.CezanneRegion;
import de.gardarix.util.integrated.ReflectionTarget;

/**
 * The regions of the Swing components and their parts. A component region is named like the
 * component's UI class ID without its "UI" suffix; a part names its component as parent. The
 * source of a region's properties is its property interface in {@code swing.properties}.
 */
@ReflectionTarget
public final class CezanneSwingRegions {

    /**
     * A compile-time constant, so it is inlined and its position among the fields does not matter;
     * the Button region gets the class name
     * de.gardarix.cezanne.swing.properties.CezannePropertiesButton.
     */
    private static final String PROPERTIES = "de.gardarix.cezanne.swing.properties.CezanneProperties";

    /** The root region; the default context of a theme. */
    public static final CezanneRegion CEZANNE = new CezanneRegion("Cezanne", true, null, null, PROPERTIES + "Component");

    /**
     * Fallbacks form chains by name: CheckBox falls back to RadioButton, then ToggleButton, then
     * Button.
     */
    public static final CezanneRegion BUTTON = region("Button", false, null);
    public static final CezanneRegion TOGGLE_BUTTON = region("ToggleButton", false, "Button");
    public static final CezanneRegion RADIO_BUTTON = region("RadioButton", false, "ToggleButton");
    public static final CezanneRegion CHECK_BOX = region("CheckBox", false, "RadioButton");
    public static final CezanneRegion ARROW_BUTTON = region("ArrowButton", false, "Button");
    public static final CezanneRegion LABEL = region("Label", false, null);
    public static final CezanneRegion PANEL = region("Panel", true, null);
    public static final CezanneRegion ROOT_PANE = region("RootPane", true, null);
    public static final CezanneRegion MENU_BAR = region("MenuBar", true, null);
    /**
     * Menu and the two special menu items fall back to MenuItem.
     */
    public static final CezanneRegion MENU = region("Menu", false, "MenuItem");
    public static final CezanneRegion MENU_ITEM = region("MenuItem", false, null);
    public static final CezanneRegion CHECK_BOX_MENU_ITEM = region("CheckBoxMenuItem", false, "MenuItem");
    public static final CezanneRegion RADIO_BUTTON_MENU_ITEM = region("RadioButtonMenuItem", false, "MenuItem");
    public static final CezanneRegion POPUP_MENU = region("PopupMenu", true, null);
    /**
     * Popup menu and tool bar separators fall back to the plain Separator region.
     */
    public static final CezanneRegion POPUP_MENU_SEPARATOR = region("PopupMenuSeparator", false, "Separator");
    public static final CezanneRegion SEPARATOR = region("Separator", false, null);
    public static final CezanneRegion TOOL_BAR_SEPARATOR = region("ToolBarSeparator", false, "Separator");
    public static final CezanneRegion TOOL_TIP = region("ToolTip", false, null);
    public static final CezanneRegion TOOL_BAR = region("ToolBar", true, null);
    public static final CezanneRegion SCROLL_PANE = region("ScrollPane", true, null);
    public static final CezanneRegion SCROLL_BAR = region("ScrollBar", false, null);
    public static final CezanneRegion VIEWPORT = region("Viewport", true, null);
    public static final CezanneRegion SPLIT_PANE = region("SplitPane", true, null);
    public static final CezanneRegion TABBED_PANE = region("TabbedPane", true, null);
    public static final CezanneRegion TABLE = region("Table", false, null);
    public static final CezanneRegion TABLE_HEADER = region("TableHeader", false, null);
    public static final CezanneRegion LIST = region("List", false, null);
    public static final CezanneRegion COMBO_BOX = region("ComboBox", false, null);
    public static final CezanneRegion SLIDER = region("Slider", false, null);
    public static final CezanneRegion PROGRESS_BAR = region("ProgressBar", false, null);
    public static final CezanneRegion SPINNER = region("Spinner", false, null);
    public static final CezanneRegion TREE = region("Tree", false, null);
    public static final CezanneRegion TEXT_FIELD = region("TextField", false, null);
    public static final CezanneRegion FORMATTED_TEXT_FIELD = region("FormattedTextField", false, "TextField");
    public static final CezanneRegion PASSWORD_FIELD = region("PasswordField", false, "TextField");
    public static final CezanneRegion TEXT_AREA = region("TextArea", false, null);
    public static final CezanneRegion EDITOR_PANE = region("EditorPane", false, null);
    public static final CezanneRegion TEXT_PANE = region("TextPane", false, "EditorPane");
    public static final CezanneRegion OPTION_PANE = region("OptionPane", true, null);
    public static final CezanneRegion COLOR_CHOOSER = region("ColorChooser", true, null);
    public static final CezanneRegion FILE_CHOOSER = region("FileChooser", true, null);
    public static final CezanneRegion DESKTOP_PANE = region("DesktopPane", true, null);
    public static final CezanneRegion DESKTOP_ICON = region("DesktopIcon", false, null);
    public static final CezanneRegion INTERNAL_FRAME = region("InternalFrame", true, null);
    public static final CezanneRegion INTERNAL_FRAME_TITLE_PANE = region("InternalFrameTitlePane", false, null);

    /**
     * Parts give their component region as parent only by name, spelled as that region's name, for
     * example SplitPane; they never have a fallback.
     */
    public static final CezanneRegion SPLIT_PANE_CHILD = part("SplitPaneChild", "SplitPane");
    public static final CezanneRegion SPLIT_PANE_DIVIDER = part("SplitPaneDivider", "SplitPane");
    public static final CezanneRegion TABLE_HEADER_CELL = part("TableHeaderCell", "TableHeader");
    public static final CezanneRegion TABBED_PANE_TAB = part("TabbedPaneTab", "TabbedPane");
    public static final CezanneRegion TABBED_PANE_CONTENT = part("TabbedPaneContent", "TabbedPane");
    public static final CezanneRegion TABBED_PANE_TAB_AREA = part("TabbedPaneTabArea", "TabbedPane");
    public static final CezanneRegion TABBED_PANE_CONTROL_BOX = part("TabbedPaneControlBox", "TabbedPane");
    public static final CezanneRegion PROGRESS_BAR_PROGRESS = part("ProgressBarProgress", "ProgressBar");
    public static final CezanneRegion SCROLL_BAR_TRACK = part("ScrollBarTrack", "ScrollBar");
    public static final CezanneRegion SCROLL_BAR_THUMB = part("ScrollBarThumb", "ScrollBar");
    public static final CezanneRegion TOOL_TIP_ACCELERATOR = part("ToolTipAccelerator", "ToolTip");
    public static final CezanneRegion POPUP_MENU_ICON_COLUMN = part("PopupMenuIconColumn", "PopupMenu");
    public static final CezanneRegion SLIDER_THUMB = part("SliderThumb", "Slider");
    public static final CezanneRegion SLIDER_TRACK = part("SliderTrack", "Slider");
    public static final CezanneRegion TOOL_BAR_CONTENT = part("ToolBarContent", "ToolBar");
    public static final CezanneRegion TREE_CELL = part("TreeCell", "Tree");
    public static final CezanneRegion MENU_ITEM_ACCELERATOR = part("MenuItemAccelerator", "MenuItem");
    // [regions:buttons]
    // [regions:text]
    /** The title bar of a decorated window; styled like the title pane of an internal frame where the theme has no style of its own. */
    public static final CezanneRegion ROOT_PANE_TITLE_PANE = new CezanneRegion("RootPaneTitlePane", false, CEZANNE.getName(),
            "InternalFrameTitlePane", PROPERTIES + "InternalFrameTitlePane");
    // [regions:containers]
    // [regions:dialogs]
    // [regions:tabbedpane]
    // [regions:tables]
    // [regions:platform]
    // [regions:jide]
    // [regions:addons]

    private CezanneSwingRegions() {
    }

    /**
     * For example, region("Label", false, null) has the root's name as parent, no fallback and the
     * properties class CezannePropertiesLabel in the properties package.
     */
    private static CezanneRegion region(String name, boolean container, String fallback) {
        return new CezanneRegion(name, container, CEZANNE.getName(), fallback, PROPERTIES + name);
    }

    private static CezanneRegion part(String name, String parent) {
        // Parts are never containers and never have a fallback.
        return new CezanneRegion(name, false, parent, null, PROPERTIES + name);
    }
}
