/*
 * The base for named styling infos: property bindings, a label layout, a colour per usage, a
 * painter per layer and a font. The map and the two arrays are created only on the first matching
 * set, so null means nothing was set and the getters then answer null. Each array has one slot per
 * enum constant and is indexed by ordinal. copy starts from Object.clone and, when asked, replaces
 * the shared containers and painters with copies. toString renders whatever collectProperties
 * gathers.
 */
package de.gardarix.cezanne;

import de.gardarix.cezanne.color.CezanneColor;
import de.gardarix.cezanne.util.CloneWrapperException;
import de.gardarix.cezanne.util.Description;
import de.gardarix.util.integrated.PrivateAPI;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Styling attributes shared by styles and state infos: property bindings, a label layout, a colour per
 * {@link ColorUsage}, a painter per {@link PaintLayer} and a font.
 */
@PrivateAPI
public abstract class CezanneBaseInfo implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    /**
     * The style properties by name.
     */
    protected Map<String, Object> bindings;

    /**
     * The layout of label icons and texts.
     */
    protected LabelLayout layoutScheme;

    /**
     * The colours, indexed by {@link ColorUsage#ordinal()}; null if none is set.
     */
    protected CezanneColor[] colors;

    /**
     * The painters, indexed by {@link PaintLayer#ordinal()}; null if none is set.
     */
    protected Drawable[] painters;

    /**
     * The font.
     */
    protected CezanneFont baseFont;

    /**
     * Returns the name by which this info is known.
     */
    public abstract String getName();

    public CezanneFont getFont() {
        return baseFont;
    }

    public void setFont(final CezanneFont font) {
        this.baseFont = font;
    }

    /**
     * Returns the painter of a layer.
     *
     * @return the painter, or <code>null</code> if none is set for the layer.
     */
    public Drawable getLayerPainter(final PaintLayer layer) {
        // When painters is null the layer is never touched and null is returned. Once the array
        // exists, every constant's ordinal is in range, and a slot never set is null.
        return painters == null ? null : painters[layer.ordinal()];
    }

    /**
     * Returns the style property of the given name.
     *
     * @return the value, or <code>null</code> if the property is not set.
     */
    public Object getProperty(final String name) {
        return bindings == null ? null : bindings.get(name);
    }

    public void setLayerPainter(final PaintLayer layer, final Drawable painter) {
        if (painters == null) {
            // The array is created on first use with one slot per PaintLayer constant; the other
            // layers stay null until they are set.
            painters = new Drawable[PaintLayer.values().length];
        }
        painters[layer.ordinal()] = painter;
    }

    public void setColor(final ColorUsage usage, final CezanneColor color) {
        if (colors == null) {
            colors = new CezanneColor[ColorUsage.values().length];
        }
        colors[usage.ordinal()] = color;
    }

    public void setProperty(final String name, final Object value) {
        if (bindings == null) {
            bindings = new HashMap<String, Object>();
        }
        // Storing null as a value makes getProperty answer null, just as for an unset name.
        bindings.put(name, value);
    }

    /**
     * Copies this info. A deep copy has its own property map, colour and painter arrays; a safe copy
     * also holds copies of the painters.
     */
    public CezanneBaseInfo copy(final boolean deep, final boolean safe) {
        final CezanneBaseInfo result;
        try {
            // The superclass is Object, so this is a field-by-field copy: the result shares
            // bindings, colors and painters with this info until the deep branch replaces them.
            // The class implements Cloneable, so the catch is not expected to run.
            result = (CezanneBaseInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new CloneWrapperException(this, e);
        }
        if (deep) {
            if (bindings != null) {
                // Properties added to or removed from the copy no longer affect this info. The
                // values themselves are still shared.
                result.bindings = new HashMap<String, Object>(bindings);
            }
            if (colors != null) {
                // An array clone is shallow: the slots are independent, but the CezanneColor
                // objects are the same ones.
                result.colors = colors.clone();
            }
            if (painters != null) {
                // With safe false, the new array still refers to the same Drawable objects as this
                // info.
                result.painters = painters.clone();
                if (safe) {
                    for (int i = 0; i < result.painters.length; i++) {
                        if (result.painters[i] != null) {
                            // Each painter is replaced by its own copy and empty slots stay null.
                            // safe has an effect only when deep is true.
                            result.painters[i] = result.painters[i].copy();
                        }
                    }
                }
            }
        }
        return result;
    }

    protected Description collectProperties() {
        // Subclasses can override this to add their own entries before toString renders the
        // description.
        final Description d = new Description(this);
        d.add("bindings", bindings);
        d.add("layoutScheme", layoutScheme);
        d.add("colors", colors);
        d.add("painters", painters);
        d.add("font", baseFont);
        return d;
    }

    @Override
    public String toString() {
        return collectProperties().toString();
    }
}
