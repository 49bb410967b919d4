/*
 * Scroll pane properties: none beyond those every component has.
 */
package de.gardarix.cezanne.swing.properties;

import de.gardarix.util.integrated.ReflectionTarget;

@ReflectionTarget
public interface CezannePropertiesScrollPane extends CezannePropertiesComponent {
}
