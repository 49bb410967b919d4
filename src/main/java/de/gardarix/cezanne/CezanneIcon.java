package de.gardarix.cezanne;

import javax.swing.Icon;
import javax.swing.plaf.UIResource;

/**
 * An icon that is also a UIResource.
 */
public interface CezanneIcon extends Icon, UIResource {
}
