/*
 * Declares eight lookups that each derive one styling attribute of a component, such as its
 * region, name, tag, orientation, direction, bounds or state, from the same three inputs: the look
 * and feel, the component and its UI.
 */
package de.gardarix.cezanne;

import de.gardarix.util.integrated.PrivateAPI;

import java.awt.Component;
import java.awt.Rectangle;

/**
 * Interface for classes that can determine the {@link CezanneRegion},
 * based on the respective {@link Component} and {@link CezanneUI}
 *
 */
@PrivateAPI
public interface CezanneRegionAccessor {

    @PrivateAPI
    public CezanneRegion getRegion(CezanneLookAndFeel laf, Component c, CezanneUI<?> ui);

    @PrivateAPI
    public String getName(CezanneLookAndFeel laf, Component c, CezanneUI<?> ui);

    @PrivateAPI
    public String getTag(CezanneLookAndFeel laf, Component c, CezanneUI<?> ui);

    @PrivateAPI
    public CezanneOrientation getOrientation(CezanneLookAndFeel laf, Component c, CezanneUI<?> ui);

    @PrivateAPI
    public CezanneDirection getDirection(CezanneLookAndFeel laf, Component c, CezanneUI<?> ui);

    @PrivateAPI
    public String getCustomStyleBindingValue(CezanneLookAndFeel laf, Component c, CezanneUI<?> ui);

    @PrivateAPI
    public Rectangle getBounds(CezanneLookAndFeel laf, Component c, CezanneUI<?> ui);

    /**
     * The state comes back as a plain int, the same type CezanneContext uses for getRegionState.
     */
    @PrivateAPI
    public int getState(CezanneLookAndFeel laf, Component c, CezanneUI<?> ui);
}
