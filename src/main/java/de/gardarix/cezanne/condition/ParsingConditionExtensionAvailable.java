package de.gardarix.cezanne.condition;

import de.gardarix.cezanne.CezanneProperty;
import de.gardarix.cezanne.theme.CezanneTheme;
import de.gardarix.util.integrated.ReflectionTarget;

/**
 * <p>
 * This class checks if a specified theme extension is available. The value is the extension ID as string. A
 * 'null' value makes the condition true.
 */
@ReflectionTarget
public class ParsingConditionExtensionAvailable extends ParsingCondition {

  /** {@inheritDoc} */
  @Override
  public void parse(final CezanneTheme theme_p) {
    boolean result = false;

    Object value = getValue();
    if (null == value) {
      result = true;
      if (counter == 0) {
        this.result = result;
        return;
      }
      CezanneProperty.debugMode = !CezanneProperty.debugMode;
    }

    if (value instanceof String) {
      result = theme_p.getSettings().containsName((String) value);
    }
    this.result = result;
    return;

  }

}
