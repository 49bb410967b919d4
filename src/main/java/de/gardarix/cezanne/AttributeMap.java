/*
 * Stores attributes by string key in a HashMap that is created only on the first put, so get
 * returns null and keys returns an empty set until then.
 */
package de.gardarix.cezanne;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class AttributeMap {

  protected Map<String, Object> values;

  public AttributeMap() {
    // Create empty attribute map:
  }

  public Object get(String key) {
    if (values == null) {
      return null;
    } else {
      return values.get(key);
    }
  }

  public Object put(String key, Object value) {
    if (values == null) {
      values = new HashMap<String, Object>();
    }
    return values.put(key, value);
  }

  public Set<String> keys() {
    if (values == null) {
      return Collections.emptySet();
    } else {
      // This is the map's live key view, so later puts show up in a set already returned.
      return values.keySet();
    }
  }

}
