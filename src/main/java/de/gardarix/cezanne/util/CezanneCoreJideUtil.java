/*
 * Answers yes-or-no questions about Swing components for the Cezanne regions, button UIs and
 * factories: whether a component, or one of its near ancestors, belongs to one of many JIDE
 * classes. Each class is held as a ClassRef made once from its binary name when this class
 * initialises, and each predicate hands the component, its parent or its grandparent to that
 * reference's isInstanceOf or isEnclosingInstanceOf. Only isJideComponent and usesPlainColors go
 * by package name instead. The methods share no changing state, and those that call getParent need
 * a non-null component.
 */
package de.gardarix.cezanne.util;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JComponent;
import javax.swing.JToolBar;

/**
 * Tells the kinds of JIDE components apart. The classes are looked up by name, since the JIDE
 * libraries - the commercial ones in particular - may be absent at run time; then no component
 * is of that kind.
 */
public class CezanneCoreJideUtil {

    /** The package prefix of all JIDE classes. */
    protected static final String JIDE_PACKAGE = "com.jidesoft.";

    /**
     * Names with '$' are the binary names of nested classes, the form used to look classes up by
     * name, not the dotted source form.
     */
    protected static final ClassRef abstractComboBox = new ClassRef("com.jidesoft.combobox.AbstractComboBox");
    protected static final ClassRef comboBoxRenderer = new ClassRef("com.jidesoft.combobox.AbstractComboBox$DefaultRendererComponent");
    protected static final ClassRef comboBoxEditor = new ClassRef("com.jidesoft.combobox.AbstractComboBox$EditorComponent");
    protected static final ClassRef dateChooserPanel = new ClassRef("com.jidesoft.combobox.DateChooserPanel");
    protected static final ClassRef gripper = new ClassRef("com.jidesoft.swing.Gripper");
    protected static final ClassRef headerBox = new ClassRef("com.jidesoft.swing.HeaderBox");
    protected static final ClassRef splitPane = new ClassRef("com.jidesoft.swing.JideSplitPane");
    protected static final ClassRef contentContainer = new ClassRef("com.jidesoft.swing.ContentContainer");
    protected static final ClassRef commandMenuBar = new ClassRef("com.jidesoft.action.CommandMenuBar");
    protected static final ClassRef commandBar = new ClassRef("com.jidesoft.action.CommandBar");
    protected static final ClassRef scrollButton = new ClassRef("com.jidesoft.swing.SimpleScrollPane$ScrollButton");
    protected static final ClassRef comboBoxButton = new ClassRef("com.jidesoft.plaf.basic.BasicJideComboBoxButton");
    protected static final ClassRef statusBarItem = new ClassRef("com.jidesoft.status.StatusBarItem");
    protected static final ClassRef statusBar = new ClassRef("com.jidesoft.status.StatusBar");
    protected static final ClassRef memoryStatusBarItem = new ClassRef("com.jidesoft.status.MemoryStatusBarItem");
    protected static final ClassRef jideLabel = new ClassRef("com.jidesoft.swing.JideLabel");
    protected static final ClassRef styledLabel = new ClassRef("com.jidesoft.swing.StyledLabel");
    protected static final ClassRef jideTabbedPane = new ClassRef("com.jidesoft.swing.JideTabbedPane");
    protected static final ClassRef tabCloseButton = new ClassRef("com.jidesoft.plaf.basic.BasicJideTabbedPaneUI$TabCloseButton");
    protected static final ClassRef tabbedPaneButton = new ClassRef("com.jidesoft.swing.JideTabbedPane$NoFocusButton");
    protected static final ClassRef jideButton = new ClassRef("com.jidesoft.swing.JideButton");
    protected static final ClassRef collapsiblePane = new ClassRef("com.jidesoft.pane.CollapsiblePane");
    protected static final ClassRef collapsiblePanes = new ClassRef("com.jidesoft.pane.CollapsiblePanes");
    protected static final ClassRef jidePopup = new ClassRef("com.jidesoft.popup.JidePopup");
    protected static final ClassRef floorTabbedPane = new ClassRef("com.jidesoft.pane.FloorTabbedPane");
    protected static final ClassRef outlookButton = new ClassRef("com.jidesoft.pane.OutlookTabbedPane$OutlookButton");
    protected static final ClassRef outlookTabbedPane = new ClassRef("com.jidesoft.pane.OutlookTabbedPane");
    protected static final ClassRef dockingPanel = new ClassRef("com.jidesoft.docking.DefaultDockingManager$MainPanel");
    protected static final ClassRef dockableFrame = new ClassRef("com.jidesoft.docking.DockableFrame");
    protected static final ClassRef bannerPanel = new ClassRef("com.jidesoft.dialog.BannerPanel");
    protected static final ClassRef jideScrollPane = new ClassRef("com.jidesoft.swing.JideScrollPane");
    protected static final ClassRef simpleScrollPane = new ClassRef("com.jidesoft.swing.SimpleScrollPane");
    protected static final ClassRef optionPane = new ClassRef("com.jidesoft.dialog.JideOptionPane");
    protected static final ClassRef searchField = new ClassRef("com.jidesoft.swing.Searchable$SearchField");

