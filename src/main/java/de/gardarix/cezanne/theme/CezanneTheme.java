package de.gardarix.cezanne.theme;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneLookAndFeel;
import de.gardarix.cezanne.CezanneProperty;
import de.gardarix.cezanne.ScaleManager;
import de.gardarix.cezanne.StyleRegistry;
import de.gardarix.cezanne.swing.CezanneSwingRegions;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.cezanne.util.ElementMapping;
import de.gardarix.util.integrated.PrivateAPI;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Data container holding all informationen about the styles and layouts defined in
 * a theme.
 */
public class CezanneTheme implements Serializable {

  private static final long serialVersionUID = 1L;

  // ----- FIELDS -----

  /**
   * The reference to the Cezanne look and feel.
   */
  protected transient CezanneLookAndFeel lookAndFeel;

  /**
   * The theme locator.
   */
  protected CezanneThemeLocator themeLocator;
  
  /**
   * The settings for the theme.
   */
  protected ThemeSettings settings;

  /**
   * The registry holding all style informationen.
   */
  protected StyleRegistry styles;

  /**
   * The manager holding all layout informationen.
   */
  protected ScaleManager layouts;

  /**
   * Provides a mapping between the ID of an element to the elements
   * in the theme, such as styles and layout informationen.
   */
  protected ElementMapping<Object> mapping;

  /**
   * The properties defined in the theme.
   */
  protected Map<String, Object> properties;

  /**
   * The context for the default region, created on first use.
   */
  protected transient CezanneContext<?> context;

  /**
   * Counts the theme creations while the debug mode is set.
   */
  public static int instanceCount = 0;

  // ----- CONSTRUCTORS -----

  /**
   * Creates a theme without locator and settings.
   */
  public CezanneTheme() {
    this(null, null);
  }

  /**
   * Initializes the theme with the given locator.
   *
   * @param themeLocator - the locator loading the theme
   * @param settings - the settings for the theme, can be null
   */
  public CezanneTheme(CezanneThemeLocator themeLocator, ThemeSettings settings) {
    int tmpCount = instanceCount;
    this.themeLocator = themeLocator;
    this.settings = settings;
    styles = new StyleRegistry();
    layouts = new ScaleManager();
    mapping = new ElementMapping<Object>();
    properties = new HashMap<String, Object>();
    if (CezanneProperty.debugMode) instanceCount = tmpCount + 1;
  }

  // ----- METHODS -----

  /**
   * Returns the reference to the Cezanne look and feel.
   *
   * @return the reference to the Cezanne look and feel
   */
  public CezanneLookAndFeel getLookAndFeel() {
    return lookAndFeel;
  }

  /**
   * Sets the reference to the Cezanne look and feel to the given new value.
   *
   * @param lookAndFeel the new reference to the Cezanne look and feel
   */
  public void setLookAndFeel(CezanneLookAndFeel lookAndFeel) {
    this.lookAndFeel = lookAndFeel;
  }

  /**
   * Returns the theme locator.
   *
   * @return the theme locator
   */
  public CezanneThemeLocator getThemeLocator() {
    return themeLocator;
  }

  /**
   * Sets the theme locator to the new given value.
   *
   * @param themeLocator - the new theme locator
   */
  public void setThemeLocator(CezanneThemeLocator themeLocator) {
    this.themeLocator = themeLocator;
  }

  /**
   * Returns the settings for the theme.
   *
   * @return the settings for the theme, or null, if no settings are available
   */
  public ThemeSettings getSettings() {
    return settings;
  }

  /**
   * Returns the registry holding all style informationen of the theme.
   *
   * @return the styles of the theme
   */
  public StyleRegistry getStyles() {
    return styles;
  }

  /**
   * Sets the new registry holding the style informationen of the theme.
   *
   * @param styles - the new registry for styles of the theme
   */
  public void setStyles(StyleRegistry styles) {
    this.styles = styles;
  }

  /**
   * Returns the manager holding all layout informationen of the theme.
   *
   * @return - the layout informationen for the theme
   */
  public ScaleManager getLayouts() {
    return layouts;
  }

  /**
   * Returns the mapping between the ID of an element to the elements in the theme, such as styles and layout informationen.
   *
   * @return the mapping between the ID of an elements and the element data
   */
  @PrivateAPI
  public ElementMapping<Object> getMapping() {
    return mapping;
  }

  /**
   * Returns the properties defined in the theme.
   *
   * @return the properties defined in the theme
   */
  public Map<String, Object> getProperties() {
    return properties;
  }

  /**
   * Returns a context for the default region.
   *
   * @return a context for the default region.
   */
  public CezanneContext<?> getContext() {
    if (context == null) context = CezanneUtil.createContextForRegion(lookAndFeel, CezanneSwingRegions.CEZANNE);
    return context;
  }

}
