/*
 * Reports whether the context's component is a JScrollPane with an opaque viewport; a null
 * component, any other component type or a scroll pane without a viewport gives false.
 */
package de.gardarix.cezanne.condition;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.util.integrated.ReflectionTarget;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

/**
 * <p>
 * This class checks, if the viewport of a {@link JScrollPane} is opaque.
 */
@ReflectionTarget
public class ContextConditionViewportIsOpaque extends ContextCondition {

  /** {@inheritDoc} */
  @Override
  public boolean matches(final CezanneContext<?> context_p) {
    JComponent component = context_p.getComponent();

    if (component != null && component instanceof JScrollPane) {
      JViewport viewport = ((JScrollPane) component).getViewport();
      // A scroll pane can hold a null viewport, so that case falls through to false.
      if (viewport != null) {
        return viewport.isOpaque();
      }
    }
    return false;
  }

}
