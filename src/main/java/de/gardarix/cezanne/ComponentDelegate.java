package de.gardarix.cezanne;

import javax.swing.JComponent;

/**
 * A {@link CezanneComponentDescriptor} for Swing components.
 */
public interface ComponentDelegate<T extends JComponent> extends CezanneComponentDescriptor<T> {
}
