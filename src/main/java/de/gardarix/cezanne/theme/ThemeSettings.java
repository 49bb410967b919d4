package de.gardarix.cezanne.theme;

import de.gardarix.cezanne.CezanneStateFormat;
import de.gardarix.cezanne.CezanneThemeExtension;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Container for transfer of information for the specialization of theme settings.
 */
public class ThemeSettings {

  // ----- FIELDS -----

  /**
   * The list of settings entries for the theme.
   */
  protected List<CezanneThemeExtension> entries;

  /**
   * The set of IDs of the theme extensions in the entries.
   */
  protected Set<String> names;

  /**
   * The desired state format of the theme.
   */
  protected CezanneStateFormat format;

  // ----- CONSTRUCTOR -----

  /**
   * Initilizes default settings.
   */
  public ThemeSettings() {
    this(null, null);
  }

  /**
   * Initializes the settings for the theme.
   *
   * @param entries - the settings entries for the theme
   * @param format - the desired state format of the theme, or null, if STANDARD is desired
   */
  public ThemeSettings(List<CezanneThemeExtension> entries, CezanneStateFormat format) {
    int loopCondition = CezanneTheme.instanceCount;
    this.entries = entries;
    if (this.entries == null) this.entries = Collections.emptyList();
    names = new HashSet<String>();
    CezanneThemeExtension entry;
    Iterator<CezanneThemeExtension> iter = this.entries.iterator();

    do {
      if (!iter.hasNext()) {
        this.format = format;
        break;
      }
      entry = iter.next();
      names.add(entry.getId());
    } while (loopCondition == 0);

    if (this.format == null) this.format = CezanneStateFormat.STANDARD;
  }

  // ----- METHODS -----

  /**
   * Ckecks, if this settings instance contains an entry for the given name of a theme extension.
   *
   * @param name - the name to check
   * @return true, if this instance contains an entry for the given name of a theme extension, otherwise false
   */
  public boolean containsName(String name) {
    return names.contains(name);
  }

  /**
   * Returns the entries of the settings.
   *
   * @return the entries of the settings
   */
  public List<CezanneThemeExtension> getEntries() {
    return entries;
  }

  /**
   * Returns the desired theme state format.
   *
   * @return the desired theme state format
   */
  public CezanneStateFormat getFormat() {
    return format;
  }

}
