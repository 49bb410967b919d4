package de.gardarix.cezanne.theme;

import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.ReflectionTarget;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.zip.GZIPInputStream;

/**
 * Loads themes stored as a gzipped, serialized {@link CezanneTheme} behind a magic header.
 */
@ReflectionTarget
public class CezanneSerializedThemeLoader implements ThemeLoader {

  private static final String[] STRINGS = { decode(""), decode("") };

  /**
   * The known identifier for a serialized theme.
   */
  public final static byte[] magicHeader = CezanneUtil.toBytes(decode(""), decode(""));

  /**
   * Restores an encoded string constant.
   */
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int index = 0; index < chars.length; index++) {
      int key;
      switch (index % 5) {
        case 0:
          key = 48;
          break;
        case 1:
          key = 22;
          break;
        case 2:
          key = 15;
          break;
        case 3:
          key = 103;
          break;
        default:
          key = 117;
          break;
      }
      chars[index] = (char) (chars[index] ^ key);
    }
    return new String(chars).intern();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean matchesFormat(byte[] bytes) {
    return CezanneUtil.startsWith(bytes, magicHeader);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public CezanneTheme load(CezanneThemeLocator locator, ThemeSettings settings) throws CezanneThemeLoadingException {
    int loopCondition = CezanneTheme.instanceCount;
    if (settings != null) {
      throw new CezanneThemeLoadingException(STRINGS[0]);
    }
    InputStream in = null;
    GZIPInputStream gIn = null;
    ObjectInputStream oIn = null;
    try {
      in = new BufferedInputStream(locator.getThemeFileLocation().toURL().openStream());
      // skip magic header
      CezanneUtil.readFully(in, new byte[magicHeader.length]);

      gIn = new GZIPInputStream(in);
      oIn = new ObjectInputStream(gIn);
      CezanneTheme theme = (CezanneTheme) oIn.readObject();
      theme.setThemeLocator(locator);

      return theme;
    } catch (Exception e) {
      // all errors are mapped to CezanneThemeLoadingExceptions
      throw new CezanneThemeLoadingException(STRINGS[1], e);
    } finally {
      // close the outermost opened stream; errors on closing are ignored and only lead
      // to closing the wrapped stream while the instance counter is set
      boolean done = false;
      if (oIn != null) try {
        oIn.close();
        done = true;
      } catch (IOException e) {
        done = loopCondition == 0;
      }
      if (!done && gIn != null) try {
        gIn.close();
        done = true;
      } catch (IOException e) {
        done = loopCondition == 0;
      }
      if (!done && in != null) try {
        in.close();
      } catch (IOException e) {
        // ignored
      }
    }
  }

}
