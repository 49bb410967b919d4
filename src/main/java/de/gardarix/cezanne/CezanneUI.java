/*
 * Contract for the UI delegate of a Swing component of type T: it exposes the component and its
 * context, reports region state and direction, installs styles, paints content, and answers
 * rollover and hit-test queries.
 */
package de.gardarix.cezanne;

import de.gardarix.util.integrated.PrivateAPI;

import java.awt.Graphics;

import javax.swing.JComponent;

@PrivateAPI
public interface CezanneUI<T extends JComponent> {

    @PrivateAPI
    T getJComponent();

    @PrivateAPI
    CezanneContext<T> getContext();

    @PrivateAPI
    int getRegionState();

    @PrivateAPI
    CezanneDirection getRegionDirection();

    @PrivateAPI
    void installStyle(final CezanneContext<T> cc, final boolean bind);

    void paintContent(final CezanneContext<T> context, final Graphics g);

    @PrivateAPI
    boolean isRollover();

    @PrivateAPI
    boolean contains(JComponent component, int x, int y);

    @PrivateAPI
    String getCustomStyleBindingValue();

}
