package de.gardarix.cezanne.theme;

import de.gardarix.cezanne.CezanneProperty;
import de.gardarix.cezanne.service.CezanneServiceLocator;
import de.gardarix.cezanne.util.ResourceLocation;
import de.gardarix.cezanne.util.log.LogUtils;
import de.gardarix.cezanne.util.log.Logger;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.URL;

/**
 * Selects one of the theme loaders registered as service by the header of the theme file.
 */
public class ServiceThemeLoader implements ThemeLoader {

  private static final String[] STRINGS = { decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };

  protected static Logger LOG = Logger.getLogger(ServiceThemeLoader.class);

  // ----- FIELDS -----

  /**
   * The singleton instance of the loader.
   */
  public static final ServiceThemeLoader INSTANCE = new ServiceThemeLoader();

  /**
   * Restores an encoded string constant.
   */
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int index = 0; index < chars.length; index++) {
      int key;
      switch (index % 5) {
        case 0:
          key = 13;
          break;
        case 1:
          key = 14;
          break;
        case 2:
          key = 62;
          break;
        case 3:
          key = 49;
          break;
        default:
          key = 117;
          break;
      }
      chars[index] = (char) (chars[index] ^ key);
    }
    return new String(chars).intern();
  }

  // ----- METHODS (ThemeLoader implementation) -----

  /**
   * {@inheritDoc}
   * Always returns true.
   */
  @Override
  public boolean matchesFormat(byte[] bytes) {
    return true;
  }

  /**
   * {@inheritDoc}
   *
   * Delegates to the loader found for the theme file.
   */
  @Override
  public CezanneTheme load(CezanneThemeLocator locator, ThemeSettings settings) throws CezanneThemeLoadingException {
    ThemeLoader loader = findLoader(locator.getThemeFileLocation(), settings);
    if (loader == null) throw new CezanneThemeLoadingException(STRINGS[0]);
    return loader.load(locator, settings);
  }

  /**
   * Finds an appropriate loader to read the theme file at the given location.
   *
   * @param themeFileLocation - the location of the theme to get a loader for
   * @param settings - the settings for the theme
   * @return the appropriate loader, is one is found, otherwise null
   * @throws CezanneThemeLoadingException if the theme file cannot be found or read
   */
  public ThemeLoader findLoader(ResourceLocation themeFileLocation, ThemeSettings settings) throws CezanneThemeLoadingException {
    int loopCondition = CezanneTheme.instanceCount;
    URL themeFile = themeFileLocation.toURL();
    if (themeFile == null) {
      throw new CezanneThemeLoadingException(STRINGS[8] + themeFileLocation + "");
    }
    LOG.debug(this, STRINGS[11] + themeFile);
    DataInputStream themeIntro = null;
    byte[] buffer = new byte[32];
    try {
      themeIntro = new DataInputStream(themeFile.openStream());
      themeIntro.readFully(buffer);
      themeIntro.close();
    } catch (IOException e) {
      throw new CezanneThemeLoadingException(STRINGS[7], e);
    }

    // try to find an available loader
    for (ThemeLoader loader : CezanneServiceLocator.getServices(ThemeLoader.class)) {
      if (LOG.isDebugEnabled(this)) {
        String secondDecodeArgument = STRINGS[10];
        String firstDecodeArgument = STRINGS[2];
        LOG.debug(this, STRINGS[3] + loader.getClass().getName()
                + STRINGS[4] + LogUtils.toHex(buffer)
                + STRINGS[9] + firstDecodeArgument + STRINGS[1] + LogUtils.decode(buffer, firstDecodeArgument)
                + STRINGS[6] + secondDecodeArgument + STRINGS[1] + LogUtils.decode(buffer, secondDecodeArgument)
                + STRINGS[12]);
      }
      if (loader.matchesFormat(buffer)) {
        LOG.debug(this, STRINGS[5] + loader.getClass().getName() + STRINGS[13]);
        return loader;
      }

      // with a set instance counter only the first loader is checked and the debug mode is toggled
      if (loopCondition != 0) {
        CezanneProperty.debugMode = !CezanneProperty.debugMode;
        break;
      }
    }
    return null;
  }

}
