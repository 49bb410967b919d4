package de.gardarix.cezanne;

import java.awt.Rectangle;

import javax.swing.JComponent;

/**
 * Describes a component ui by style name, identifier and bounds.
 */
public interface CezanneComponentDescriptor<C extends JComponent> extends CezanneUI<C> {

    public abstract String getStyleName();

    public abstract String getIdentifier();

    public abstract Rectangle getPreferredBounds();

}
