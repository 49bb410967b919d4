package de.gardarix.cezanne;

import javax.swing.InputMap;
import javax.swing.KeyStroke;

public abstract class ReflectiveBinding {
   public static boolean enabled;
   public static boolean testsEnabled;
   private static final String[] strings;

   static {
      // Decodes the string table; each entry is XOR-ed with a repeating five-character key.
      String[] decoded = new String[6];
      String[] target = decoded;
      int index = 0;
      String s = "";
      int next = -1;
      decode: while (true) {
         int current = next;
         char[] chars = s.toCharArray();
         int length = chars.length;
         int pos = 0;
         int limit = length;
         char[] buffer = chars;
         int state;
         if (length == 1) {
            state = 0;
         } else {
            state = 1;
         }
         while (true) {
            if (state == 0) {
               char[] work = buffer;
               int at = pos;
               while (true) {
                  char c = work[at];
                  int key;
                  switch (pos % 5) {
                     case 0:
                        key = 30;
                        break;
                     case 1:
                        key = 123;
                        break;
                     case 2:
                        key = 103;
                        break;
                     case 3:
                        key = 34;
                        break;
                     default:
                        key = 14;
                        break;
                  }
                  work[at] = (char)(c ^ key);
                  pos++;
                  if (limit != 0) {
                     break;
                  }
                  work = buffer;
                  at = limit;
               }
               state = 1;
               continue;
            }
            if (limit <= pos) {
               String string = new String(buffer).intern();
               switch (current) {
                  case 0:
                     target[index] = string;
                     target = decoded;
                     index = 2;
                     s = "";
                     next = 1;
                     continue decode;
                  case 1:
                     target[index] = string;
                     target = decoded;
                     index = 3;
                     s = "";
                     next = 2;
                     continue decode;
                  case 2:
                     target[index] = string;
                     target = decoded;
                     index = 4;
                     s = "";
                     next = 3;
                     continue decode;
                  case 3:
                     target[index] = string;
                     target = decoded;
                     index = 5;
                     s = "";
                     next = 4;
                     continue decode;
                  case 4:
                     target[index] = string;
                     strings = decoded;
                     break decode;
                  default:
                     target[index] = string;
                     target = decoded;
                     index = 1;
                     s = "";
                     next = 0;
                     continue decode;
               }
            }
            state = 0;
         }
      }
   }

   /**
    * Associate a key-stroke with the name of an action in an input map.
    */
   protected void bindKey(InputMap inputMap, String keySpec, String action) {
      inputMap.put(KeyStroke.getKeyStroke(keySpec), action);
   }

   /**
    * Returns the value of the accessor selected by the given text and the region of the path's context.
    */
   public Object getLocalizedText(ComponentPath path, String text) {
      return invokeAccessor(strings[5], path, text);
   }

   /**
    * Returns the value of the accessor selected by the given text and the region of the path's context.
    */
   public Object getFallbackText(ComponentPath path, String text) {
      return invokeAccessor(strings[4], path, text);
   }

   /**
    * Invokes a no-argument method of this object by reflection. The method name is built from the given name, the
    * given prefix and the region of the path's context.
    */
   protected Object invokeAccessor(String prefix, ComponentPath path, String name) {
      String methodName = strings[3] + name + prefix + path.getContext().getRegion();

      try {
         return getClass().getMethod(methodName).invoke(this);
      } catch (Exception e) {
         throw new RuntimeException(strings[0] + methodName + strings[1] + getClass().getName() + strings[2], e);
      }
   }
}
