/*
 * Ties the JIDE component library into the Cezanne look and feel once that look and feel is in
 * use. install registers a UIManager listener and calls installJide when this look and feel's
 * defaults are the active ones. installJide lets JIDE install its defaults, then overwrites UI
 * class IDs and the painter with Cezanne's, and a customizer repeats that whenever JIDE reinstalls
 * defaults. The colour lookup hook is swapped in on install and restored on uninstall.
 */
package de.gardarix.cezanne.jide;

import com.jidesoft.plaf.LookAndFeelFactory;
import com.jidesoft.plaf.basic.BasicPainter;
import com.jidesoft.plaf.basic.ThemePainter;

import de.gardarix.cezanne.CezanneLookAndFeel;
import de.gardarix.cezanne.RegionRegistry;
import de.gardarix.cezanne.sun.CezanneSunInternals;
import de.gardarix.cezanne.sun.DefaultLookupHook;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.cezanne.versatile.AddOnThemeExtension;
import de.gardarix.util.integrated.ReflectionTarget;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Switches the JIDE add-on on, if JIDE is on the class path: it installs JIDE's defaults into
 * those of the look and feel, puts the Cezanne delegates under the UI class IDs of the JIDE
 * components and of the Swing components that JIDE builds on (the UI they replace stays
 * reachable under {@link CezanneUtil#REPLACED_UI_PREFIX} and the class ID), wraps JIDE's painter
 * in a {@link CezanneThemePainter}, maps the JIDE components to their regions and hooks the
 * colour lookup of JIDE components. Since JIDE reads the defaults in use, this happens once the
 * look and feel is in use; JIDE's defaults are customized again whenever JIDE installs them anew.
 */
@ReflectionTarget
public class CezanneJideExtension extends AddOnThemeExtension {

    /** The key under which JIDE's components find the painter of the look and feel. */
    public static final String PAINTER_KEY = "Theme.painter";

    /** The suffix of the key under which a JIDE table header UI finds the class of its delegate. */
    public static final String DELEGATE_SUFFIX = ".delegate";

    /**
     * Package prefix of the Cezanne JIDE delegates; the tables below name these classes by string.
     */
    protected static final String UI = "de.gardarix.cezanne.jide.ui.";

    protected static final String FACTORY = UI + "factory.";

    /**
     * The Swing UI class IDs whose components JIDE builds on, and the factories that pick the
     * JIDE-specific UI or else the Cezanne one.
     */
    protected static final String[][] SWING_DELEGATES = {
            { "ButtonUI", FACTORY + "CezanneJideUiFactoryButton" },
            { "OptionPaneUI", FACTORY + "CezanneJideUiFactoryOptionPane" },
            { "PanelUI", FACTORY + "CezanneJideUiFactoryPanel" },
            { "ScrollPaneUI", FACTORY + "CezanneJideUiFactoryScrollPane" },
            { "TextFieldUI", FACTORY + "CezanneJideUiFactoryTextField" },
    };

    /**
     * The UI class IDs of the JIDE components, their Cezanne delegates, and the Swing UI class ID
     * whose UI serves the component when JIDE registered none (its commercial part is absent).
     */
    protected static final String[][] JIDE_DELEGATES = {
            { "JideButtonUI", UI + "CezanneJideButtonAUI", "ButtonUI" },
            { "JideSplitButtonUI", UI + "CezanneJideSplitButtonUI", null },
            { "JideTabbedPaneUI", UI + "CezanneJideTabbedPaneUI", null },
            { "SidePaneUI", UI + "CezanneJideDockingSidePaneUI", null },
            { "JidePopupUI", UI + "CezanneJidePopupAUI", null },
            { "RootPaneUI", UI + "CezanneJideRootPaneAUI", null },
            { "ChevronUI", UI + "CezanneJideChevronAUI", "ButtonUI" },
            { "CollapsiblePaneUI", UI + "CezanneJideCollapsiblePaneAUI", "PanelUI" },
            { "CommandBarUI", UI + "CezanneJideCommandBarAUI", "ToolBarUI" },
            { "DockableFrameUI", UI + "CezanneJideDockableFrameAUI", "PanelUI" },
            { "StatusBarSeparatorUI", UI + "CezanneJideStatusBarSeparatorAUI", "SeparatorUI" },
            { "ExComboBoxUI", UI + "CezanneJideExComboBoxUI", null },
            { "SortableTableHeaderUI", UI + "CezanneJideTableHeaderSortableUI", null },
            { "EditableTableHeaderUI", UI + "CezanneJideTableHeaderEditableUI", null },
            { "AutoFilterTableHeaderUI", UI + "CezanneJideTableHeaderAutoFilterUI", null },
            { "GroupTableHeaderUI", UI + "CezanneJideTableHeaderGroupUI", null },
            { "NestedTableHeaderUI", UI + "CezanneJideTableHeaderNestedUI", null },
    };

    /**
     * The JIDE components whose factory gives them a UI of JIDE instead of the Cezanne one of
     * their UI class ID, and that UI.
     */
    protected static final String[][] JIDE_CLASS_UIS = {
            { "com.jidesoft.dialog.JideOptionPane", "com.jidesoft.plaf.basic.BasicJideOptionPaneUI" },
    };

    /**
     * The look and feel installed last; null after uninstall, which makes the listener and
     * customizer do nothing.
     */
    protected CezanneLookAndFeel lookAndFeel;

    /**
     * Registered with JIDE once, on the first installJide, and removed on uninstall.
     */
    protected LookAndFeelFactory.UIDefaultsCustomizer customizer;

    protected PropertyChangeListener lafListener;

    protected DefaultLookupHook previousHook;

    /**
     * Keeps the hook from being wrapped twice, and from being restored when it was never replaced.
     */
    protected boolean hookInstalled;

    public CezanneJideExtension() {
        super("jide", "com.jidesoft.plaf.LookAndFeelFactory");
    }

    /**
     * Registers the JIDE regions, and the versatile regions the JIDE UIs use too, and maps the
     * JIDE components to their regions.
     */
    @Override
    public RegionRegistry createStyle(CezanneLookAndFeel laf, RegionRegistry parent) {
        if (!isLibraryPresent()) {
            return parent;
        }
        // JIDE's style keys are registered in the parent before the mapper wraps the registry
        // built on it.
        parent.registerAll(CezanneUtil.getRegions(JideStyleKeys.class));
        return new JideRegionMapper(super.createStyle(laf, parent));
    }

    /**
     * Switches the add-on on for the look and feel: as soon as it is the one in use - JIDE reads
     * its colours from the defaults in use - JIDE's defaults are installed and customized, and the
     * colour lookup is hooked.
     */
    @Override
    public void install(CezanneLookAndFeel laf) {
        // Without JIDE on the class path nothing is installed, and uninstall and refresh return
        // just as early.
        if (!isLibraryPresent()) {
            return;
        }
        lookAndFeel = laf;
        // One listener serves all later installs; it follows whatever lookAndFeel holds at the
        // time of the event.
        if (lafListener == null) {
            lafListener = new PropertyChangeListener() {
                @Override
                public void propertyChange(PropertyChangeEvent evt) {
                    // Only a switch to exactly this look and feel triggers installJide; other look
                    // and feel changes are ignored.
                    if (lookAndFeel != null && "lookAndFeel".equals(evt.getPropertyName())
                            && evt.getNewValue() == lookAndFeel) {
                        installJide(lookAndFeel);
                    }
                }
            };
            UIManager.addPropertyChangeListener(lafListener);
        }
        // If this look and feel is already in use no event will come, so JIDE is installed at
        // once.
        if (UIManager.getLookAndFeelDefaults() == laf.getDefaults()) {
            installJide(laf);
        }
        installLookupHook();
    }

    /**
     * Installs JIDE's defaults into those of the look and feel, customized by this extension now
     * and whenever JIDE installs them anew.
     */
    protected void installJide(CezanneLookAndFeel laf) {
        final UIDefaults defaults = laf.getDefaults();
        if (customizer == null) {
            customizer = new LookAndFeelFactory.UIDefaultsCustomizer() {
                @Override
                public void customize(UIDefaults table) {
                    // JIDE calls the customizer for any defaults it installs; only this look and
                    // feel's table is changed.
                    if (lookAndFeel != null && table == lookAndFeel.getDefaults()) {
                        installDefaults(lookAndFeel, table);
                    }
                }
            };
            LookAndFeelFactory.addUIDefaultsCustomizer(customizer);
        }
        // The marker key keeps JIDE's defaults from being installed twice into the same table.
        if (defaults.get(LookAndFeelFactory.JIDE_EXTENSION_INSTALLED) == null) {
            // JIDE picks its defaults by the class of the look and feel and knows none like this
            // one; it gets those of the cross-platform look and feel, without its own menus
            LookAndFeelFactory.installJideExtension(defaults, new MetalLookAndFeel(),
                    LookAndFeelFactory.VSNET_STYLE_WITHOUT_MENU);
        }
        // Runs even when JIDE's defaults were already there, so the delegates and painter are put
        // back each time.
        installDefaults(laf, defaults);
    }

    @Override
    public void uninstall(CezanneLookAndFeel laf) {
        if (!isLibraryPresent()) {
            return;
        }
        if (lafListener != null) {
            UIManager.removePropertyChangeListener(lafListener);
            lafListener = null;
        }
        if (customizer != null) {
            LookAndFeelFactory.removeUIDefaultsCustomizer(customizer);
            customizer = null;
        }
        if (hookInstalled) {
            // The hook found at install time is put back, even if it was null.
            CezanneSunInternals.get().setRenderState(previousHook);
            previousHook = null;
            hookInstalled = false;
        }
        lookAndFeel = null;
    }

    /**
     * Puts the delegates and the painter into the defaults again, if JIDE replaced them.
     */
    @Override
    public void refresh(CezanneLookAndFeel laf) {
        // Runs only when the library is present, this look and feel was installed last and its
        // defaults are the active ones.
        if (isLibraryPresent() && laf == lookAndFeel && UIManager.getLookAndFeelDefaults() == laf.getDefaults()) {
            installDefaults(laf, laf.getDefaults());
        }
    }

    /**
     * Puts the Cezanne delegates and the wrapped painter into JIDE's defaults.
     */
    @Override
    protected void installDefaults(CezanneLookAndFeel laf, UIDefaults defaults) {
        // Swing delegates go in first, so JIDE rows that fall back to a Swing class ID find, under
        // the replaced-UI key, the UI that Cezanne's factory replaced.
        for (String[] delegate : SWING_DELEGATES) {
            replaceUI(defaults, delegate[0], delegate[1], null);
        }
        for (String[] delegate : JIDE_DELEGATES) {
            replaceUI(defaults, delegate[0], delegate[1], delegate[2]);
            if (delegate[0].endsWith("TableHeaderUI")) {
                // Table header UIs also learn their delegate class: SortableTableHeaderUI.delegate
                // names CezanneJideTableHeaderSortableUI$JideDelegate, in binary nested-class
                // form.
                defaults.put(delegate[0] + DELEGATE_SUFFIX, delegate[1] + "$JideDelegate");
            }
        }
        for (String[] classUI : JIDE_CLASS_UIS) {
            // The JIDE UI for these component classes is stored under the replaced-UI prefix plus
            // the component class name.
            defaults.put(CezanneUtil.REPLACED_UI_PREFIX + classUI[0], classUI[1]);
        }
        Object painter = defaults.get(PAINTER_KEY);
        // A painter that is already wrapped is left alone, so repeated calls never wrap the
        // wrapper.
        if (!(painter instanceof CezanneThemePainter)) {
            defaults.put(PAINTER_KEY, new CezanneThemePainter(this, resolvePainter(painter)));
        }
    }

    /**
     * Puts a delegate under a UI class ID and keeps the UI it replaces - or, if there is none,
     * the UI of the Swing class ID - under the replaced-UI key of the class ID.
     */
    protected void replaceUI(UIDefaults defaults, String uiClassID, String delegate, String swingUIClassID) {
        Object previous = defaults.get(uiClassID);
        // Already installed: returning here keeps the saved previous UI from being overwritten by
        // the delegate itself.
        if (delegate.equals(previous)) {
            return;
        }
        // Example: when JIDE registered no ChevronUI, it gets the UI that ButtonUI had before
        // Cezanne's factory took it, or ButtonUI's current value if nothing was replaced.
        if (previous == null && swingUIClassID != null) {
            previous = defaults.get(CezanneUtil.REPLACED_UI_PREFIX + swingUIClassID);
            if (previous == null) {
                previous = defaults.get(swingUIClassID);
            }
        }
        // With no previous UI at all, nothing is written and an older replaced-UI entry stays.
        if (previous != null) {
            defaults.put(CezanneUtil.REPLACED_UI_PREFIX + uiClassID, previous);
        }
        defaults.put(uiClassID, delegate);
    }

    /**
     * Returns JIDE's painter: the value itself, or from a map by class loader the one for this
     * class's loader (else any); the basic painter if there is none.
     */
    protected ThemePainter resolvePainter(Object painter) {
        if (painter instanceof Map) {
            Map<?, ?> painters = (Map<?, ?>) painter;
            Object own = painters.get(getClass().getClassLoader());
            // From a non-empty map without an entry for this loader, the first value is taken; an
            // empty map leaves null.
            painter = own != null || painters.isEmpty() ? own : painters.values().iterator().next();
        }
        // Anything that is not a ThemePainter, null included, falls back to BasicPainter.
        return painter instanceof ThemePainter ? (ThemePainter) painter : BasicPainter.getInstance();
    }

    /**
     * Lets the colour lookup of JIDE components go through a {@link ColorDefaultsWrapper}.
     */
    protected void installLookupHook() {
        if (hookInstalled) {
            return;
        }
        CezanneSunInternals internals = CezanneSunInternals.get();
        // getRenderState and setRenderState carry the lookup hook; the old hook is kept so
        // uninstall can restore it.
        previousHook = internals.getRenderState();
        // Without a previous hook, the wrapper delegates to one that returns null for every key.
        DefaultLookupHook delegate = previousHook != null ? previousHook : new DefaultLookupHook() {
            @Override
            public Object lookupValue(JComponent c, ComponentUI ui, String key) {
                return null;
            }
        };
        internals.setRenderState(new ColorDefaultsWrapper(delegate));
        hookInstalled = true;
    }
}
