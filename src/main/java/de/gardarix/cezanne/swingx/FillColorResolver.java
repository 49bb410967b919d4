package de.gardarix.cezanne.swingx;

import de.gardarix.cezanne.ReflectiveBinding;

/**
 * The binding helper of the SwingX regions for custom decorated windows.
 */
public class FillColorResolver extends ReflectiveBinding {
}
