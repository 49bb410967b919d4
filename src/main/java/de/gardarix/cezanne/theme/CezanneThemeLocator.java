package de.gardarix.cezanne.theme;

import de.gardarix.cezanne.util.ResourceLocation;
import de.gardarix.util.integrated.PrivateAPI;

import java.io.Serializable;
import java.net.URL;

/**
 * Holds location informationen for a Cezanne theme. It defines the location of the
 * theme file and the base location of resources referenced by the theme.
 */
@PrivateAPI
public class CezanneThemeLocator implements Serializable {

  private static final long serialVersionUID = 1L;

  // ----- FIELDS -----

  /**
   * The location of the theme file.
   */
  protected transient ResourceLocation themeFileLocation;

  /**
   * The base location of resources for the theme file.
   */
  protected transient ResourceLocation resourceBaseLocation;

  // ----- CONSTRUCTORS -----

  /**
   * Creates a locator without locations.
   */
  @PrivateAPI
  public CezanneThemeLocator() {
  }

  /**
   * Creates the locator from resource location strings which define the location of a Cezanne theme file and the
   * location of the referenced resources.
   *
   * @param themeFileLocation - resource location string for the theme file
   * @param resourceBaseLocation - resource location strings for the base location of resources
   */
  @PrivateAPI
  public CezanneThemeLocator(String themeFileLocation, String... resourceBaseLocation) {
    this(ResourceLocation.fromString(themeFileLocation), ResourceLocation.fromStrings(resourceBaseLocation));
  }

  /**
   * Creates the locator from two given location objects.
   *
   * @param themeFileLocation - the location of the theme file
   * @param resourceBaseLocation - the base location of resources
   */
  @PrivateAPI
  public CezanneThemeLocator(ResourceLocation themeFileLocation, ResourceLocation resourceBaseLocation) {
    this.themeFileLocation = themeFileLocation;
    this.resourceBaseLocation = resourceBaseLocation;
  }

  // ----- METHODS -----

  /**
   * Returns the location of the theme file.
   *
   * @return the location of the theme file
   */
  @PrivateAPI
  public ResourceLocation getThemeFileLocation() {
    return themeFileLocation;
  }

  /**
   * Returns the base location of resources.
   *
   * @return the base location of resources
   */
  @PrivateAPI
  public ResourceLocation getResourceBaseLocation() {
    return resourceBaseLocation;
  }

  /**
   * Returns the URL for the resource with the given location string using the
   * resource base location.
   *
   * @param location - the location of the resource
   * @return the URL of the resource
   */
  @PrivateAPI
  public URL getResourceURL(String location) {
    return resourceBaseLocation.resolveURL(location);
  }

}
