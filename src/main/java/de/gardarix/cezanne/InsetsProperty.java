/*
 * Insets property that asks the context for the insets under its name, passing the default through
 * to that lookup.
 */
package de.gardarix.cezanne;

import java.awt.Insets;

public class InsetsProperty extends CezanneProperty<Insets>
{
  public InsetsProperty(String name, Insets defaultValue)
  {
    super(name, Insets.class, defaultValue);
  }

  @Override
  protected Insets resolve(CezanneContext<?> context, Insets defaultValue)
  {
    return context.getInsets(getName(), defaultValue);
  }
}
