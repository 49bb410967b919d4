/*
 * Icon property whose value is looked up by name among the context's icons, falling back to the
 * given default when the lookup yields null.
 */
package de.gardarix.cezanne;

import javax.swing.Icon;

public class IconProperty extends CezanneProperty<Icon> {

  public IconProperty(final String name) {
    super(name, Icon.class, (Icon) null);
  }

  public IconProperty(final String name, final boolean inherited) {
    super(name, Icon.class, null, inherited);
  }

  @Override
  protected Icon resolve(CezanneContext<?> context, Icon defaultValue) {
    int counter = ColorFlags.counter;
    Icon result = context.getIcon(getName());
    if (result == null) {
      result = defaultValue;
    }
    // In debug mode each resolution also increments the shared ColorFlags counter.
    if (debugMode) {
      counter++;
      ColorFlags.counter = counter;
    }
    return result;
  }

}
