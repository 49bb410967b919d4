/*
 * Holds the styling attributes for one component state, using the inherited bindings, colors,
 * painters and layout scheme, and links back to the owning CezanneStyle, whose name it reports.
 * mergeFrom folds another info for the same state into this one. hitTest asks each painter whether
 * a point is covered. The labels used in property descriptions and error messages are decoded
 * once, when the class loads.
 */
package de.gardarix.cezanne;

import de.gardarix.cezanne.color.CezanneColor;
import de.gardarix.cezanne.util.Description;
import de.gardarix.util.integrated.PrivateAPI;

import java.awt.Rectangle;
import java.util.HashMap;

/**
 * Styling attributes that are bound to a certain state of a component.
 */
@PrivateAPI
public class CezanneStateInfo extends CezanneBaseInfo {

    private static final long serialVersionUID = 1L;

    /**
     * State code this info applies to; mergeFrom refuses to combine infos whose codes differ.
     */
    protected int componentState;

    /**
     * Owning style, set by CezanneStyle.addStateInfo; getName reports its name, and mergeFrom may
     * replace it.
     */
    protected CezanneStyle style;

    /**
     * Decoded labels: index 0 names the state in collectProperties, and index 1 is the message
     * thrown by mergeFrom on a state mismatch.
     */
    private static final String[] strings;

    static {
        // decode the string constants
        String[] encoded = { "", "" };
        String[] decoded = new String[encoded.length];
        // Each encoded string is decoded in place, one character at a time; the key for a
        // character depends only on its position modulo 5, so positions 0, 5 and 10 share one key.
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int pos = 0;
            while (pos < chars.length) {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 79;
                        break;
                    case 1:
                        key = 78;
                        break;
                    case 2:
                        key = 73;
                        break;
                    case 3:
                        key = 7;
                        break;
                    default:
                        key = 44;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
                pos++;
            }
            // Interning lets equal decoded labels share one instance.
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
    }

    /**
     * Sets the state code of this state info.
     *
     * @param componentState The state code, e.g. ENABLED.
     */
    public void setComponentState(int componentState) {
        this.componentState = componentState;
    }

    /**
     * The state code of this component.
     *
     * @return the state.
     */
    @PrivateAPI
    public int getComponentState() {
        return componentState;
    }

    /**
     * Returns the style this state info belongs to.
     *
     * @return the style to which this state description is bound.
     * @see CezanneStyle#getStateInfo(int)
     */
    public CezanneStyle getStyle() {
        return style;
    }

    public void setStyle(CezanneStyle style) {
        this.style = style;
    }

    /**
     * State infos are known by the name of their style.
     */
    @Override
    public String getName() {
        // An info not yet bound to a style has no name.
        return style == null ? null : style.getName();
    }

    @Override
    protected Description collectProperties() {
        final Description d = super.collectProperties();
        // Appends the state code after the inherited properties, under the first decoded label.
        d.add(strings[0], componentState);
        return d;
    }

    public void mergeFrom(final CezanneStateInfo o) {
        // A null source leaves this info unchanged.
        if (o == null) return;

        // Both infos must describe the same state; otherwise the merge fails before anything is
        // changed.
        if (componentState != o.componentState)
            throw new IllegalArgumentException(strings[1]);

        // extend the binding attributes
        if (bindings == null) {
            // With no own bindings, a new HashMap copy is taken, so later puts leave the source
            // map alone; otherwise the source entries overwrite keys of the same name.
            bindings = o.bindings == null ? null : new HashMap<String, Object>(o.bindings);
        } else if (o.bindings != null) {
            bindings.putAll(o.bindings);
        }

        // inherit style
        if (o.getStyle() != null) {
            // For the style and the layout scheme, the source value wins only when it is set; a
            // null keeps the current value.
            setStyle(o.getStyle());
        }

        // merge layout scheme if any
        if (o.layoutScheme != null) {
            layoutScheme = o.layoutScheme;
        }

        // merge colors
        if (colors == null) {
            // When this info has no colors, the source array is cloned; otherwise each non-null
            // source slot overrides the same index, so merging [red, null] into [blue, green]
            // gives [red, green].
            colors = o.colors == null ? null : o.colors.clone();
        } else if (o.colors != null) {
            if (this.colors == null) {
                this.colors = new CezanneColor[ColorUsage.values().length];
            }
            for (int i = 0; i < colors.length; i++) {
                if (o.colors[i] != null) {
                    colors[i] = o.colors[i];
                }
            }
        }

        if (painters == null) {
            // Painters merge the other way round: an empty own slot takes the source painter,
            // while a filled slot is combined with the source painter through apply.
            painters = o.painters == null ? null : o.painters.clone();
        } else if (o.painters != null) {
            if (this.painters == null) {
                this.painters = new Drawable[PaintLayer.values().length];
            }
            for (int i = 0; i < painters.length; i++) {
                if (painters[i] == null) {
                    painters[i] = o.painters[i];
                } else {
                    painters[i] = painters[i].apply(o.painters[i]);
                }
            }
        }
    }

    @Override
    public CezanneStateInfo copy(boolean deep, boolean safe) {
        // Narrows the inherited copy to this type by casting.
        return (CezanneStateInfo) super.copy(deep, safe);
    }

    public boolean hitTest(CezanneContext<?> context, final Rectangle bounds, final int x, final int y) {
        // Starts as true, so a point counts as inside when there are no painters or when every
        // painter returns null.
        boolean full = true;

        if (painters != null) {
            for (Drawable o : painters) {
                if (o != null) {
                    // contains answers TRUE, FALSE or null, and null leaves the result as it is;
                    // for example, results FALSE then TRUE return true at the second painter,
                    // while FALSE then null return false.
                    final Boolean onResult = o.contains(context, bounds, x, y);
                    if (onResult == Boolean.TRUE) {
                        // some painter just painted
                        return true;

                    } else if (onResult == Boolean.FALSE) {
                        // not completely transparent
                        full = false;
                    }
                }
            }
        }
        return full;
    }

}
