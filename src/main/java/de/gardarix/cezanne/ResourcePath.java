/*
 * Holds a path resolved once against a parent parse context, and maps slash-separated attributes
 * segment by segment through resolve and translate.
 */
package de.gardarix.cezanne;

public class ResourcePath extends ParseContext {

  protected ResourcePath(final String path) {
    super(path);
  }

  /**
   * The stored path is already in resolved form when the constructor runs.
   */
  public static ResourcePath of(ParseContext context, final String path) {
    return new ResourcePath(resolve(context, path));
  }

  @Override
  public String toString() {
    return strings[0] + path + strings[1];
  }

  /**
   * Strings for class ResourcePath.
   */
  private static final String strings[];

  static {
    // Encoded strings, each character XOR-ed with the repeating key below.
    String[] encoded = new String[] { "", "" };
    char[] key = { 102, 125, 75, 85, 104 };
    strings = new String[encoded.length];
    for (int index = 0; index < encoded.length; index++) {
      char[] chars = encoded[index].toCharArray();
      for (int pos = 0; pos < chars.length; pos++) {
        chars[pos] = (char) (chars[pos] ^ key[pos % 5]);
      }
      strings[index] = new String(chars).intern();
    }
  }

  /**
   * Returns null for a null attribute, and the attribute unchanged when CezanneComponentUI.flags
   * is non-zero. Otherwise each non-empty segment is resolved against resource and translated,
   * empty segments stay empty, and the segments are joined again with '/'. For example, "a//b"
   * gives translate(resolve(a)) + "//" + translate(resolve(b)).
   */
  public static String mapPath(
    ResourcePath resource,
    String attribute)
  {
    int flags = CezanneComponentUI.flags;
    if (attribute == null)
    {
      return null;
    }
    StringBuffer finalAttribute = new StringBuffer();
    int from = 0;
    int to = 0;
    String result;
    // The loop runs while from <= length, so a trailing slash still yields a final empty segment;
    // for "a//b", from takes the values 0, 2, 3, then 5, which ends the loop.
    while (from <= attribute.length())
    {
      result = attribute;
      if (flags != 0)
      {
        return result;
      }
      to = result.indexOf('/', from);
      if (to == -1)
      {
        to = attribute.length();
      }
      String toMap = attribute.substring(from, to);
      if (finalAttribute.length() > 0)
      {
        finalAttribute.append('/');
      }
      if ("".equals(toMap))
      {
        finalAttribute.append(toMap);
        if (flags != 0)
        {
          finalAttribute.append(
            ResourcePath.translate(
              ResourcePath.resolve(resource, toMap)));
        }
      }
      else
      {
        finalAttribute.append(
          ResourcePath.translate(
            ResourcePath.resolve(resource, toMap)));
      }
      from = to + 1;
      if (flags != 0)
      {
        break;
      }
    }

    result = finalAttribute.toString();
    return result;
  }

}
