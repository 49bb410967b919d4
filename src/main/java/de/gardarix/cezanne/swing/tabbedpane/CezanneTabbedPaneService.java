/*
 * An empty serializable marker class with a fixed serialVersionUID and no other members.
 */
package de.gardarix.cezanne.swing.tabbedpane;

import de.gardarix.cezanne.SerializableMarker;
import de.gardarix.util.integrated.PrivateAPI;

@PrivateAPI
public class CezanneTabbedPaneService implements SerializableMarker {
    private static final long serialVersionUID = 1L;
}
