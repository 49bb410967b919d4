/*
 * Base for theme extensions that switch on an add-on only if a class of its library resolves. In
 * createStyle it adds to the parent registry each region of its holder classes that is not there
 * yet, and then lets the subclass fill the region bindings. In install it has the subclass put UI
 * delegates into the look and feel's defaults, once per defaults table, marked by a key built from
 * the class name. The other extension callbacks pass the parent through or do nothing.
 * insertDelegate is the helper that chains a new UI class in front of the one it replaces.
 */
package de.gardarix.cezanne.versatile;

import de.gardarix.cezanne.AttributeMap;
import de.gardarix.cezanne.CezanneLookAndFeel;
import de.gardarix.cezanne.CezanneRegion;
import de.gardarix.cezanne.CezanneStateFormat;
import de.gardarix.cezanne.CezanneStyleSheet;
import de.gardarix.cezanne.CezanneThemeExtension;
import de.gardarix.cezanne.RegionRegistry;
import de.gardarix.cezanne.theme.xml.CezanneThemeParserHandler;
import de.gardarix.cezanne.util.ClassRef;
import de.gardarix.cezanne.util.CezanneUtil;

import javax.swing.UIDefaults;

/**
 * The base of the theme extensions that switch on an add-on: when the add-on's library is on the
 * class path, it registers the add-on's regions (and the versatile regions the add-ons share)
 * with the look and feel and puts the add-on's UI delegates into the look and feel's defaults.
 * The theme holds no elements of its own for an add-on.
 */
public abstract class AddOnThemeExtension implements CezanneThemeExtension {

    protected final String id;

    /** A class of the add-on's library; the extension does nothing without it. */
    protected final ClassRef libraryClass;

    /** The bindings of the add-on's regions. */
    protected final AttributeMap regionBindings = new AttributeMap();

    /**
     * @param id the id of the extension
     * @param libraryClassName a class of the add-on's library, or null if the add-on needs none
     */
    protected AddOnThemeExtension(String id, String libraryClassName) {
        this.id = id;
        // A null class name means the add-on needs no library, so isLibraryPresent is then always
        // true.
        this.libraryClass = libraryClassName != null ? new ClassRef(libraryClassName) : null;
    }

    @Override
    public String getId() {
        return id;
    }

    /**
     * Tells whether the add-on's library can be loaded.
     */
    public boolean isLibraryPresent() {
        return libraryClass == null || libraryClass.resolveClass() != null;
    }

    /**
     * Returns the classes whose public static regions the add-on adds to the registry.
     */
    protected Class<?>[] getRegionHolders() {
        // Subclasses return their own holders here; the default registers only the versatile
        // regions that the add-ons share.
        return new Class<?>[] { CezanneVersatileRegions.class };
    }

    /**
     * Puts the add-on's UI delegates into the defaults of the look and feel.
     */
    protected abstract void installDefaults(CezanneLookAndFeel laf, UIDefaults defaults);

    /**
     * Binds the add-on's regions into the map; the add-ons without bindings of their own bind
     * nothing.
     */
    protected void bindRegions(AttributeMap bindings) {
    }

    /**
     * Returns the bindings of the add-on's regions.
     */
    public AttributeMap getRegionBindings() {
        return regionBindings;
    }

    @Override
    public RegionRegistry createStyle(CezanneLookAndFeel lookAndFeel, RegionRegistry parent) {
        // Without the library nothing is registered or bound, and the parent is returned in both
        // cases, so this extension never replaces the registry.
        if (isLibraryPresent()) {
            for (Class<?> holder : getRegionHolders()) {
                registerMissing(parent, holder);
            }
            // The same regionBindings map receives the bindings on every createStyle call.
            bindRegions(regionBindings);
        }
        return parent;
    }

    /**
     * Registers the regions of a holder class that the registry does not know yet; several
     * add-ons share the versatile regions.
     */
    public static void registerMissing(RegionRegistry registry, Class<?> holder) {
        for (CezanneRegion region : CezanneUtil.getRegions(holder)) {
            // Regions are matched by name, so a name that is already registered is skipped even if
            // the region is another object; this lets several add-ons register the shared holder
            // without clashing.
            if (registry.getRegion(region.getName()) == null) {
                registry.register(region);
            }
        }
    }

    /**
     * Puts a UI class under a UI class ID, where the UI that served the ID before is reached: if
     * another extension wraps the ID (keeping the UI it replaced under
     * {@link CezanneUtil#REPLACED_UI_PREFIX} and the ID), in that place under the wrapper,
     * otherwise under the ID itself. The class hands the components it does not serve on to the
     * UI it took the place of, which is kept under the given key.
     *
     * @return the UI class the new one took the place of, or null
     */
    public static Object insertDelegate(UIDefaults defaults, String uiClassID, String previousKey, String uiClassName) {
        String replacedKey = CezanneUtil.REPLACED_UI_PREFIX + uiClassID;
        // Example for ID "PanelUI": if the defaults hold a value under the prefix plus "PanelUI",
        // another extension has wrapped the ID and the new class goes into that slot; otherwise it
        // goes under "PanelUI" itself.
        String key = defaults.get(replacedKey) != null ? replacedKey : uiClassID;
        Object previous = defaults.get(key);
        // If the slot already holds this class name, the earlier return value is read back from
        // previousKey, so a second call neither overwrites previousKey with the class itself nor
        // chains the class to itself.
        if (uiClassName.equals(previous)) {
            return defaults.get(previousKey);
        }
        // When nothing served the ID, previousKey is left untouched and null is returned.
        if (previous != null) {
            defaults.put(previousKey, previous);
        }
        defaults.put(key, uiClassName);
        return previous;
    }

    @Override
    public CezanneStateFormat createStateFormat(CezanneLookAndFeel lookAndFeel, CezanneStateFormat parent) {
        return parent;
    }

    @Override
    public void applyStyleSheet(CezanneStyleSheet sheet) {
    }

    /**
     * Puts the UIs into the defaults of the look and feel, once per defaults table.
     */
    @Override
    public void install(CezanneLookAndFeel laf) {
        UIDefaults defaults = laf.getDefaults();
        // The marker lives in the defaults table itself, so a new table gets the delegates again,
        // while repeated install calls on the same table are skipped.
        String installedKey = getClass().getName() + ".installed";
        if (isLibraryPresent() && defaults.get(installedKey) == null) {
            installDefaults(laf, defaults);
            // The marker is set only after installDefaults returns, so if installDefaults throws,
            // the next install tries again.
            defaults.put(installedKey, Boolean.TRUE);
        }
    }

    @Override
    public void uninstall(CezanneLookAndFeel laf) {
    }

    @Override
    public void refresh(CezanneLookAndFeel laf) {
    }

    @Override
    public void parseThemeElement(CezanneThemeParserHandler handler, String name) {
    }

    @Override
    public String getThemeName() {
        return null;
    }
}
