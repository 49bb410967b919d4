package de.gardarix.cezanne.condition;

import de.gardarix.cezanne.CezanneContext;

/**
 * <p>
 * This class is the base class for all conditions which have access to a CezanneContext and a child class must
 * implement the <i>matches(CezanneContext<?>)</i> method which returns the result.
 */
public abstract class ContextCondition extends ConditionBase {

  /**
   * <p>
   * This method must be implemented to return the result of this condition. Parameter is an instance of
   * CezanneContext.
   */
  public abstract boolean matches(final CezanneContext<?> context_p);

}