    /**
     * Only the static members are meant for use; the protected constructor still allows
     * subclasses.
     */
    protected CezanneCoreJideUtil() {
    }

    /**
     * Tells whether the component is of a JIDE class.
     */
    public static boolean isJideComponent(Component c) {
        // Goes by the runtime class name, so a subclass declared in an application package gives
        // false even though it extends a JIDE class; the trailing dot in the prefix keeps a
        // package such as com.jidesoftx from matching.
        return c != null && c.getClass().getName().startsWith(JIDE_PACKAGE);
    }

    // ----- regions (JideRegionMapper) -----

    public static boolean isAbstractJideComboBox(JComponent c) {
        return abstractComboBox.isInstanceOf(c);
    }

    /** The grippers and header boxes: JIDE components without a Swing counterpart. */
    public static boolean isJideCustomComponent(JComponent c) {
        return gripper.isInstanceOf(c) || headerBox.isInstanceOf(c);
    }

    /** The split panes and content containers of JIDE. */
    public static boolean isJideCustomContainer(JComponent c) {
        return splitPane.isInstanceOf(c) || contentContainer.isInstanceOf(c);
    }

    public static boolean isJideMenuBar(JComponent c) {
        return commandMenuBar.isInstanceOf(c);
    }

    public static boolean isJideToolBar(JComponent c) {
        return commandBar.isInstanceOf(c);
    }

    /** The scroll buttons of JIDE's simple scroll panes. */
    public static boolean isJideArrowButton(JComponent c) {
        // Matches the nested ScrollButton of SimpleScrollPane, unlike isArrowButton, which matches
        // tabbed pane buttons.
        return scrollButton.isInstanceOf(c);
    }

    /** The popup buttons of JIDE's combo boxes. */
    public static boolean isJidePopupButton(JComponent c) {
        return comboBoxButton.isInstanceOf(c);
    }

    /** The items of a status bar. */
    public static boolean isJideSmallComponent(JComponent c) {
        return statusBarItem.isInstanceOf(c);
    }

    /** The components inside an item of a status bar. */
    public static boolean isJideSmallComponentPart(Component c) {
        // Asks about the parent, not the component, so an item's own children match while the item
        // does not; a null component gives false before getParent is called.
        return c != null && statusBarItem.isInstanceOf(c.getParent());
    }

    /** The labels of JIDE. */
    public static boolean isJideVersatileComponent(JComponent c) {
        return jideLabel.isInstanceOf(c) || styledLabel.isInstanceOf(c);
    }

    public static boolean isJideTabbedPane(Component c) {
        return jideTabbedPane.isInstanceOf(c);
    }

    /** The close, scroll and list buttons of JIDE's tabbed panes. */
    public static boolean isJideTabButton(Component c) {
        // Two nested classes match: the close button of the tabbed pane UI and the tabbed pane's
        // NoFocusButton.
        return tabCloseButton.isInstanceOf(c) || tabbedPaneButton.isInstanceOf(c);
    }

    /** The buttons of JIDE. */
    public static boolean isJideVersatileButton(Component c) {
        return jideButton.isInstanceOf(c);
    }

    /** The collapsible panes. */
    public static boolean isJideVersatilePanel(JComponent c) {
        return collapsiblePane.isInstanceOf(c);
    }

    /** The popups of JIDE. */
    public static boolean isJideVersatileContainer(JComponent c) {
        return jidePopup.isInstanceOf(c);
    }

    // ----- buttons (CezanneJideButtonAUI) -----

    /**
     * Tells whether the button is part of another JIDE component: a combo box, a date chooser
     * or a tabbed pane.
     */
    public static boolean isEmbeddedButton(Component c) {
        // The button itself is never tested, only its three nearest ancestors, so a combo box,
        // date chooser or tabbed pane up to three levels above makes it count as embedded.
        return hasNearAncestor(c, abstractComboBox, dateChooserPanel, jideTabbedPane);
    }

