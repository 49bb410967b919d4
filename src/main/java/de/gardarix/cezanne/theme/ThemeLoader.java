package de.gardarix.cezanne.theme;

/**
 * Central component to load Cezanne themes.
 */
public interface ThemeLoader {

  /**
   * Evaluates a captured sequence of bytes, which were taken from the theme file header, and determines if the given loader
   * is able to hande the format of the theme file.
   *
   * @param bytes the bytes taken from the theme file
   * @return true, if the loader can handle the theme format, otherwise false
   */
  public abstract boolean matchesFormat(byte[] bytes);

  /**
   * Loads a Cezanne theme with the given theme locator.
   *
   * @param locator - the locator containing the location of the theme and resources
   * @param settings - the settings for the theme, or null, if no special settings are used
   * @return the newly loaded theme
   * @throws CezanneThemeLoadingException if the theme could not be loaded
   */
  public abstract CezanneTheme load(CezanneThemeLocator locator, ThemeSettings settings) throws CezanneThemeLoadingException;

}
