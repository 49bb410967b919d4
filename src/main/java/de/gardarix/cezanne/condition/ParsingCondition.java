package de.gardarix.cezanne.condition;

import de.gardarix.cezanne.theme.CezanneTheme;

/**
 * This class is the base class for all conditions which can be evaluated during the parsing of a theme. Subclasses
 * must implement the <i>parse(CezanneTheme)</i> method which sets the result of the condition.
 */
public abstract class ParsingCondition extends ConditionBase {

  /** The result of this condition. */
  protected boolean result;

  /**
   * <p>
   * This method must be implemented to evaluate the result of this condition. This method gets the theme currently
   * parsed as parameter.
   */
  public abstract void parse(final CezanneTheme theme_p);

  /**
   * Getter for the result of the condition set in the parse(CezanneTheme) method.
   *
   * @return the result of the condition.
   */
  public boolean getResult() {
    return result;
  }

}
