package de.gardarix.cezanne;

/**
 * The values that styles are looked up by: one row per kind of value (region, name parts, tag,
 * orientation, direction, custom binding; see {@link ValueResolver}) and one column per level, 0 for the
 * component itself, 1 for its parent and so on.
 */
public interface StyleAttributes {

    /**
     * Returns a value.
     *
     * @param kind the kind of value.
     * @param level the level, 0 for the component itself.
     * @return the normalized value, or <code>null</code> if there is none.
     */
    Object getValue(int kind, int level);
}
