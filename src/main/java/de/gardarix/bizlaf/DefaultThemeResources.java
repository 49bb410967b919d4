/*
 * Resolves theme resources by prepending a fixed prefix, decoded once at class load, to the
 * requested name and looking it up relative to this class; images are loaded through ImageIcon.
 */
package de.gardarix.bizlaf;

import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Image;
import java.net.URL;

import javax.swing.ImageIcon;

@ReflectionTarget
public class DefaultThemeResources {

   private static final String resourcePrefix;
   // Decodes the XOR-masked resource prefix
   static {
      char[] chars = "".toCharArray();
      char[] mask = {57, 37, 90, 59, 88};
      for (int i = 0; i < chars.length; i++)
         chars[i] ^= mask[i % 5];
      resourcePrefix = new String(chars).intern();
   }
   
   @ReflectionTarget
   public static URL getResource(String name) {
      // Class.getResource resolves a relative path against this class's package and an absolute
      // one against the classpath root, returning null when nothing is found.
      return DefaultThemeResources.class.getResource(resourcePrefix + name);
   }

   @ReflectionTarget
   public static Image getImage(String name) {
      return new ImageIcon(DefaultThemeResources.getResource(name)).getImage();
   }

}
