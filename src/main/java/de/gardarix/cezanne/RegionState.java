/*
 * Context that returns every length, integer, dimension, point, insets value and font it reads
 * already scaled. Each override reads the raw value through the superclass and passes it through
 * getScaler().scale before returning. One constructor binds the context to a component and its UI;
 * the other needs only a look and feel and a region.
 */
package de.gardarix.cezanne;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;

import javax.swing.JComponent;

/**
 * A context that scales the lengths, dimensions, points, insets and fonts
 * provided by its superclass.
 * 
 */
public class RegionState<T extends JComponent> extends AbstractContext<T> {

    public RegionState(CezanneUI<T> componentUI, T component, CezanneRegion region) {
        super(componentUI, component, region);
    }

    public RegionState(CezanneLookAndFeel lookAndFeel, CezanneRegion region) {
        super(lookAndFeel, region);
    }

    @Override
    public int getLength(String key, int defaultLength) {
        // The default goes through the same scaling as a stored value, so callers must pass
        // unscaled defaults. The same holds for every getter in this class.
        int result = getInt(key, defaultLength);
        return getScaler().scale(result);
    }

    @Override
    public Integer getInteger(String key, Integer defaultValue) {
        // Boxed values, including a null default, are handed to the scaler as they are.
        Integer result = super.getInteger(key, defaultValue);
        return getScaler().scale(result);
    }

    @Override
    public Dimension getDimension(String key, Dimension defaultValue) {
        Dimension result = super.getDimension(key, defaultValue);
        return getScaler().scale(result);
    }

    @Override
    public Point getPoint(String key, Point defaultValue) {
        Point result = super.getPoint(key, defaultValue);
        return getScaler().scale(result);
    }

    @Override
    public Insets getInsets(Insets defaultValue) {
        Insets result = super.getInsets(defaultValue);
        return getScaler().scale(result);
    }

    @Override
    public Insets getInsets(String key, Insets defaultValue) {
        Insets result = super.getInsets(key, defaultValue);
        return getScaler().scale(result);
    }

    @Override
    public Font getFont(String key, Font defaultValue) {
        Font result = super.getFont(key, defaultValue);
        return getScaler().scale(result);
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public Font getFont() {
        // Both font getters scale their result, so every font this context returns matches the
        // scaled lengths and insets.
        Font result = super.getFont();
        return getScaler().scale(result);
    }

    /**
     * Returns the scaled resolved font.
     * 
     * @return the current font
     */
    @Override
    public Font getResolvedFont() {
        Font result = super.getResolvedFont();
        return getScaler().scale(result);
    }
}
