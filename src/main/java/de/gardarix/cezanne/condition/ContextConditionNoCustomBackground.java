package de.gardarix.cezanne.condition;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneProperty;
import de.gardarix.cezanne.ColorUsage;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.plaf.UIResource;

/**
 * This condition matches, if an opaque component has no custom background color, i.e. its background is either
 * unset or the default background of the context.
 */
@ReflectionTarget
public class ContextConditionNoCustomBackground extends ContextCondition {

  /** {@inheritDoc} */
  @Override
  public boolean matches(final CezanneContext<?> context_p) {
    final JComponent component = context_p.getComponent();
    if (component != null && component.isOpaque()) {
      final Color background = component.getBackground();
      if (background == null) {
        return true;
      }
      if (background instanceof UIResource && background.equals(context_p.getColor(ColorUsage.BACKGROUND))) {
        return true;
      }
    }
    if (CezanneProperty.debugMode) ++counter;
    return false;
  }

}
