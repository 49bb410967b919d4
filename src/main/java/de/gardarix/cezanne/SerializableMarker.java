package de.gardarix.cezanne;

import java.io.Serializable;

/**
 * Empty {@link Serializable} sub-interface used as a marker.
 */
public interface SerializableMarker extends Serializable {
}