    /** Tells whether one of the three nearest ancestors of the component is of one of the classes. */
    private static boolean hasNearAncestor(Component c, ClassRef... classes) {
        // Needs a non-null component. Trace: for a button in a panel inside a JideTabbedPane,
        // depth 0 tests the panel against every reference, depth 1 tests the tabbed pane and
        // returns true; the fourth ancestor up is never reached.
        Container parent = c.getParent();
        for (int depth = 0; parent != null && depth < 3; depth++, parent = parent.getParent()) {
            for (ClassRef ref : classes) {
                // Every reference is tried at one level before the walk moves up; which class
                // matched is not reported.
                if (ref.isInstanceOf(parent)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isToolbarButton(Component c) {
        // A plain instanceof test: any JToolBar parent, JIDE or not, counts, and a null component
        // throws at getParent.
        return c.getParent() instanceof JToolBar;
    }

    public static boolean isToolbarMenuButton(Component c) {
        // Tests the direct parent only, so a button wrapped in a panel on the menu bar gives
        // false.
        return commandMenuBar.isInstanceOf(c.getParent());
    }

    public static boolean isFloorTabButton(Component c) {
        // Passes the parent on, so only direct children of a floor tabbed pane count.
        return isFloorTabbedPane(c.getParent());
    }

    public static boolean isFloorTabbedPane(Container c) {
        return floorTabbedPane.isInstanceOf(c);
    }

    /** A tab button on the button panel of its outlook tabbed pane. */
    public static boolean isOutlookTabButton(Component c) {
        // Both conditions are needed: an OutlookButton that is not two levels below an outlook
        // tabbed pane gives false, and the null check on the parent keeps getParent().getParent()
        // from throwing for a detached button.
        return outlookButton.isInstanceOf(c) && c.getParent() != null && outlookTabbedPane.isInstanceOf(c.getParent().getParent());
    }

    // ----- factories -----

    public static boolean isStatusBar(JComponent c) {
        return statusBar.isInstanceOf(c);
    }

    public static boolean isMemoryStatusBarItem(JComponent c) {
        return memoryStatusBarItem.isInstanceOf(c);
    }

    /** The renderer and editor panels of JIDE's combo boxes. */
    public static boolean isComboBoxPanel(JComponent c) {
        // Either of the two nested panel classes of AbstractComboBox counts.
        return comboBoxRenderer.isInstanceOf(c) || comboBoxEditor.isInstanceOf(c);
    }

    /** The main panel of a docking manager. */
    public static boolean isDockingPanel(Component c) {
        return dockingPanel.isInstanceOf(c);
    }

    public static boolean isBannerPanel(JComponent c) {
        return bannerPanel.isInstanceOf(c);
    }

    /** The panel of a collapsible pane that holds its content. */
    public static boolean isCollapsiblePaneBody(JComponent c) {
        // Uses isEnclosingInstanceOf rather than isInstanceOf, unlike isJideVersatilePanel, which
        // asks about the pane itself.
        return collapsiblePane.isEnclosingInstanceOf(c);
    }

    public static boolean isCollapsiblePanes(Component c) {
        return collapsiblePanes.isInstanceOf(c);
    }

    public static boolean isDateChooserPanel(JComponent c) {
        return dateChooserPanel.isInstanceOf(c);
    }

    /** The close, scroll and list buttons of JIDE's tabbed panes. */
    public static boolean isArrowButton(JComponent c) {
        // Despite its name, this matches the tabbed pane buttons of isJideTabButton, not the
        // scroll buttons that isJideArrowButton matches.
        return isJideTabButton(c);
    }

    /** The scroll panes of JIDE, which get a decoration of their own. */
    public static boolean isDecoratedScrollPane(Component c) {
        return jideScrollPane.isInstanceOf(c) || simpleScrollPane.isInstanceOf(c);
    }

    public static boolean isJideOptionPane(JComponent c) {
        return optionPane.isInstanceOf(c);
    }

    /**
     * Tells whether a text field of JIDE needs the region tag: the search field of a searchable
     * and the editors of JIDE's combo boxes.
     */
    public static boolean needsClientPropertiesTag(JComponent c) {
        // Two different tests: the search field by its class, the combo box editors through
        // isEnclosingInstanceOf on AbstractComboBox.
        return searchField.isInstanceOf(c) || abstractComboBox.isEnclosingInstanceOf(c);
    }

    // ----- others -----

    /**
     * Tells whether the tabbed pane is painted with a border of its own: the tabbed panes
     * inside a dockable frame.
     */
    public static boolean requiresBorderUI(JComponent tabbedPane) {
        // Looks only at the three nearest ancestors and never at the tabbed pane itself, so a
        // tabbed pane nested deeper inside a dockable frame gets no border of its own.
        return hasNearAncestor(tabbedPane, dockableFrame);
    }

    /**
     * Tells whether the component takes plain colours instead of colour UI resources from the
     * defaults: the JIDE components, which treat UI resources as unset.
     */
    public static boolean usesPlainColors(JComponent c) {
        // The same package-name test as isJideComponent, so JIDE subclasses declared outside
        // com.jidesoft. give false.
        return isJideComponent(c);
    }
}
