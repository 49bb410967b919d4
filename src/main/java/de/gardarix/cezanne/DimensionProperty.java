package de.gardarix.cezanne;

import java.awt.Dimension;

/**
 * A cezanne property containing a Dimension object as the value.
 */
public class DimensionProperty extends CezanneProperty<Dimension> {
   public DimensionProperty(String name, Dimension defaultValue) {
      super(name, Dimension.class, defaultValue);
   }

   @Override
   protected Dimension resolve(CezanneContext<?> cezanne, Dimension defaultValue) {
      return cezanne.getDimension(getName(), defaultValue);
   }
}
