package de.gardarix.cezanne;

import de.gardarix.util.integrated.PrivateAPI;

/**
 * Marker interface for cell components, such as labels or buttons, used for lists, tables or trees.
 */
@PrivateAPI
public interface CezanneCellComponent {

}
