/*
 * Contract for Swing UI delegates that can also be toggled. Given a caret, a delegate reports a
 * region's bounds and location, each taking a Rectangle or Point argument.
 */
package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.CezanneUI;
import de.gardarix.cezanne.Toggleable;

import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JComponent;

public interface CezanneComponentUI<T extends JComponent> extends CezanneUI<T>, Toggleable {

    Rectangle getRegionBounds(CezanneCaret caret, Rectangle bounds);

    Point getRegionLocation(CezanneCaret caret, Point location);

}
