package de.gardarix.cezanne.versatile;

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

    /**
     * @param id the id of the extension
     * @param libraryClassName a class of the add-on's library, or null if the add-on needs none
     */
    protected AddOnThemeExtension(String id, String libraryClassName) {
        this.id = id;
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
        return new Class<?>[] { CezanneVersatileRegions.class };
    }

    /**
     * Puts the add-on's UI delegates into the defaults of the look and feel.
     */
    protected abstract void installDefaults(CezanneLookAndFeel laf, UIDefaults defaults);

    @Override
    public RegionRegistry createStyle(CezanneLookAndFeel lookAndFeel, RegionRegistry parent) {
        if (isLibraryPresent()) {
            for (Class<?> holder : getRegionHolders()) {
                registerMissing(parent, holder);
            }
        }
        return parent;
    }

    /**
     * Registers the regions of a holder class that the registry does not know yet; several
     * add-ons share the versatile regions.
     */
    public static void registerMissing(RegionRegistry registry, Class<?> holder) {
        for (CezanneRegion region : CezanneUtil.getRegions(holder)) {
            if (registry.getRegion(region.getName()) == null) {
                registry.register(region);
            }
        }
    }

    /**
     * Makes a UI class serve a UI class ID and keeps the class that served it before under the
     * given key, for the new class to hand other components on to.
     */
    public static void chainDelegate(UIDefaults defaults, String uiClassID, String previousKey, String uiClassName) {
        Object previous = defaults.get(uiClassID);
        if (previous != null && !uiClassName.equals(previous)) {
            defaults.put(previousKey, previous);
        }
        defaults.put(uiClassID, uiClassName);
    }

    @Override
    public CezanneStateFormat createStateFormat(CezanneLookAndFeel lookAndFeel, CezanneStateFormat parent) {
        return parent;
    }

    @Override
    public void applyStyleSheet(CezanneStyleSheet sheet) {
    }

    @Override
    public void install(CezanneLookAndFeel laf) {
        if (isLibraryPresent()) {
            installDefaults(laf, laf.getDefaults());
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
